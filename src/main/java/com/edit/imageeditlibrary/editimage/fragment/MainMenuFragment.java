/*
 * Inflates the editor's menu and routes every button's tap through one onClick. Filter and effect
 * open list panels inside the activity. Frame hands the current edit bitmap to ClipboardActivity
 * through its static fields and starts it for a result under REQUEST_FRAME. Sticker starts the
 * store under REQUEST_STICKER, and text and mosaic call the activity directly.
 */
package com.edit.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bramerel.clipboard.ClipboardActivity;
import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

/**
 * The editor's main menu: filter and effect panels, the frames screen (ClipboardActivity's edit
 * flow, on the editor's picture), the sticker store, text and mosaic.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
    public View filterButton;
    public View frameButton;
    public View effectButton;
    public View stickerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_main_menu, container, false);
        filterButton = view.findViewById(R.id.menu_filter);
        frameButton = view.findViewById(R.id.menu_frame);
        effectButton = view.findViewById(R.id.menu_effect);
        stickerButton = view.findViewById(R.id.menu_sticker);
        // Six buttons share this listener, but only four are kept in fields, so text and mosaic
        // are recognised by id.
        for (int id : new int[]{R.id.menu_filter, R.id.menu_frame, R.id.menu_effect, R.id.menu_sticker, R.id.menu_text, R.id.menu_mosaic}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Filter, frame and effect are matched by view identity, sticker and text by id, and any
        // other view falls through to mosaic.
        if (v == filterButton) {
            activity.openPanel(new FilterListFragment());
        } else if (v == frameButton) {
            // Both static fields are set before the start so they hold the picture when
            // ClipboardActivity opens; the intent itself carries no extras.
            ClipboardActivity.fromEdit = true;
            ClipboardActivity.sharedBitmap = activity.editBitmap;
            // Started from the activity, not the fragment, so the result returns to
            // EditImageActivity with REQUEST_FRAME.
            activity.startActivityForResult(new Intent(activity, ClipboardActivity.class), EditImageActivity.REQUEST_FRAME);
        } else if (v == effectButton) {
            activity.openPanel(new EffectListFragment());
        } else if (v.getId() == R.id.menu_sticker) {
            activity.startActivityForResult(new Intent(activity, StickerStoreActivity.class), EditImageActivity.REQUEST_STICKER);
        } else if (v.getId() == R.id.menu_text) {
            activity.showText();
        } else {
            activity.showMosaic();
        }
    }
}
