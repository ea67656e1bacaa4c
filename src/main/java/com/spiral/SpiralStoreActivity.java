/*
 * Store screen for spiral packs. It loads the catalogue through LoadSpiralConfigTask and lists it
 * under the sp_thumb key via applyConfig; a tap downloads that pack's zip while a progress dialog
 * shows.
 */
package com.spiral;

import android.app.Dialog;
import android.os.Bundle;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import app.spiral.DeleteTempOnClickListener;
import app.spiral.FinishOnClickListener;
import app.spiral.LoadSpiralConfigTask;
import app.spiral.SpiralDownloadCallback;
import cool.s20.camera.R;

/**
 * The spiral store: the spirals of the "sp_thumb" catalogue; a tap downloads one, and
 * SpiralDownloadCallback hands its layers to SpiralActivity.
 */
public class SpiralStoreActivity extends StoreActivity {
    public SpiralStoreActivity() {
        // The folder spiral sets both the download address and the local files folder.
        super("spiral");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.store_close).setOnClickListener(new FinishOnClickListener(this));
        new LoadSpiralConfigTask(this).run();
    }

    public static void applyConfig(SpiralStoreActivity activity) {
        activity.showConfig("sp_thumb");
    }

    @Override
    public void onItemClick(int position) {
        String name = names.get(position);
        // The thumbnail may still be null if it has not been fetched yet.
        Dialog dialog = downloadDialog(this, adapter.images[position]);
        // Tagged with the position, the same value handed to the close button's listener.
        new GetRequest<File>(baseUrl + name + ".zip").tag(position).execute(new SpiralDownloadCallback(this,
                new File(getExternalFilesDir(null), "temp").getPath(), name, dir.getPath(), name, thumb(position).getPath(), dialog,
                (MarqueeTextView) dialog.findViewById(R.id.content), position, (NumberProgressBar) dialog.findViewById(R.id.number_bar)));
        dialog.findViewById(R.id.close).setOnClickListener(new DeleteTempOnClickListener(this, position, this, name, dialog));
        dialog.show();
    }
}
