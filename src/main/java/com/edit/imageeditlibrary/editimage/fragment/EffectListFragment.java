/*
 * Gives the shared list panel the effect names and an apply that blurs for choice 1 and pixelates
 * for every other non-zero choice.
 */
package com.edit.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;

import com.edit.imageeditlibrary.R;

import app.camera.listener.CameraUtils;

/**
 * The effect panel: 1 blur, 2 pixelate (blocks of a 40th of the longer side).
 */
public class EffectListFragment extends FilterListFragment {
    @Override
    public int namesId() {
        return R.array.edit_effects;
    }

    @Override
    public Bitmap apply(Bitmap source, int effect) {
        // The block size is a fortieth of the longer side, at least 1. For example, 1000x600 gives
        // 25, so pixelating goes through 40x24, and the blur is given 12.5.
        int block = Math.max(1, Math.max(source.getWidth(), source.getHeight()) / 40);
        if (effect == 1) {
            // The blur receives a mutable ARGB_8888 copy rather than the panel's source bitmap.
            return CameraUtils.blur(source.copy(Bitmap.Config.ARGB_8888, true), block / 2f);
        }
        // Scaling down and back up with filtering off turns each small pixel into a flat block of
        // about block x block pixels.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / block), Math.max(1, source.getHeight() / block), false);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
    }
}
