package com.edit.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.edit.imageeditlibrary.R;

/**
 * The frame panel: a border a 25th of the longer side wide, white, black or orange.
 */
public class FrameListFragment extends FilterListFragment {
    public static final int[] COLORS = {0, 0xFFFFFFFF, 0xFF000000, 0xFFFF7A1A};

    @Override
    public int namesId() {
        return R.array.edit_frames;
    }

    @Override
    public Bitmap apply(Bitmap source, int frame) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(COLORS[frame]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 25f * 2);
        new Canvas(bitmap).drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        return bitmap;
    }
}
