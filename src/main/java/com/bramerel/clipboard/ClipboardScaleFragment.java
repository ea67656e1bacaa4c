/*
 * Crop panel. It hides the tab row and lists the labels, and a tap marks the label and sends the
 * ratio at the same index to the activity: position 3, "4:3", sends 4f/3f, and position 0 sends
 * -1.0f.
 */
package com.bramerel.clipboard;

import android.view.View;
import android.widget.TextView;

import cool.s20.camera.R;

/**
 * The crop panel: original, then ten aspect ratios, each applied to the background photo.
 */
public class ClipboardScaleFragment extends ClipboardPanelFragment implements ClipboardItemAdapter.Listener {
    // The exact values applyAspectRatio compares with.
    static final float[] RATIOS = {-1.0f, 1.0f, 0.8f, 4.0f / 3.0f, 2.0f / 1.0f, 2.0f / 3.0f, 2.66f, 16.0f / 9.0f, 9.0f / 16.0f, 3.0f / 4.0f, 3.0f / 2.0f};
    /**
     * Pairs with RATIOS by index. Both have 11 entries, the item count of a LABEL adapter.
     */
    static final String[] NAMES = {"\u2205", "1:1", "4:5", "4:3", "2:1", "2:3", "8:3", "16:9", "9:16", "3:4", "3:2"};

    @Override
    View panelButton() {
        return clipboardActivity.scaleButton;
    }

    @Override
    void setup(View root) {
        root.findViewById(R.id.panel_tabs).setVisibility(View.GONE);
        // bind is replaced, so no fill bitmap is made and each item is only its label, in the
        // accent colour when selected.
        list.setAdapter(new ClipboardItemAdapter(ClipboardItemAdapter.LABEL, this) {
            @Override
            public void bind(TextView view, int position) {
                view.setText(NAMES[position]);
                view.setTextColor(getResources().getColor(isSelected(position) ? R.color.accent_color : R.color.white_text_color));
            }
        });
    }

    @Override
    public void onItemClick(ClipboardItemAdapter adapter, int position) {
        adapter.selectedPosition = position;
        // Refreshes every label so the one marked before loses its accent colour.
        adapter.notifyDataSetChanged();
        clipboardActivity.applyAspectRatio(RATIOS[position]);
    }
}
