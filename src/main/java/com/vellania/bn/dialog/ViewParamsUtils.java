/*
 * Converts design-unit sizes and margins into pixels by multiplying each by ScaleConfig.offsetX
 * and truncating to int, for bitmaps and for list, relative, frame and linear layout params. A
 * zero argument means "keep what is there", null params are created as WRAP_CONTENT, and each
 * method returns the object it edited.
 */
package com.vellania.bn.dialog;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewParamsUtils {
    /**
     * A zero side keeps the bitmap's own pixel size, unscaled. extractThumbnail then scales and
     * center-crops to exactly w by h, and that result is returned.
     */
    public static Bitmap scaleBitmap(Bitmap bmp, Float width, Float height) {
        int w = 0;
        // The Float arguments must be non-null, because unboxing null throws NullPointerException.
        if (width.floatValue() != 0) {
            // The cast truncates toward zero: width 33 at offsetX 1.5 gives 49.5, which is stored
            // as 49.
            w = (int)(width*ScaleConfig.offsetX);
        } else {
            w = bmp.getWidth();
        }

        int h = 0;
        if (height.floatValue() != 0) {
            // Height also uses offsetX, so both sides share one factor and the requested aspect
            // ratio is kept.
            h = (int) (height*ScaleConfig.offsetX);
        } else {
            h = bmp.getHeight();
        }
        
        bmp = ThumbnailUtils.extractThumbnail(bmp, w, h);
        
        return bmp;
    }
    
    /**
     * Only the size can be set here, because AbsListView.LayoutParams has no margin fields.
     */
    public static AbsListView.LayoutParams applySize (AbsListView.LayoutParams params, Float width, Float height) {
        if (params == null) {
            // New params start as WRAP_CONTENT both ways, and that value remains for any side
            // passed as zero.
            params = new AbsListView.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (width.floatValue() != 0) {
            params.width = (int)(width*ScaleConfig.offsetX);
        } 
        
        if (height.floatValue() != 0) {
            params.height = (int) (height*ScaleConfig.offsetX);
        }
        
        return params;
    }

    /**
     * The three overloads differ only in the params type. Java picks one by the static type of the
     * first argument, so a bare null literal matches all three and needs a cast to compile.
     */
    public static RelativeLayout.LayoutParams applyFrameMargins(RelativeLayout.LayoutParams params, Float width, Float height, Float left, Float top, 
            Float right, Float bottom) {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        
        if (width.floatValue() != 0) {
            params.width = (int)(width*ScaleConfig.offsetX);
        } 
        
        if (height.floatValue() != 0) {
            params.height = (int) (height*ScaleConfig.offsetX);
        }
        
        // Margins follow the same rule as sizes. Negative values are nonzero and are scaled too:
        // left -10 at offsetX 2 gives a margin of -20.
        if (left.floatValue() != 0) {
            params.leftMargin = (int) (left*ScaleConfig.offsetX);
        }
        
        if (top.floatValue() != 0) {
            params.topMargin = (int) (top*ScaleConfig.offsetX);
        }
        
        if (right.floatValue() != 0) {
            params.rightMargin = (int) (right*ScaleConfig.offsetX);
        }

        if (bottom.floatValue() != 0) {
            params.bottomMargin = (int) (bottom*ScaleConfig.offsetX);
        }

        return params;
    }

    /**
     * Same steps as the RelativeLayout overload, applied to FrameLayout params.
     */
    public static FrameLayout.LayoutParams applyFrameMargins(FrameLayout.LayoutParams params, Float width, Float height, Float left, Float top, 
            Float right, Float bottom) {
        if (params == null) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
        }
        
        if (width.floatValue() != 0) {
            params.width = (int)(width*ScaleConfig.offsetX);
        } 
        
        if (height.floatValue() != 0) {
            params.height = (int) (height*ScaleConfig.offsetX);
        }
        
        if (left.floatValue() != 0) {
            params.leftMargin = (int) (left*ScaleConfig.offsetX);
        }
        
        if (top.floatValue() != 0) {
            params.topMargin = (int) (top*ScaleConfig.offsetX);
        }
        
        if (right.floatValue() != 0) {
            params.rightMargin = (int) (right*ScaleConfig.offsetX);
        }

        if (bottom.floatValue() != 0) {
            params.bottomMargin = (int) (bottom*ScaleConfig.offsetX);
        }

        return params;
    }

    /**
     * Same steps again for LinearLayout params; weight and gravity are left unchanged.
     */
    public static LinearLayout.LayoutParams applyFrameMargins(LinearLayout.LayoutParams params, Float width, Float height, Float left, Float top, 
            Float right, Float bottom) {
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        
        if (width.floatValue() != 0) {
            params.width = (int)(width*ScaleConfig.offsetX);
        } 
        
        if (height.floatValue() != 0) {
            params.height = (int) (height*ScaleConfig.offsetX);
        }
        
        if (left.floatValue() != 0) {
            params.leftMargin = (int) (left*ScaleConfig.offsetX);
        }
        
        if (top.floatValue() != 0) {
            params.topMargin = (int) (top*ScaleConfig.offsetX);
        }
        
        if (right.floatValue() != 0) {
            params.rightMargin = (int) (right*ScaleConfig.offsetX);
        }

        if (bottom.floatValue() != 0) {
            params.bottomMargin = (int) (bottom*ScaleConfig.offsetX);
        }

        return params;
    }
}
