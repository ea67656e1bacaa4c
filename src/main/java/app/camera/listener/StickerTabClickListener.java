package app.camera.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;

import app.effect.resource.EffectInfo;
import app.effect.resource.EffectPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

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
                for (String name : names(dirs[type])) {
                    String effectPath = dirs[type] + File.separator + name;
                    activity.effectAdapter.effects.add(new EffectInfo(name, type * 3, effectPath, effectPath, "effect"));
                }
            }
            list.setAdapter(activity.effectAdapter);
        } else if (position == 1) {
            list.setAdapter(activity.onlineEffectAdapter);
        } else if (position == 2) {
            list.setAdapter(activity.onlineFrameAdapter);
        } else {
            ArrayList<String> stickers = new ArrayList<>();
            for (String name : names(path)) {
                stickers.add(path + File.separator + name);
            }
            CoolStickerAdapter adapter = new CoolStickerAdapter(stickers);
            adapter.callback = new StickerAdapterListener(activity, stickers);
            list.setAdapter(adapter);
        }
    }

    // The names in a folder, sorted; none when it is missing.
    static String[] names(String dir) {
        String[] names = new File(dir).list();
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        return names;
    }
}
