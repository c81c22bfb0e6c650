package com.vellania.bn.d.d.nearby;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

/**
 * Holds the child views of one nearby row, so NearbyAdapter looks them up only when the row is
 * inflated. It is stored in the row's tag and read back when the row is reused.
 */
public class ViewHolder {

    final NearbyAdapter adapter;

    public ViewHolder(NearbyAdapter adapter) {
        this.adapter = adapter;
    }

    NumberView numberView;
    RoundedCornersImage avatar;
    ImageView sexIcon;
    TextView nameText;
    TextView distanceText;
    NumberView scoreView;
    RelativeLayout itemLayout;
}
