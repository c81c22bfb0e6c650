package com.vellania.bn.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;

import com.vellania.bn.utils.HashUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 图片缓存工具类
 *
 */
public class CacheUtils {
	
	
	public static Drawable getDrawableById(Context c, int id){
		return c.getResources().getDrawable(id);
	}
	
	/**
	 * 根据资源图片名称获取资源ID。
	 */
	public static int getResourceId(Context c, String url){
		int result = 0;
		
 		url = url.replace("res://", "").replace(".png", "").toLowerCase(Locale.ENGLISH);
 		String packageName = c.getPackageName();
 		StringBuilder resPath = new StringBuilder();
 		resPath.append(packageName).append(":drawable/").append(url); 
 		Resources res = c.getResources();
 		result = res.getIdentifier(resPath.toString(), null, null);
		return result;
	}
	
	public final static long now() {
		long result = Calendar.getInstance().getTimeInMillis();
		return result;
	}

	/**
	 * 获取一个URL对应的缓存地址
	 */
	public final static String getCachePath(Context c, String url){
		String result = null;
		// The file name is the HashUtil hash of the URL with a .frd suffix, placed in the folder
		// that getCacheDir creates if needed.
		String cacheDir = getCacheDir(c);
		HashUtil hasher = HashUtil.getInstance();
		String fileName = hasher.hash(url);
		result = cacheDir + "/" + fileName + ".frd";
		cacheDir = null;
		hasher = null;
		fileName = null;
		return result;
	}
	
	/**
	 * 获取缓存文件保存的基本文件夹。
	 */
	public final static String getCacheDir(Context c){
		String result = null;
		File dir = c.getExternalFilesDir(null);
		result = dir.getAbsoluteFile() + "/cache";
		File myDir = new File(result);
		// The cache subfolder is created with mkdir when absent, so callers can write into the
		// returned path.
		if(! myDir.exists()){
			myDir.mkdir();
		}
		myDir = null;
		dir = null;
		return result;
	}
	
	public static byte[] readFileBytes(String path){
		byte[] result = null;
		
		// Returns null for a null path, a missing file or a failed or short read.
		if(path != null){
			File f = new File(path);
			InputStream in = null;
			DataInputStream dIn = null;
			if(f.exists()){
				try {
					in = new BufferedInputStream(new FileInputStream(f));
					dIn = new DataInputStream(in);
					// The buffer is sized from the file length; a file that shrinks before it is
					// read makes readFully throw, which lands in the catch and yields null.
					result = new byte[(int)f.length()];
					dIn.readFully(result);
					dIn.close();
					in.close();
				} catch (IOException e) {
					result = null;
					try {
						if(in != null){
							in.close();
						}
					} catch (IOException e2) {
					}
				}
			}
			dIn = null;
			in = null;
			f = null;
		}
		
		return result;
	}

	/**
	 * 读取资源（Res）图片
	 */
	public static Drawable loadResDrawable(Context c, String url) {
		Drawable result = null;
		
		// 资源图片
		url = url.replace("res://", "").replace(".png", "").toLowerCase(Locale.ENGLISH);
		int resId = getResourceId(c, url);
		// A zero id means no matching drawable, so null is returned.
		if(resId > 0){
			result = getDrawableById(c, resId);
		}
		
		return result;
	}
	
	public static boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
			// 存在SD卡，
			return true;
		}else{
			// 没有SD卡，
			return false;
		}
	}
	
	public static final Bitmap decodeBitmap(byte[] data){
		Bitmap bitmap = null;
		System.gc();
		if(data != null && data.length > 0){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inTempStorage = new byte[20 * 1024];
			opts.inPurgeable = true;
			// Payloads over 1,024,000 bytes are decoded at a quarter of their width and height,
			// cutting pixel memory about sixteenfold; smaller payloads decode at full size.
			if(data.length > 1 * 1000 * 1024){
				opts.inSampleSize = 4;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts = null;
		}
		return bitmap;
	}
	
	public static Drawable toDrawable(Context c, Bitmap bitmap){
		BitmapDrawable result = null;
		if(bitmap != null){
			result = new BitmapDrawable(bitmap);
			// The target density comes from the current display, so the drawable scales the bitmap
			// for this screen.
			result.setTargetDensity(c.getResources().getDisplayMetrics());
		}
		return result;
	}
	
	public final static Bitmap decodeFileBitmap(String path){
		Bitmap bitmap = null;
		if((path != null) && (path.length() > 0)){
			File imageFile = new File(path);
			if(imageFile.exists() && (imageFile.length() > 0)){
				BitmapFactory.Options opt = new BitmapFactory.Options();
				try{
					ExifInterface exif = new ExifInterface(path);
					// 按图片宽度计算采样率
					int width = exif.getAttributeInt("ImageWidth", 1000);
					int scale = width / 300;
					if(scale <= 0){
						scale = 1;
					}
					opt.inSampleSize = scale;
					bitmap = BitmapFactory.decodeFile(path, opt);
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			bitmap = null;			
		}
		return bitmap;
	}
	
}
