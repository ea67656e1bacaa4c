/*
 * Shows the camera's quick-settings row, where each item is a state key such as "hdr_on" or
 * "grid_3x3" that picks both the row's icon and its tint, while the row's position picks its
 * label. The main activity holds the same list as moreItems. A tap is handled by a click handler
 * attached during bind. It changes the state either by rewriting that list entry or by calling an
 * activity method, often also writing shared preferences, and the rows are then rebound. Rows use
 * one of two layouts, chosen by screen aspect ratio. Taps do nothing unless a listener was set
 * before binding, and that listener must be a MainActivityItemClickListener.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolCameraSettingsActivity;
import com.camera.function.main.ui.CoolMarqueeTextView;

import cool.s20.camera.R;

import app.toast.ToastUtils;
import app.camera.state.CameraFlags;
import app.camera.core.main.util.DeviceUtils;
import app.camera.listener.MainActivityItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多配置列表Adapter
 */

public class MoreAdapter extends RecyclerView.Adapter {

    /**
     * Maps each state key to its drawable and is filled once in the constructor. A key missing
     * here leaves its row unbound: no icon, label or click handler.
     */
    public Map<String, Integer> iconByKey = new HashMap<>();
    /**
     * Rows only get click handlers while this is non-null at bind time. It is never called, only
     * cast to MainActivityItemClickListener to reach the activity.
     */
    public MoreItemClickListener listener;
    public List<String> items;
    public Context context;

    /**
     * Rebuilt at the end of every bind with one entry per item.
     */
    public ArrayList<View> itemViews = new ArrayList<>();
    /**
     * The row view inflated most recently by onCreateViewHolder; bind reads it when refilling
     * itemViews.
     */
    public View currentView;

    /**
     * Labels are indexed by row position, not by key: index 0 is settings, 1 HDR, 2 grid and so on
     * up to 11 food. The item list must keep this order and have at most 12 entries, and the click
     * switch in bind uses the same indices.
     */
    public int[] nameResIds = {R.string.more_setting, R.string.more_hdr, R.string.more_grid, R.string.more_touch,
            R.string.more_sound, R.string.more_vignette, R.string.more_tilt_shift, R.string.more_reduction,
            R.string.more_straighten, R.string.more_night_scene, R.string.more_pro, R.string.more_food};

    public MoreAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

        // Each feature has one key per state. The key's suffix (_on, _off, _useless, or a grid or
        // tilt variant) also decides the tint chosen in onBindViewHolder.
        iconByKey.put("setting", R.drawable.ic_settings);
        iconByKey.put("hdr_off", R.drawable.ic_more_hdr_off);
        iconByKey.put("hdr_on", R.drawable.ic_more_hdr_on);
        iconByKey.put("hdr_useless", R.drawable.ic_more_hdr_useless);
        iconByKey.put("grid_none", R.drawable.ic_more_grid_off);
        iconByKey.put("grid_square", R.drawable.ic_more_grid_square);
        iconByKey.put("grid_3x3", R.drawable.ic_more_grid_3x3);
        iconByKey.put("touch_off", R.drawable.ic_more_touch_off);
        iconByKey.put("touch_on", R.drawable.ic_more_touch_on);
        iconByKey.put("sound_off", R.drawable.ic_more_sound_off);
        iconByKey.put("sound_on", R.drawable.ic_more_sound_on);
        iconByKey.put("vignette_off", R.drawable.ic_more_vignette_off);
        iconByKey.put("vignette_on", R.drawable.ic_more_vignette_on);
        iconByKey.put("tilt_shift_off", R.drawable.ic_more_tilt_shift_off);
        iconByKey.put("tilt_line_shift", R.drawable.ic_more_linetilt_on);
        iconByKey.put("tilt_shift_on", R.drawable.ic_more_tilt_shift_on);
        iconByKey.put("reduction_off", R.drawable.ic_more_reduction_off);
        iconByKey.put("reduction_on", R.drawable.ic_more_reduction_on);
        iconByKey.put("food_useless", R.drawable.ic_more_food_useless);
        iconByKey.put("straighten_off", R.drawable.ic_more_straighten_off);
        iconByKey.put("straighten_on", R.drawable.ic_more_straighten_on);
        iconByKey.put("zoom_lens_off", R.drawable.ic_more_zoom_lens_off);
        iconByKey.put("zoom_lens_on", R.drawable.ic_more_zoom_lens_on);
        iconByKey.put("night_off", R.drawable.ic_more_night_off);
        iconByKey.put("night_on", R.drawable.ic_more_night_on);
        iconByKey.put("night_useless", R.drawable.ic_more_night_useless);
        iconByKey.put("pro_off", R.drawable.ic_more_pro_off);
        iconByKey.put("pro_on", R.drawable.ic_more_pro_on);
        iconByKey.put("food_off", R.drawable.ic_more_food_off);
        iconByKey.put("food_on", R.drawable.ic_more_food_on);
        iconByKey.put("food_useless", R.drawable.ic_more_food_useless);

        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The key is the row's current state, e.g. "sound_on". A row changes its look when its
        // list entry is rewritten and the row is rebound.
        String pref = items.get(position);

