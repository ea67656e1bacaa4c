/*
 * Shows a row of background names with thumbnails, plus a renderer preview of the blend. Each
 * background has its own folder under exposure/backgrounds, and background(position) takes the
 * first file in it. Cell 0 opens the store. A cell whose folder holds a file becomes the
 * selection: its full bitmap goes to the renderer and to DoubleExposureActivity.exposureBitmap,
 * and a change_bg_icon broadcast makes the editor refresh. Any other cell downloads a zip under a
 * progress dialog whose close button cancels the download. refresh reloads missing thumbnails and
 * posts a newly composed preview to the renderer.
 */
package com.example.blendexposure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;
import com.spiral.StoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import blend.exposure.ui.BackgroundDownloadCallback;
import blend.exposure.ui.CancelDownloadClickListener;
import blend.exposure.ui.UpdateBitmapRunnable;
import cool.s20.camera.R;
import gpu.render.ImageRenderer;

/**
 * The background page: the result, and the backgrounds to blend in. The first cell opens the
 * store; a background not yet on disk is downloaded (zip <name>.zip holding folder <name>/).
 */
public class BackgroundFragment extends Fragment implements MixedAdapter.OnItemClickListener {
    public static final String URL = "https://downloads.example/exposure/backgrounds/";
    /**
     * -1 means nothing is picked. The adapter's isSelected compares against this field, so the
     * highlight follows it.
     */
    public int selectedPosition = -1;
    public MixedAdapter adapter;
    public Bitmap previewBitmap;
    public Bitmap bitmap;
    public ImageRenderer renderer;
    public Context context;
    public File dir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure, container, false);
        context = getActivity();
        dir = new File(context.getExternalFilesDir(null), "exposure/backgrounds");
        renderer = view.findViewById(R.id.exposure_renderer);
        // A modifiable copy, unlike the fixed-size list that Arrays.asList returns.
        List<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.exposure_backgrounds)));
        adapter = new MixedAdapter(names) {
            @Override
            public boolean isSelected(int position) {
                return position == BackgroundFragment.this.selectedPosition;
            }
        };
        adapter.listener = this;
        RecyclerView list = view.findViewById(R.id.exposure_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        refresh();
        return view;
    }

    public File background(int position) {
        // listFiles gives null for a missing or unreadable folder and an empty array for an empty
        // one, and both yield null. With several files, the choice follows listFiles order, which
        // Java does not specify.
        File[] files = new File(dir, adapter.names.get(position)).listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    // Shows the result, and each background on disk in its cell.
    public void refresh() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Thumbnails are decoded at a quarter of the width and height, so a 2000x1200 file gives
        // 500x300.
        options.inSampleSize = 4;
        // Index 0 is the store cell and is skipped. A cell that already has an image keeps it, so
        // each file is decoded once, and cells with nothing on disk stay null.
        for (int i = 1; i < adapter.images.length; i++) {
            File file = adapter.images[i] == null ? background(i) : null;
            adapter.images[i] = file == null ? adapter.images[i] : BitmapFactory.decodeFile(file.getPath(), options);
        }
        adapter.notifyDataSetChanged();
        // The composite is rebuilt on every refresh, so mode, filter and background changes all
        // appear through this call.
        bitmap = ((ExposureChangeActivity) getActivity()).preview();
        // The renderer update is queued on the renderer view rather than run here.
        renderer.post(new UpdateBitmapRunnable(this));
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            startActivity(new Intent(context, BackgroundStoreActivity.class));
            return;
        }
        File file = background(position);
        if (file != null) {
            selectedPosition = position;
            // A full-size decode, unlike the thumbnails. It also replaces the shared exposure
            // photo, so the next composite uses it.
            previewBitmap = BitmapFactory.decodeFile(file.getPath());
            renderer.setIsMultiRes(false);
            renderer.setDstBitmap(previewBitmap);
            DoubleExposureActivity.exposureBitmap = previewBitmap;
            // The editor's receiver updates its background icon and refreshes the page on screen.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("change_bg_icon"));
            return;
        }
        String name = adapter.names.get(position);
        Dialog dialog = StoreActivity.downloadDialog(context, null);
        // The request is tagged with the position, which the cancel listener also receives. The
        // callback gets the temp folder, the target folder, and the dialog's text and progress
        // views.
        new GetRequest<File>(URL + name + ".zip").tag(position).execute(new BackgroundDownloadCallback(this,
                new File(context.getExternalFilesDir(null), "temp").getPath(), name, dir.getPath(), position, name, dialog,
                (MarqueeTextView) dialog.findViewById(R.id.content), (NumberProgressBar) dialog.findViewById(R.id.number_bar)));
        dialog.findViewById(R.id.close).setOnClickListener(new CancelDownloadClickListener(this, position, context, name, dialog));
        dialog.show();
    }
}
