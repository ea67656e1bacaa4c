package app.camera.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;

import app.effect.resource.EffectInfo;
import app.effect.resource.EffectPaths;
import blend.common.storage.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sticker tab was picked: shows its list under the tabs: the effects on the device (tab 0),
 * the online effects (1), the online frames (2), or the stickers of the pack folder at path.
 */
public class StickerTabClickListener {
    public final CoolCameraMainActivity activity;

    public StickerTabClickListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(View view, int position, String path) {
        RecyclerView list = activity.stickerRecyclerView;
        if (position == 0) {
            activity.effectAdapter.effects.clear();
            String[] dirs = {EffectPaths.getLocalEffectDir(), EffectPaths.getOnlineEffectDir()};
            for (int type = 0; type < dirs.length; type++) {
                for (File effect : files(dirs[type])) {
                    activity.effectAdapter.effects.add(new EffectInfo(effect.getName(), type * 3, effect.getPath(), effect.getPath(), "effect"));
                }
            }
            list.setAdapter(activity.effectAdapter);
        } else if (position == 1) {
            list.setAdapter(activity.onlineEffectAdapter);
        } else if (position == 2) {
            list.setAdapter(activity.onlineFrameAdapter);
        } else {
            ArrayList<String> stickers = new ArrayList<>();
            for (File sticker : files(path)) {
                stickers.add(sticker.getPath());
            }
            CoolStickerAdapter adapter = new CoolStickerAdapter(stickers);
            adapter.callback = new StickerAdapterListener(activity, stickers);
            list.setAdapter(adapter);
        }
    }

    // The files of a folder, sorted by name; none when it is missing.
    static List<File> files(String dir) {
        List<File> files = new ArrayList<>(FileUtils.listFiles(dir));
        Collections.sort(files);
        return files;
    }
}
