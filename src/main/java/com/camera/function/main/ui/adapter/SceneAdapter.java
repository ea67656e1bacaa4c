/*
 * Shows the scene-mode picker. Each item key, such as "night" or "beach", is drawn with its normal
 * icon in white, or with its "_slt" icon in the accent color when it equals the scene stored under
 * preference_scene (default "auto"). A tap is wired during bind. It stores the scene through the
 * listener's editor, applies it with CameraUtils and updates the activity's scene labels. It then
 * queues a SceneChangeTask and refreshes the preview controller. The listener must be a
 * CoolCameraMainActivity.SceneListener and must be set before rows are bound.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

import app.camera.listener.CameraUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景列表适配器
 */

public class SceneAdapter extends RecyclerView.Adapter {
    /**
     * Both maps hold the same 18 keys. A key missing from iconByKey leaves its row unbound, with
     * no icon or click handler.
     */
    public Map<String, Integer> iconByKey = new HashMap<>();
    public Map<String, Integer> selectedIconByKey = new HashMap<>();
    public List<String> items;
    public Context context;
    public SceneItemClickListener listener;
    /**
     * Read again on every bind rather than cached. The highlight therefore follows whatever scene
     * was stored last.
     */
    public SharedPreferences prefs;

    public SceneAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

        iconByKey.put("action", R.drawable.scn_action);
        iconByKey.put("ar", R.drawable.scn_ar);
        iconByKey.put("auto", R.drawable.scn_auto);
        iconByKey.put("backlight", R.drawable.scn_backlight);
        iconByKey.put("beach", R.drawable.scn_beach);
        iconByKey.put("candlelight", R.drawable.scn_candlelight);
        iconByKey.put("fireworks", R.drawable.scn_fireworks);
        iconByKey.put("flowers", R.drawable.scn_flowers);
        iconByKey.put("landscape", R.drawable.scn_landscape);
        iconByKey.put("night", R.drawable.scn_night);
        iconByKey.put("night-portrait", R.drawable.scn_night_portrait);
        iconByKey.put("party", R.drawable.scn_party);
        iconByKey.put("portrait", R.drawable.scn_portrait);
        iconByKey.put("steadyphoto", R.drawable.scn_steadyphoto);
        iconByKey.put("snow", R.drawable.scn_snow);
        iconByKey.put("sports", R.drawable.scn_sports);
        iconByKey.put("sunset", R.drawable.scn_sunset);
        iconByKey.put("theatre", R.drawable.scn_theatre);

        selectedIconByKey.put("action", R.drawable.scn_action_slt);
        selectedIconByKey.put("ar", R.drawable.scn_ar_slt);
        selectedIconByKey.put("auto", R.drawable.scn_auto_slt);
        selectedIconByKey.put("backlight", R.drawable.scn_backlight_slt);
        selectedIconByKey.put("beach", R.drawable.scn_beach_slt);
        selectedIconByKey.put("candlelight", R.drawable.scn_candlelight_slt);
        selectedIconByKey.put("fireworks", R.drawable.scn_fireworks_slt);
        selectedIconByKey.put("flowers", R.drawable.scn_flowers_slt);
        selectedIconByKey.put("landscape", R.drawable.scn_landscape_slt);
        selectedIconByKey.put("night", R.drawable.scn_night_slt);
        selectedIconByKey.put("night-portrait", R.drawable.scn_night_portrait_slt);
        selectedIconByKey.put("party", R.drawable.scn_party_slt);
        selectedIconByKey.put("portrait", R.drawable.scn_portrait_slt);
        selectedIconByKey.put("steadyphoto", R.drawable.scn_steadyphoto_slt);
        selectedIconByKey.put("snow", R.drawable.scn_snow_slt);
        selectedIconByKey.put("sports", R.drawable.scn_sports_slt);
        selectedIconByKey.put("sunset", R.drawable.scn_sunset_slt);
        selectedIconByKey.put("theatre", R.drawable.scn_theatre_slt);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String key = items.get(position);
        if (holder instanceof SceneViewHolder && iconByKey.get(key) != null) {
            // Only the row whose key equals the stored scene gets the selected icon and accent
            // tint; every other row gets the plain icon in white.
            String selectedScene = prefs.getString("preference_scene", "auto");

            if (selectedScene.equals(key)) {
                ((SceneViewHolder) holder).image.setImageResource(selectedIconByKey.get(key));
                ((SceneViewHolder) holder).image.setColorFilter(context.getResources().getColor(R.color.cool_s20_accent_color));
            }
            else {
                ((SceneViewHolder) holder).image.setImageResource(iconByKey.get(key));
                ((SceneViewHolder) holder).image.setColorFilter(Color.WHITE);
            }

            float value = 0;
            // Turns the icon back to 0 the shorter way. At -200 degrees, rotation is 200, which is
            // above 181, so 360 is subtracted to give -160 and the icon ends at -360, which looks
            // upright.
            float rotation = value - ((SceneViewHolder) holder).image.getRotation();
            if (rotation > 181) {
                rotation -= 360;
            } else if (rotation < -181) {
                rotation += 360;
            }

            ((SceneViewHolder) holder).image.animate().rotationBy(rotation).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinds every row so the highlight can move to the newly chosen scene.
                        notifyDataSetChanged();
                        // Throws ClassCastException if the listener set is any other type.
                        CoolCameraMainActivity.SceneListener sceneListener = (CoolCameraMainActivity.SceneListener) listener;
                        // The scene key comes from the activity's sceneList at this row's
                        // position, not from this adapter's items, so the two lists must share the
                        // same order.
                        String scene = sceneListener.activity.sceneList.get(position);
                        sceneListener.editor.putString("preference_scene", scene);
                        sceneListener.editor.apply();
                        CameraUtils.applyScene(sceneListener.activity, scene);
                        String sceneName = CameraUtils.getSceneName(scene);
                        sceneListener.activity.sceneText.setText(sceneName);
                        sceneListener.activity.sceneTitleText.setText(sceneName);
                        // Runs after the preference is written and applyScene has run, so the task
                        // sees the new scene.
                        sceneListener.activity.runCameraTask(sceneListener.activity.new SceneChangeTask());
                        sceneListener.activity.preview.controller.refresh();
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        return new SceneViewHolder(layout);
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public SceneViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_scene);
        }
    }

    /**
     * Has no methods. It only types the stored listener, which bind casts to
     * CoolCameraMainActivity.SceneListener.
     */
    public interface SceneItemClickListener {

    }

    /**
     * Only rows bound after this call get click handlers.
     */
    public void setOnItemClickListener(SceneItemClickListener listener) {
        this.listener = listener;
    }
}
