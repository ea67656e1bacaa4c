/*
 * A StoreActivity for exposure backgrounds, with its own close button and a list filled from the
 * bg_thumb config. A tap downloads baseUrl + name + ".zip" under a dialog that shows the item's
 * image. StoreItemDownloadCallback receives the temp folder, the target folder, the thumbnail path
 * and the dialog's views. StoreCancelClickListener gets the same position the request is tagged
 * with.
 */
package com.example.blendexposure;

import android.app.Dialog;
import android.os.Bundle;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;
import com.spiral.StoreActivity;

import java.io.File;

import blend.exposure.ui.CloseActivityClickListener;
import blend.exposure.ui.LoadBackgroundConfigRunnable;
import blend.exposure.ui.StoreCancelClickListener;
import blend.exposure.ui.StoreItemDownloadCallback;
import cool.s20.camera.R;

/**
 * The background store: the backgrounds of the "bg_thumb" catalogue; a tap downloads one, and
 * StoreItemDownloadCallback hands its layers to the blend editor.
 */
public class BackgroundStoreActivity extends StoreActivity {
    public BackgroundStoreActivity() {
        super("exposure");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.store_close).setOnClickListener(new CloseActivityClickListener(this));
        // run() is called directly, so the loader runs at once on the calling thread; it is not
        // posted or handed to another thread.
        new LoadBackgroundConfigRunnable(this).run();
    }

    /**
     * Static, so it takes the activity as an argument and can be called from outside an instance.
     */
    public static void populateList(BackgroundStoreActivity activity) {
        activity.showConfig("bg_thumb");
    }

    @Override
    public void onItemClick(int position) {
        String name = names.get(position);
        Dialog dialog = downloadDialog(this, adapter.images[position]);
        // The position tag links this request to the cancel listener built below.
        new GetRequest<File>(baseUrl + name + ".zip").tag(position).execute(new StoreItemDownloadCallback(this,
                new File(getExternalFilesDir(null), "temp").getPath(), name, dir.getPath(), name, thumb(position).getPath(), dialog,
                (MarqueeTextView) dialog.findViewById(R.id.content), position, (NumberProgressBar) dialog.findViewById(R.id.number_bar)));
        dialog.findViewById(R.id.close).setOnClickListener(new StoreCancelClickListener(this, position, this, name, dialog));
        dialog.show();
    }
}
