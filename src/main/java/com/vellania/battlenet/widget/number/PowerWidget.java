/*
 * Custom view that draws power as a row of filled and empty hearts on a nine-patch panel with a
 * plus button, next to an mm:ss countdown, a MAX image, or a plus sign followed by the surplus
 * count. onStart attaches a WidgetCallback to the PowerTimeManager singleton, which writes
 * mPowerSize and distanceTime and posts redraws. init decodes and scales each bitmap once. When a
 * draw step finds a bitmap missing or throws, onDraw posts a delayed message to WidgetHandler,
 * which reruns init and redraws. Touches right of the panel's left edge go to the stored click
 * listener.
 */
package com.vellania.battlenet.widget.number;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.ScaleConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class PowerWidget extends View {
	
	private final String TAG = "PowerWidget"; 
	
	/**
	 * Written directly by WidgetCallback; decides both how many hearts are filled and which number
	 * branch draws.
	 */
	int mPowerSize = 0;//体力
	
	
	/**
	 * Number of heart slots drawn, filled or empty.
	 */
	private int mMaxPowerSize = InviteRewardSettings.defaultLimit;
	
	
	
	/**
	 * Seconds left, as sent by PowerTimeManager; shown as mm:ss only while power is below 5.
	 */
	int distanceTime = 0;//距离体力增+1的时间
	
	private Paint mPaint = null;
	
	private OnClickListener mOnClickListener;
	
	private Bitmap mHeartBit;//实心的爱心
	
	private Bitmap mHeartBackgroundBit;//空心的爱心
	
	private Bitmap mTimeBgBit;//时间区域背景
	
	private Bitmap mNumberBitmap = null;//用于显示距离增加体力+1剩余时间数字
	
	private Bitmap mMaxBitmap;//满，max
	
	private Bitmap mJiahaoBit;//加号
	
	private Bitmap mAddIconBit;//+ 
	
	private Bitmap mMaohaoBit = null;//冒号
	
	/**
	 * Thirteen images: indexes 0 to 9 are digit cells cut from mNumberBitmap, 10 is the plus, 11
	 * the colon and 12 the MAX image.
	 */
	private Bitmap[] mImageNumberList = null;
	
	private float addleft = 0;
	
	private int power_width = 0;
	
	/**
	 * The time_*, max_* and addicon_* values are pixel coordinates, computed in init as fixed
	 * numbers times ScaleConfig.offsetX.
	 */
	private int time_bg_maginleft ;//背景左边x坐标
	
	private int time_bg_maginButtom ;//背景底边y坐标
	
	private int time_bg_magintop ;//背景y坐标
	
	private int time_bg_maginright = 0;//背景右边x坐标
	
	private int time_num_width ;//表示数字的宽度

	private int time_num_magintop;//数字y坐标
	
	private int time_num_maginleft = 0;//表示数字的左边距
	
	private int addicon_left ;//+号icon显示坐标
	
	private int addicon_top ;
	
	private int max_maginleft ;//MAX的坐标
	
	private int max_magintop ;
	
	private int mMaohao_width = 0;
	
	/**
	 * Unlike the two-argument constructor, this one skips init, so bitmaps load only on the retry
	 * that the first failed draw schedules.
	 */
	public PowerWidget(Context context) {
		super(context);
	}
	
	public PowerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Registers this widget's callback with the manager, replacing whichever callback was attached
	 * before.
	 */
	public void onStart() {
		PowerTimeManager.getInstance().attach(mPowerAndTimeInterface);
	}

	public void init() {
		Logger.log(TAG, "init");
		// A zero left coordinate is taken as not yet computed; in portrait it is set to 0, so this
		// block repeats on every call.
		if(time_bg_maginleft == 0) {
			
			if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
				time_bg_maginleft = (int) (ScaleConfig.offsetX * 0);
				time_bg_magintop = (int) (ScaleConfig.offsetX * 4);
				time_bg_maginButtom = (int) (ScaleConfig.offsetX * 68);
				time_bg_maginright = (int) (ScaleConfig.offsetX * 440);
				time_num_maginleft = (int) (ScaleConfig.offsetX * 275);
				time_num_magintop = (int) (ScaleConfig.offsetX * 20);
				max_magintop = (int) (ScaleConfig.offsetX * 20);//MAX号坐标
				max_maginleft = (int) (ScaleConfig.offsetX * 280);//MAX号坐标
				addicon_top = (int) (ScaleConfig.offsetX * 10);//+号icon显示坐标
				addicon_left = (int) (ScaleConfig.offsetX * 385);//+号icon显示坐标
			} else {
				time_bg_maginleft = (int) (ScaleConfig.offsetX * 270);
				time_bg_magintop = (int) (ScaleConfig.offsetX * -4);
				time_bg_maginButtom = (int) (ScaleConfig.offsetX * 60);
				time_bg_maginright = (int) (ScaleConfig.offsetX * 440);
				time_num_maginleft = (int) (ScaleConfig.offsetX * 295);
				time_num_magintop = (int) (ScaleConfig.offsetX * 15);
				max_magintop = (int) (ScaleConfig.offsetX * 14);//MAX号坐标
				max_maginleft = (int) (ScaleConfig.offsetX * 305);//MAX号坐标
				addicon_top = (int) (ScaleConfig.offsetX * 5);//+号icon显示坐标
				addicon_left = (int) (ScaleConfig.offsetX * 395);//+号icon显示坐标
			}
			time_num_width = (int) (ScaleConfig.offsetX * 23);//表示数字的宽度
			
		}
		
		// Each null check lets WidgetHandler call init again and decode only the groups that are
		// still missing.
		if(mHeartBit == null) {
			mHeartBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_love_icon);
			mHeartBit = ViewParamsUtils.scaleBitmap(mHeartBit, 45f, 45f);
			// Step width between hearts; each heart is placed at a multiple of it.
			power_width = mHeartBit.getWidth();
			mHeartBackgroundBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_empty_love_icon);
			mHeartBackgroundBit = ViewParamsUtils.scaleBitmap(mHeartBackgroundBit, 45f, 45f);
		}
		
		if(mNumberBitmap == null) {
			
			mMaxBitmap = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.general_number_3_max);
			mMaxBitmap = ViewParamsUtils.scaleBitmap(mMaxBitmap, 82f, 32f);
			
			// Horizontal strip of ten equal digit cells, split into mImageNumberList below.
			mNumberBitmap = decodeFromRaw(getContext() , R.raw.top_physical_heart_number_heart_recover_time);
			
			mJiahaoBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_heart_number_plus);
			mJiahaoBit = ViewParamsUtils.scaleBitmap(mJiahaoBit, 28f, 28f);
			
			mMaohaoBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_heart_number_colon);
			mMaohaoBit = ViewParamsUtils.scaleBitmap(mMaohaoBit, 12f, 28f);
			mMaohao_width = mMaohaoBit.getWidth();
			
		}
		
		if(mTimeBgBit == null) {
			
			mAddIconBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_add_button);
			if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT)
				mAddIconBit = ViewParamsUtils.scaleBitmap(mAddIconBit, 52f, 52f);
			else
				mAddIconBit = ViewParamsUtils.scaleBitmap(mAddIconBit, 46f, 46f);
			
			
			mTimeBgBit = BitmapFactory.decodeResource(getContext().getResources() , R.drawable.top_physical_bg);
			
		}
		
		// Runs after the blocks above because slots 10 to 12 reuse mJiahaoBit, mMaohaoBit and
		// mMaxBitmap; if the strip failed to decode, the list stays null and the number step keeps
		// retrying.
		if(mNumberBitmap != null && mImageNumberList == null) {
			int mNumberH = mNumberBitmap.getHeight();
			// Cell width is a tenth of the strip; for example, a 230 px strip gives 23 px cells,
			// with cell i starting at x 23*i.
			int mNumberW = mNumberBitmap.getWidth() / 10;
			//每个数字的图片
			mImageNumberList = new Bitmap[13];
			
			for (int i = 0; i < 10; i++) {
				mImageNumberList[i] = Bitmap.createBitmap(mNumberBitmap, mNumberW * i , 0, mNumberW, mNumberH);
				mImageNumberList[i] = ViewParamsUtils.scaleBitmap(mImageNumberList[i] , 23f, 28f);
			}
			
			mImageNumberList[10] = mJiahaoBit;
			mImageNumberList[11] = mMaohaoBit;
			mImageNumberList[12] = mMaxBitmap;
			 
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so both exist before the constructor
	 * calls init.
	 */
	PowerTimeCallback mPowerAndTimeInterface = new WidgetCallback(this);
	Handler aHandler = new WidgetHandler(this);
	/**
	 * Reads a raw resource through a stream; decodeStream gives null for undecodable data and an
	 * IOException is only printed, so callers must handle a null result.
	 */
	private Bitmap decodeFromRaw(Context context,
			 int drawableID) {
        Bitmap bitmap = null;
        InputStream inputStream;
        try {
            inputStream = context.getResources()
            		.openRawResource(drawableID);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined; returning false means the view gets no later events of the
		// same gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            addleft = event.getX();
            // Any x right of the panel's left edge counts as a click; in portrait that edge is 0,
            // so nearly the whole width does.
            if(addleft > time_bg_maginleft) {
            	mOnClickListener.onClick(this);
            }
		}
		return false;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Kept here instead of passed to View, so the listener fires only from onTouchEvent, on
		// touch down.
		this.mOnClickListener = l;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Logger.log(TAG, "onDraw");
		if(mPaint == null)
			mPaint = new Paint();
		
		mPaint.setColor(Color.WHITE);
		
		// Portrait uses the Land drawing methods and other orientations use the Port ones; each
		// step that returns true schedules a one-second retry, so one frame can post up to three
		// messages.
		if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.log(TAG, "onDraw:drawBg");
			if(drawLandBg(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
			Logger.log(TAG, "onDraw:drawHeart" + mPowerSize);
			if(drawLandHeart(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
			Logger.log(TAG, "onDraw:drawNum" + distanceTime);
			if(drawLandNum(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
		} else {
			Logger.log(TAG, "onDraw:drawBg");
			if(drawPortBg(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
			Logger.log(TAG, "onDraw:drawHeart" + mPowerSize);
			if(drawPortHeart(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
			Logger.log(TAG, "onDraw:drawNum" + distanceTime);
			if(drawPortNum(canvas)) {
				aHandler.sendEmptyMessageDelayed(0, 1000);//预防为了生成Ninepatch
			}
		}
	}
	/**
	 * 绘制背景框
	 * @param canvas
	 * @return 绘制失败需要重试时返回true
	 */
	private boolean drawPortBg(Canvas canvas) {
		try {
			// 绘制背景框
			if (mTimeBgBit != null) {
				// The nine-patch stretches the panel bitmap into the rect built from the time_bg_*
				// coordinates, and the plus button is drawn over it.
				NinePatch patch = new NinePatch(mTimeBgBit, mTimeBgBit.getNinePatchChunk(), null);
				patch.draw(canvas, new Rect(time_bg_maginleft, time_bg_magintop, time_bg_maginright, time_bg_maginButtom));
				canvas.drawBitmap(mAddIconBit, addicon_left, addicon_top, mPaint);
			} else {
				return true;
			}	
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Draws exactly as drawPortBg does, returning true to request a retry when the panel bitmap is
	 * missing or drawing throws.
	 */
	private boolean drawLandBg(Canvas canvas) {
		try {
			// 绘制背景框
			if (mTimeBgBit != null) {
				NinePatch patch = new NinePatch(mTimeBgBit, mTimeBgBit.getNinePatchChunk(), null);
				patch.draw(canvas, new Rect(time_bg_maginleft, time_bg_magintop, time_bg_maginright, time_bg_maginButtom));
				canvas.drawBitmap(mAddIconBit, addicon_left, addicon_top, mPaint);
			} else {
				return true;
			}	
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * 绘制体力爱心
	 * @param canvas
	 * @return 绘制失败需要重试时返回true
	 */
	private boolean drawPortHeart(Canvas canvas) {
		try {
			// 绘制爱心
			if (mHeartBit != null) {
				// Draws mMaxPowerSize slots starting at x 0, the first mPowerSize of them filled;
				// with limit 5 and power 3, filled hearts sit at 0, w and 2w and empty ones at 3w
				// and 4w, where w is power_width.
				int i = 0;
				while(i < mMaxPowerSize) {
					if( i < mPowerSize) {
						if(mHeartBit != null)
							canvas.drawBitmap(mHeartBit, 0 + power_width * i, 0 , mPaint);
					} else {
						if(mHeartBackgroundBit != null)
							canvas.drawBitmap(mHeartBackgroundBit, 0 + power_width * i, 0, mPaint);
					}
					i++;
				}
			} else {
				return true;
			}
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	}	
	
	/**
	 * Same loop as drawPortHeart, shifted right by 14 and down by 13 times ScaleConfig.offsetX.
	 */
	private boolean drawLandHeart(Canvas canvas) {
		try {
			// 绘制爱心
			if (mHeartBit != null) {
				int i = 0;
				while(i < mMaxPowerSize) {
					if( i < mPowerSize) {
						if(mHeartBit != null)
							canvas.drawBitmap(mHeartBit, 14*ScaleConfig.offsetX + power_width * i, 13*ScaleConfig.offsetX, mPaint);
					} else {
						if(mHeartBackgroundBit != null)
							canvas.drawBitmap(mHeartBackgroundBit, 14*ScaleConfig.offsetX + power_width * i, 13*ScaleConfig.offsetX, mPaint);
					}
					i++;
				}
			} else {
				return true;
			}
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	} 
	/**
	 * 绘制体力数字
	 * @param canvas
	 * @return 绘制失败需要重试时返回true
	 */
	private boolean drawPortNum(Canvas canvas) {
		try {
			// 绘制数字区域
			if (mImageNumberList == null)
				return true;
			// Every power value falls into exactly one of the three branches below, and each calls
			// restore, so save and restore stay paired unless something throws.
			canvas.save();
			
			if (mPowerSize > 5) { 
				// Above 5 the plus image is drawn first, then the decimal digits of the surplus;
				// for power 7 the surplus is 2.
				int num = mPowerSize - 5;
				//每一个剩余的数字
				String nums = String.valueOf(num);
				int idx = nums.length() + 1;
				
				canvas.drawBitmap(mImageNumberList[10], 
						max_maginleft, 
						(time_num_magintop), mPaint);
				
				String[] arr = nums.split("");
				int i = 1;
				// The loop runs once per character, drawing arr[0] one digit width right of
				// max_maginleft, arr[1] two widths right, and so on.
				while (i++ < idx ) {
					canvas.drawBitmap(mImageNumberList[Integer.parseInt(arr[i - 2])], 
							(max_maginleft + time_num_width * (i - 1)), 
							(time_num_magintop), mPaint);
				}
				
				
				canvas.restore();
			} else if(mPowerSize == 5) {
				// Exactly 5 shows the MAX image at its own coordinates.
				canvas.drawBitmap(mImageNumberList[12], max_maginleft, max_magintop, mPaint);
				canvas.restore();
			} else if (mPowerSize < 5) { 
				 
				// distanceTime becomes mm:ss; for example, 754 s gives 12 minutes and 34 seconds,
				// drawn as 1, 2, colon, 3, 4, and the minutes start again after each full hour.
				long sminutes = (distanceTime % 86400 % 3600 /60);//分钟  
				int sminutef1 = (int) (sminutes / 10);//分钟首位
				int sminutef2 = (int) (sminutes % 10);//分钟个位
				long ssecond = (distanceTime % 86400 % 3600 % 60);//秒
				int ssecondf1 = (int) (ssecond / 10);//秒钟首位
				int ssecondf2 = (int) (ssecond % 10);//秒钟个位
				if (sminutef2 < 10) {
					canvas.drawBitmap(mImageNumberList[sminutef1], 
							time_num_maginleft, 
							(time_num_magintop), mPaint);
				}
				if (sminutef2 < 10) {
					canvas.drawBitmap(mImageNumberList[sminutef2], 
							(time_num_maginleft + time_num_width), 
							(time_num_magintop), mPaint);
				}
				// The colon sits two digit widths in, and both second digits are shifted right by
				// the colon's width.
				canvas.drawBitmap(mImageNumberList[11], 
						(time_num_maginleft + time_num_width * 2), 
						(time_num_magintop), mPaint);
				//秒钟
				if (ssecondf1 < 10) {
					canvas.drawBitmap(mImageNumberList[ssecondf1], 
							(time_num_maginleft + time_num_width * 2 + mMaohao_width), 
							(time_num_magintop), mPaint);
				}
				//秒钟个位
				if (ssecondf2 < 10 && ssecondf2 > -1) {
					
					Logger.log(TAG, "drawport(sone:" + ssecondf2);
					canvas.drawBitmap(mImageNumberList[ssecondf2], 
							(time_num_maginleft + time_num_width * 3 + mMaohao_width), 
							(time_num_magintop), mPaint);
					 
				} else {
					
					// Reached only when the units digit is negative, which needs a negative
					// distanceTime; the 0 image is drawn instead.
					Logger.log(TAG, "drawport(sone:" + ssecondf2);
					canvas.drawBitmap(mImageNumberList[0], 
							(time_num_maginleft + time_num_width * 3 + mMaohao_width), 
							(time_num_magintop), mPaint);
					 
				}
				canvas.restore();
			}
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	}

	/**
	 * Identical to drawPortNum; onDraw calls it in portrait.
	 */
	private boolean drawLandNum(Canvas canvas) {
		try {
			// 绘制数字区域
			if (mImageNumberList == null)
				return true;
			canvas.save();
			
			if (mPowerSize > 5) { 
				int num = mPowerSize - 5;
				//每一个剩余的数字
				String nums = String.valueOf(num);
				int idx = nums.length() + 1;
				
				canvas.drawBitmap(mImageNumberList[10], 
						max_maginleft, 
						(time_num_magintop), mPaint);
				
				String[] arr = nums.split("");
				int i = 1;
				while (i++ < idx ) {
					canvas.drawBitmap(mImageNumberList[Integer.parseInt(arr[i - 2])], 
							(max_maginleft + time_num_width * (i - 1)), 
							(time_num_magintop), mPaint);
				}
				
				
				canvas.restore();
			} else if(mPowerSize == 5) {
				canvas.drawBitmap(mImageNumberList[12], max_maginleft, max_magintop, mPaint);
				canvas.restore();
			} else if (mPowerSize < 5) { 
				 
				long sminutes = (distanceTime % 86400 % 3600 /60);//分钟  
				int sminutef1 = (int) (sminutes / 10);//分钟首位
				int sminutef2 = (int) (sminutes % 10);//分钟个位
				long ssecond = (distanceTime % 86400 % 3600 % 60);//秒
				int ssecondf1 = (int) (ssecond / 10);//秒钟首位
				int ssecondf2 = (int) (ssecond % 10);//秒钟个位
				if (sminutef2 < 10) {
					canvas.drawBitmap(mImageNumberList[sminutef1], 
							time_num_maginleft, 
							(time_num_magintop), mPaint);
				}
				if (sminutef2 < 10) {
					canvas.drawBitmap(mImageNumberList[sminutef2], 
							(time_num_maginleft + time_num_width), 
							(time_num_magintop), mPaint);
				}
				canvas.drawBitmap(mImageNumberList[11], 
						(time_num_maginleft + time_num_width * 2), 
						(time_num_magintop), mPaint);
				//秒钟
				if (ssecondf1 < 10) {
					canvas.drawBitmap(mImageNumberList[ssecondf1], 
							(time_num_maginleft + time_num_width * 2 + mMaohao_width), 
							(time_num_magintop), mPaint);
				}
				//秒钟个位
				if (ssecondf2 < 10 && ssecondf2 > -1) {
					
					Logger.log(TAG, "drawport(sone:" + ssecondf2);
					canvas.drawBitmap(mImageNumberList[ssecondf2], 
							(time_num_maginleft + time_num_width * 3 + mMaohao_width), 
							(time_num_magintop), mPaint);
					 
				} else {
					
					Logger.log(TAG, "drawport(sone:" + ssecondf2);
					canvas.drawBitmap(mImageNumberList[0], 
							(time_num_maginleft + time_num_width * 3 + mMaohao_width), 
							(time_num_magintop), mPaint);
					 
				}
				canvas.restore();
			}
		} catch(Exception e) {
			Logger.log(TAG, "error: " + e.toString());
			return true;
		}
		return false;
	} 
	@Override
	protected void finalize() throws Throwable { 
		super.finalize();
		// Recycles all thirteen list entries; slots 10 to 12 are the same objects as mJiahaoBit,
		// mMaohaoBit and mMaxBitmap, so those fields then refer to recycled bitmaps.
		for(int i = 0; mImageNumberList != null && i < mImageNumberList.length; i++) {
			if(mImageNumberList[i] != null && !mImageNumberList[i].isRecycled()) {
				mImageNumberList[i].recycle();
				mImageNumberList[i] = null;
			}
		}
	}
	public int getPowerSize() {
		return mPowerSize;
	}
	/**
	 * postInvalidate lets this be called from any thread; the redraw happens later on the UI
	 * thread.
	 */
	public void setPowerSize(int powerSize) {
		mPowerSize = powerSize;
		postInvalidate();
	}
	
}
