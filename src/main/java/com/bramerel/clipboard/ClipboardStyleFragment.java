package com.bramerel.clipboard;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import cool.s20.camera.R;

/**
 * A panel of fills in four tabs (colours, gradients, textures, patterns), a photo from the
 * gallery (answered in the activity's onActivityResult) and the colour picker.
 */
public abstract class ClipboardStyleFragment extends ClipboardPanelFragment implements ClipboardItemAdapter.Listener {
    public ClipboardItemAdapter colorAdapter;
    public ClipboardItemAdapter gradientAdapter;
    public ClipboardItemAdapter textureAdapter;
    public ClipboardItemAdapter patternAdapter;

    // The gallery request the activity answers for this panel.
    abstract int galleryRequest();

    // The picker's commit applies the colour to the background or to the border.
    abstract boolean picksBackground();

    void beforePick() {
    }

    @Override
    void setup(View root) {
        colorAdapter = new ClipboardItemAdapter(ClipboardItemAdapter.COLOR, this);
        gradientAdapter = new ClipboardItemAdapter(ClipboardItemAdapter.GRADIENT, this);
        textureAdapter = new ClipboardItemAdapter(ClipboardItemAdapter.TEXTURE, this);
        patternAdapter = new ClipboardItemAdapter(ClipboardItemAdapter.PATTERN, this);
        View gallery = root.findViewById(R.id.panel_gallery);
        gallery.setVisibility(View.VISIBLE);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipboardActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequest());
            }
        });
        View pick = root.findViewById(R.id.panel_pick);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("clipboard_bg_pick_color", picksBackground())
                        .putBoolean("clipboard_border_pick_color", !picksBackground()).apply();
                beforePick();
                clipboardActivity.colorContainer.setVisibility(View.VISIBLE);
                clipboardActivity.colorView.setVisibility(View.VISIBLE);
            }
        });
        selectTab(1);
    }

    @Override
    public void selectTab(int tab) {
        super.selectTab(tab);
        list.setAdapter(new ClipboardItemAdapter[]{colorAdapter, gradientAdapter, textureAdapter, patternAdapter}[tab - 1]);
    }

    // Marks the item and drops the marks of the other tabs.
    void select(ClipboardItemAdapter adapter, int position) {
        colorAdapter.clearSelection();
        gradientAdapter.resetSelection();
        textureAdapter.resetSelection();
        patternAdapter.resetSelection();
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
