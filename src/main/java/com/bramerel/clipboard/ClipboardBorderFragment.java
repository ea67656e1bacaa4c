/*
 * Edits the border of the chosen sticker through two sliders and a list of colours or fills. setup
 * finds the views and builds three controllers (slider, preview, tabs); update asks each of them
 * to show and refresh when the current sticker is a BitmapSticker, and to hide otherwise. The
 * static refresh helpers copy sticker data into the sliders, redraw the list and reselect the tab.
 * A click or a slider move by the user ends in apply. apply copies the settings into
 * ClipboardActivity's statics first and then restyles the sticker through updateSticker.
 */
package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import com.bramerel.sticker.BitmapSticker;
import com.bramerel.sticker.Sticker;

import app.clipboard.handlers.BorderPreviewController;
import app.clipboard.handlers.BorderSliderController;
import app.clipboard.handlers.BorderSwitchController;
import app.clipboard.handlers.BorderViewController;
import app.clipboard.handlers.StickerData;
import cool.s20.camera.R;

/**
 * The current sticker's border: size and alpha sliders, and a colour, gradient, texture, pattern,
 * gallery photo (request 20) or picked colour to draw it with. With no sticker chosen, the
 * sliders, items and tabs are hidden.
 */
public class ClipboardBorderFragment extends ClipboardStyleFragment implements SeekBar.OnSeekBarChangeListener {
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public View sliderView;
    public View previewView;
    public View switchView;
    public View controlsLayout;
    public View contentLayout;
    public boolean useBorderColor = true;
    public int borderColor = -1;
    public Bitmap borderPattern;
    BorderViewController[] controllers;

    @Override
    View panelButton() {
        return clipboardActivity.borderButton;
    }

    @Override
    int galleryRequest() {
        return 20;
    }

    @Override
    boolean picksBackground() {
        return false;
    }

    // The colour picker's commit reads the border settings from the activity's statics.
    @Override
    void beforePick() {
        ClipboardActivity.useBorderColor = true;
    }

    @Override
    void setup(View root) {
        super.setup(root);
        sliderView = root.findViewById(R.id.border_sliders);
        sizeSeekBar = root.findViewById(R.id.border_size);
        alphaSeekBar = root.findViewById(R.id.border_alpha);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        // The preview is the panel's own item list.
        previewView = list;
        switchView = root.findViewById(R.id.panel_tabs);
        controlsLayout = root.findViewById(R.id.panel_controls);
        contentLayout = root.findViewById(R.id.panel_content);
        // update walks this array in order: sliders, then preview, then tabs.
        controllers = new BorderViewController[]{new BorderSliderController(this), new BorderPreviewController(this), new BorderSwitchController(this)};
    }

    // Shows and refreshes the controls for a sticker, hides them without one.
    public void update() {
        // Stickers of any other type, and no sticker at all, count as none.
        boolean sticker = clipboardActivity.stickerView.getCurrentSticker() instanceof BitmapSticker;
        for (BorderViewController controller : controllers) {
            if (sticker) {
                controller.show();
                controller.refresh();
            } else {
                controller.hide();
            }
        }
    }

    public static void refreshSlider(ClipboardBorderFragment fragment) {
        Sticker sticker = fragment.clipboardActivity.stickerView.getCurrentSticker();
        // Without StickerData, the sliders keep whatever values they had.
        if (sticker instanceof BitmapSticker && ((BitmapSticker) sticker).data instanceof StickerData) {
            StickerData data = (StickerData) ((BitmapSticker) sticker).data;
            fragment.sizeSeekBar.setProgress(data.borderSize);
            fragment.alphaSeekBar.setProgress(data.borderAlpha);
        }
    }

    public static void refreshPreview(ClipboardBorderFragment fragment) {
        fragment.list.getAdapter().notifyDataSetChanged();
    }

    public static void refreshSwitch(ClipboardBorderFragment fragment) {
        fragment.selectTab(fragment.selectedTab);
    }

    @Override
    public void onItemClick(ClipboardItemAdapter adapter, int position) {
        select(adapter, position);
        // A colour item sets borderColor; any other kind draws a 64 by 64 fill as the pattern.
        // Each leaves the other field as it was.
        useBorderColor = adapter.kind == ClipboardItemAdapter.COLOR;
        if (useBorderColor) {
            borderColor = adapter.getColor(position);
        } else {
            borderPattern = adapter.fill(getContext(), position, 64, 64);
        }
        // A border needs a size and an alpha to show: zero ones start at 25 and 150.
        if (sizeSeekBar.getProgress() == 0) {
            sizeSeekBar.setProgress(25);
        }
        if (alphaSeekBar.getProgress() == 0) {
            alphaSeekBar.setProgress(150);
        }
        apply();
    }

    // Restyles the current sticker; the activity's statics keep the settings for the picker.
    void apply() {
        // The statics are set before updateSticker so they already match the new look.
        ClipboardActivity.borderSize = sizeSeekBar.getProgress();
        ClipboardActivity.borderAlpha = alphaSeekBar.getProgress();
        ClipboardActivity.useBorderColor = useBorderColor;
        ClipboardActivity.borderPattern = borderPattern;
        clipboardActivity.updateSticker(sizeSeekBar.getProgress(), alphaSeekBar.getProgress(), useBorderColor, borderColor, borderPattern);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code, such as in refreshSlider, is not applied again.
        if (fromUser) {
            apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