        if (holder instanceof MoreViewHolder && iconByKey.get(pref) != null) {
            // The first match wins. "setting", "_off" keys and "grid_none" are white. "_on" keys,
            // "grid_square", "grid_3x3" and "tilt_line_shift" get the accent color. "_useless"
            // keys are gray.
            if (pref.contains("setting") || pref.contains("_off") || pref.contains("grid_none")) {
                ((MoreViewHolder) holder).image.setColorFilter(Color.WHITE);
            }
            else if (pref.contains("_on") || pref.contains("grid_square") || pref.contains("grid_3x3") || pref.contains("tilt_line_shift")) {
                ((MoreViewHolder) holder).image.setColorFilter(context.getResources().getColor(R.color.cool_s20_accent_color));
            }
            else if (pref.contains("_useless")) {
                ((MoreViewHolder) holder).image.setColorFilter(0xFF9D9D9D);
            }

            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.image.setImageResource(iconByKey.get(pref));
            // The label comes from the position. So an entry keeps its label whatever state key it
            // holds.
            moreViewHolder.name.setText(context.getResources().getString(nameResIds[position]));

            // The target angle is 0, and the shorter turn is picked. At 270 degrees, rotation is
            // -270, which is below -181, so 360 is added to give 90 and the icon turns forward to
            // 360. At 90 degrees, rotation stays -90.
            float value = 0;
            float rotation = value - moreViewHolder.image.getRotation();
            if (rotation > 181) {
                rotation -= 360;
            } else {
                if (rotation < -181) {
                    rotation += 360;
                }
            }

            // Turn the icon back upright along the shorter way
            moreViewHolder.image.animate().rotationBy(rotation).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            if (listener != null) {
                // The handler keeps the position from this bind. Branches that change state rebind
                // the rows, which attaches fresh handlers.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding every row first redraws icons and tints from the current list.
                        // Branches that rewrite the list rebind again through activity.moreAdapter
                        // after the change.
                        notifyDataSetChanged();
                        // Throws ClassCastException if the listener that was set is of any other
                        // type.
                        MainActivityItemClickListener clickListener = (MainActivityItemClickListener) listener;
                        // Asks the row list's parents not to intercept the rest of this touch
                        // gesture.
                        clickListener.activity.moreRecyclerView.requestDisallowInterceptTouchEvent(true);
                        CoolCameraMainActivity activity = clickListener.activity;
                        switch (position) {
                            case 0: {
                                // Every tap closes the panel and the more layout. Settings is only
                                // launched when DeviceUtils.isFastClick does not flag the tap
                                // against activity.lastClickTime.
                                if (activity.isPanelShowing()) {
                                    activity.hidePanel();
                                }
                                activity.hideMoreLayout();
                                if (DeviceUtils.isFastClick(activity.lastClickTime)) {
                                    break;
                                }
                                Intent intent = new Intent(activity, CoolCameraSettingsActivity.class);
                                // Passes the current camera facing and collage mode to the
                                // settings screen.
                                intent.putExtra("isCameraFacingFront", activity.preview.isFacingFront);
                                intent.putExtra("isCollageMode", activity.collageMode);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.activity_in, 0);
                                break;
                            }
                            case 1: {
                                // HDR is toggled only when video controls are hidden, HDR is
                                // supported and food mode is off; the row's current key decides
                                // the direction. With camera API version 2, hdrOpened is set to
                                // match the new state.
                                if (!activity.videoControlsShown && activity.isHdrSupported() && !activity.isFoodModeOn()) {
                                    if (activity.moreItems.get(1).equals("hdr_off")) {
                                        activity.openHdr();
                                        if (CameraFlags.apiVersion == 2) {
                                            activity.hdrOpened = true;
                                        }
                                        break;
                                    }
                                    activity.closeHdr();
                                    if (CameraFlags.apiVersion == 2) {
                                        activity.hdrOpened = false;
                                    }
                                    break;
                                }
                                // Reached when the checks above fail. The not-supported toast
                                // appears only when video controls are hidden and food mode is
                                // off, which leaves HDR being unsupported as the cause. An
                                // exception from the toast is swallowed so the tap still
                                // completes.
                                if (!activity.isFoodModeOn() && !activity.videoControlsShown) {
                                    try {
                                        ToastUtils.makeText(activity, activity.getResources().getString(R.string.not_support_hdr), Toast.LENGTH_SHORT)
                                                .show();
                                    } catch (Exception ignored) {}
                                }
                                break;
                            }
                            case 2: {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor editor = prefs.edit();
                                // Grid cycles between none and 3x3. A stored none (also the
                                // default when unset) becomes 3x3, and a stored 3x3 falls back to
                                // none. Any other stored value, e.g. preference_grid_square, is
                                // written back unchanged.
                                String grid = "preference_grid_none";
                                String current = prefs.getString("preference_grid", "preference_grid_none");
                                if (current.equals("preference_grid_none")) {
                                    grid = "preference_grid_3x3";
                                } else if (!current.equals("preference_grid_3x3")) {
                                    grid = current;
                                }
                                editor.putString("preference_grid", grid);
                                editor.apply();
                                // strip the "preference_" prefix
                                activity.moreItems.set(2, grid.substring(11, grid.length()));
                                activity.moreAdapter.notifyDataSetChanged();
                                break;
                            }
                            case 3: {
                                // The touch state lives only in the row key; no preference is
                                // written here.
                                if (activity.moreItems.get(3).equals("touch_off")) {
                                    activity.moreItems.set(3, "touch_on");
                                } else {
                                    activity.moreItems.set(3, "touch_off");
                                }
                                activity.moreAdapter.notifyDataSetChanged();
                                break;
                            }
                            case 4: {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor editor = prefs.edit();
                                // The stored flag (default false) is the source of truth. The row
                                // is set to the opposite of the old value and then the flag is
                                // inverted, so the row and the preference agree.
                                boolean soundOn = prefs.getBoolean("preference_shutter_sound", false);
                                if (soundOn) {
                                    activity.moreItems.set(4, "sound_off");
                                } else {
                                    activity.moreItems.set(4, "sound_on");
                                }
                                activity.moreAdapter.notifyDataSetChanged();
                                editor.putBoolean("preference_shutter_sound", !soundOn);
                                editor.apply();
                                break;
                            }
                            case 5: {
                                // Turning the vignette on first closes HDR if it is on. With
                                // camera API version 2 the strength seek bar stays hidden and
                                // vignetteOpened is set; otherwise the bar is shown. Either way
                                // its progress is reset to 5.
                                if (activity.moreItems.get(5).equals("vignette_off")) {
                                    if (activity.isHdrOn()) {
                                        activity.closeHdr();
                                    }
                                    activity.moreItems.set(5, "vignette_on");
                                    activity.preview.setVignetteEnabled(true);
                                    if (CameraFlags.apiVersion == 2) {
                                        activity.vignetteSeekBar.setVisibility(View.GONE);
                                    } else {
                                        activity.vignetteSeekBar.setVisibility(View.VISIBLE);
                                    }
                                    activity.vignetteSeekBar.setProgress(5);
                                    activity.moreAdapter.notifyDataSetChanged();
                                    if (CameraFlags.apiVersion == 2) {
                                        activity.vignetteOpened = true;
                                    }
                                    break;
                                }
                                // Turning it off goes through the activity's closeVignette; here
                                // only the API version 2 flag is cleared.
                                activity.closeVignette();
                                if (CameraFlags.apiVersion == 2) {
                                    activity.vignetteOpened = false;
                                }
                                break;
                            }
                            case 6: {
                                // Three-step cycle. tilt_shift_off opens radial tilt-shift,
                                // tilt_shift_on switches to line tilt, and tilt_line_shift or any
                                // other value closes tilt-shift.
                                if (activity.moreItems.get(6).equals("tilt_shift_off")) {
                                    activity.openTiltShift();
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                    // The first opening shows a one-time hint toast at the bottom,
                                    // raised by a quarter of the screen height (600 pixels on a
                                    // 2400-pixel screen). The flag is cleared even if showing the
                                    // toast throws.
                                    if (prefs.getBoolean("preference_first_open_tilt_shift", true)) {
                                        try {
                                            int screenHeight = DeviceUtils.getScreenHeight();
                                            ToastUtils toast = ToastUtils.makeText(activity, "", Toast.LENGTH_SHORT);
                                            toast.setView(View.inflate(activity, R.layout.toast_view, null));
                                            toast.toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
                                            toast.show();
                                        } catch (Exception ignored) {}
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("preference_first_open_tilt_shift", false);
                                        editor.apply();
                                    }
                                    activity.updateTiltShiftView();
                                    // Hides the hint, the indicator and the overlay while
                                    // tilt-shift is active.
                                    activity.hintView.setVisibility(View.INVISIBLE);
                                    activity.indicatorView.setVisibility(View.INVISIBLE);
                                    activity.overlayLayout.setVisibility(View.INVISIBLE);
                                } else if (activity.moreItems.get(6).equals("tilt_shift_on")) {
                                    // Switching from radial to line tilt disables radial tilt and,
                                    // in food mode, sets a color-temperature tilt-shift
                                    // preference. It then closes HDR and reduction if either is
                                    // on, and enables line tilt.
                                    activity.preview.setTiltShiftEnabled(false);
                                    if (activity.isFoodModeOn()) {
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity)
                                                .edit();
                                        editor.putBoolean("preference_color_temperature_tilt_shift", true);
                                        editor.apply();
                                    }
                                    if (activity.isHdrOn()) {
                                        activity.closeHdr();
                                    }
                                    if (activity.isReductionOn) {
                                        activity.closeReduction();
                                    }
                                    activity.moreItems.set(6, "tilt_line_shift");
                                    activity.preview.setLineTiltShiftEnabled(true);
                                    activity.updateTiltShiftView();
                                    activity.hintView.setVisibility(View.INVISIBLE);
                                    activity.indicatorView.setVisibility(View.INVISIBLE);
                                    activity.overlayLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    activity.closeTiltShift();
                                }
                                activity.moreAdapter.notifyDataSetChanged();
                                break;
                            }
                            case 7: {
                                // The row key picks open or close; the activity handles the rest
                                // of the state.
                                if (activity.moreItems.get(7).equals("reduction_off")) {
                                    activity.openReduction();
                                    break;
                                }
                                activity.closeReduction();
                                break;
                            }
                            case 8: {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor editor = prefs.edit();
                                // Works like the shutter-sound toggle: the stored flag, default
                                // false, is inverted and the row shows the new value.
                                boolean straightenOn = prefs.getBoolean("preference_straighten", false);
                                if (straightenOn) {
                                    activity.moreItems.set(8, "straighten_off");
                                } else {
                                    activity.moreItems.set(8, "straighten_on");
                                }
                                activity.moreAdapter.notifyDataSetChanged();
                                editor.putBoolean("preference_straighten", !straightenOn);
                                editor.apply();
                                break;
                            }
                            case 9:
                                // The activity does the whole toggle; the row is not touched here.
                                activity.toggleNightScene();
                                break;
                            case 10: {
                                // proOpened is set to true on open and cleared on close.
                                if (activity.moreItems.get(10).equals("pro_off")) {
                                    activity.openProMode();
                                    activity.proOpened = true;
                                    break;
                                }
                                activity.closeProMode();
                                if (activity.proOpened) {
                                    activity.proOpened = false;
                                }
                                break;
                            }
                            case 11: {
                                // Opening food mode marks the HDR row "hdr_useless", which the
                                // tint rules draw gray. Closing always restores "hdr_off",
                                // whatever HDR's state was before.
                                if (activity.moreItems.get(11).equals("food_off")) {
                                    activity.openFoodMode();
                                    activity.foodOpened = true;
                                    activity.moreItems.set(1, "hdr_useless");
                                    activity.moreAdapter.notifyDataSetChanged();
                                    break;
                                }
                                activity.closeFoodMode();
                                if (activity.foodOpened) {
                                    activity.foodOpened = false;
                                }
                                activity.moreItems.set(1, "hdr_off");
                                activity.moreAdapter.notifyDataSetChanged();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        }
        // Fills itemViews with items.size() entries. Each one is the li_adapter view looked up in
        // currentView.
        itemViews.clear();
        for (int i = 0; i < items.size(); i++) {
            itemViews.add(currentView.findViewById(R.id.li_adapter));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The ratio decides the layout: 2.0 inflates item_more_max and 1.78 inflates item_more.
        // The view is also kept in currentView.
        if (CoolCameraMainActivity.aspectRatio > 1.9) currentView = LayoutInflater.from(context).inflate(R.layout.item_more_max, parent, false);
        else currentView = LayoutInflater.from(context).inflate(R.layout.item_more, parent, false);

        return new MoreViewHolder(currentView);
    }

    /**
     * Keeps the icon and label views so bind does not look them up again for each row.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CoolMarqueeTextView name;

        public MoreViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_more);
            name = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Has no methods. It only types the stored listener, which bind casts to
     * MainActivityItemClickListener.
     */
    public interface MoreItemClickListener {
    }


    /**
     * Only rows bound after this call get click handlers. Rows already on screen have none until
     * they are rebound.
     */
    public void setOnItemClickListener(MoreItemClickListener listener) {
        this.listener = listener;
    }
}
