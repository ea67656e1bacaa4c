/*
 * Keeps the main activity and a raw sticker list for a CoolStickerAdapter callback; no callback
 * methods are declared here and the list is never read.
 */
package app.camera.listener;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;

import java.util.ArrayList;

public class StickerAdapterListener implements CoolStickerAdapter.Callback {
    public final CoolCameraMainActivity activity;
    public final ArrayList stickers;

    public StickerAdapterListener(CoolCameraMainActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.stickers = arrayList;
    }
}
