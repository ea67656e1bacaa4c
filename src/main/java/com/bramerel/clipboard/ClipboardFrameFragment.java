/*
 * Lists frames by tab and applies the tapped one, downloading it first when its folder is not
 * there yet. selectTab resets the selection and the key used for saving it. folder builds the path
 * from selectedTab and the position, and onItemClick chooses the activity method by tab. An item
 * that is not yet present starts a zip download in a dialog that cannot be cancelled, with the
 * work handed to FrameDownloadCallback. A long press on a downloaded frame opens a delete dialog.
 * The activity field is not set here and must be assigned before the panel is used.
 */
package com.bramerel.clipboard;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.clipboard.handlers.FrameDeleteClickListener;
import app.clipboard.handlers.FrameDownloadCallback;
import cool.s20.camera.R;
import lib.common.core.utils.helper.AppUtils;

import java.io.File;

/**
 * The frame panel: four tabs of ten frames (and none). A frame is downloaded on first use into
 * PhotoEditor/frame_<tab>_<position> of the app's files; a long press offers to delete it.
 */
public class ClipboardFrameFragment extends ClipboardPanelFragment implements ClipboardItemAdapter.Listener {
    /**
     * The zip name is appended to this base.
     */
    public static final String URL = "https://assets.example/camera/s20_camera/clipboard/";
    public ClipboardActivity activity;
    public int selectedPosition = -1;
    public ClipboardItemAdapter adapter;
    public String frameFolder;

    @Override
    View panelButton() {
        return activity.frameButton;
    }

    @Override
    void setup(View root) {
        String[] names = getResources().getStringArray(R.array.clipboard_frame_tabs);
        // The string array needs at least as many entries as there are tabs.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(names[i]);
        }
        adapter = new ClipboardItemAdapter(ClipboardItemAdapter.LABEL, this) {
            @Override
            public boolean isSelected(int position) {
                return position == selectedPosition;
            }

            @Override
            public void bind(TextView view, int position) {
                // Frames not downloaded yet show an arrow.
                view.setText(position == 0 ? "\u2205" : position + (new File(folder(position)).isDirectory() ? "" : "\u2193"));
                view.setTextColor(getResources().getColor(isSelected(position) ? R.color.accent_color : R.color.white_text_color));
            }
        };
        list.setAdapter(adapter);
        // The panel opens on tab 1.
        selectTab(1);
    }

    @Override
    public void selectTab(int tab) {
        super.selectTab(tab);
        // frameFolder is the key that saveFrameSelection receives.
        frameFolder = "clipboard_frame_" + tab;
        // Positions belong to a tab, so switching tabs clears the selection.
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    String folder(int position) {
        // Tab 2, position 5 gives PhotoEditor/frame_2_5 under the app's external files folder.
        return getContext().getExternalFilesDir(null) + File.separator + "PhotoEditor" + File.separator + "frame_" + selectedTab + "_" + position;
    }

    @Override
    public void onItemClick(ClipboardItemAdapter adapter, int position) {
        String folder = folder(position);
        // Position 0 is applied without checking any folder.
        if (position == 0 || new File(folder).isDirectory()) {
            // Tab 1 applies a frame, 2 a clip, 3 a sticker layout, and any other tab a plain
            // layout.
            if (selectedTab == 1) {
                activity.applyFrameLayout(position, folder);
            } else if (selectedTab == 2) {
                activity.applyClipLayout(position, folder);
            } else if (selectedTab == 3) {
                activity.applyStickerLayout(position, folder);
            } else {
                activity.applyLayout(position, folder);
            }
            try {
                // A failed save is ignored, so the item is still marked selected.
                AppUtils.saveFrameSelection(frameFolder, position);
            } catch (ReflectiveOperationException ignored) {
            }
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            return;
        }
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_clipboard_download);
        dialog.setCancelable(false);
        dialog.show();
        String name = new File(folder).getName();
        // The zip is saved in the frame folder's parent; the callback gets the target folder, the
        // position and the dialog with its text and progress views.
        new GetRequest<File>(URL + name + ".zip").tag(position).execute(new FrameDownloadCallback(this, new File(folder).getParent(),
                name + ".zip", folder, position, dialog, (MarqueeTextView) dialog.findViewById(R.id.download_text),
                (NumberProgressBar) dialog.findViewById(R.id.download_progress)));
    }

    @Override
    public boolean onItemLongClick(ClipboardItemAdapter adapter, int position) {
        // Returning false for "none" or a frame not yet downloaded leaves the long press
        // unconsumed.
        if (position == 0 || !new File(folder(position)).isDirectory()) {
            return false;
        }
        View view = View.inflate(getContext(), R.layout.dialog_exit, null);
        ((TextView) view.findViewById(R.id.exit_msg)).setText(R.string.clipboard_delete_frame);
        ((TextView) view.findViewById(R.id.exit)).setText(R.string.clipboard_delete);
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        // The delete listener gets the folder name, the position and the dialog.
        view.findViewById(R.id.exit).setOnClickListener(new FrameDeleteClickListener(this, position, getContext(), new File(folder(position)).getName(), dialog));
        dialog.show();
        return true;
    }
}
