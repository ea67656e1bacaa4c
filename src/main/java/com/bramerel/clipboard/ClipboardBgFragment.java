/*
 * Configures the shared style panel for backgrounds, using the activity's background button and
 * gallery request 19, and adds a button for a transparent background. Choosing a list item or the
 * transparent button goes through setBackground. That method records the transparent choice in the
 * default preferences, marks the selection and hands a new bitmap, sized like the photo on screen,
 * to the activity.
 */
package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;

import cool.s20.camera.R;

/**
 * The background panel: a fill, a gallery photo (request 19), a picked colour or a transparent
 * background replaces the photo behind the stickers.
 */
public class ClipboardBgFragment extends ClipboardStyleFragment {
    public boolean customBgSelected;
    public boolean colorPickEnabled;

    @Override
    View panelButton() {
        return clipboardActivity.bgButton;
    }

    @Override
    int galleryRequest() {
        return 19;
    }

    @Override
    boolean picksBackground() {
        return true;
    }

    @Override
    void setup(View root) {
        super.setup(root);
        View transparent = root.findViewById(R.id.panel_transparent);
        transparent.setVisibility(View.VISIBLE);
        transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackground(null, 0, true);
            }
        });
    }

    @Override
    public void onItemClick(ClipboardItemAdapter adapter, int position) {
        setBackground(adapter, position, false);
    }

    // A fill of the photo's on-screen size, or a clear one for a transparent background.
    void setBackground(ClipboardItemAdapter adapter, int position, boolean transparent) {
        RectF rect = clipboardActivity.imageView.getBitmapRect();
        // The flag is written before the bitmap is applied, on both paths.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("is_select_transparent_bg", transparent).apply();
        if (transparent) {
            select(colorAdapter, -1);
            // A new ARGB_8888 bitmap starts fully transparent. Its size is the on-screen rectangle
            // truncated, so 720.6 by 540.3 gives 720 by 540.
            clipboardActivity.applyBitmap(Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888));
        } else {
            select(adapter, position);
            clipboardActivity.applyBitmap(adapter.fill(getContext(), position, (int) rect.width(), (int) rect.height()));
        }
        // Any fill or transparent choice clears this flag.
        customBgSelected = false;
    }
}
