/*
 * Builds the camera settings screen from a preference XML resource and keeps it in step with the
 * default SharedPreferences. onCreate loads the layout chosen by screen size. It sets each list
 * preference's summary from the stored value and attaches change and click listeners. Those
 * listeners refresh summaries, report choices through CameraUtils.trackSetting, or open screens
 * and dialogs. The resolution and video-size lists get their entries and defaults from device
 * flags stored in the same preferences and from the application's totalMemory. Navigation clicks
 * share the lastClickTime field as a 500 ms debounce, and the nested FolderPickerFragment stores
 * the chosen save folder when dismissed.
 */
package app.camera.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.state.StateChecker;
import app.feedback.DensityUtils;
import lib.common.core.utils.helper.AppUtils;
import app.util.helper.CommonHelpers;
import app.toast.ToastUtils;

import com.camera.function.main.privacy.CoolCameraPrivacyDetailActivity;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolCameraSettingsActivity;
import com.camera.function.main.ui.CoolManageStickerActivity;
import com.feedback.FeedbackMainActivity;

import cool.s20.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机设置的fragment
 *
 */
public class CameraSettingsFragment extends PreferenceFragment {

    /**
     * Read from the fragment arguments in onCreate. When true, both photo resolution lists are
     * disabled. The arguments bundle must be present, or onCreate throws before reading it.
     */
    public boolean isCollageMode;
    /**
     * Time of the last accepted click, shared by the version, feedback, rate, share, privacy and
     * sticker handlers. A tap on any of them within 500 ms of an accepted tap on another is
     * ignored. It starts at zero, so the first click always passes the check.
     */
    public long lastClickTime;


    /**
     * Static, so it is shared by every instance. It stays false unless set before onCreate runs,
     * and while false onCreate removes the face detection entry from the preference_common
     * category.
     */
    public static boolean faceDetectionSupported;

    /**
     * These four lists are null until onCreate looks them up by key. initQualityPreferences uses
     * the two resolution lists, so it has to run after that lookup.
     */
    public ListPreference rearResolutionPref;
    public ListPreference frontResolutionPref;
    public ListPreference rearVideoSizePref;
    public ListPreference frontVideoSizePref;

    /**
     * Shows a short warning toast when the application's totalMemory is 2048 or less, and
     * otherwise does nothing. Any exception is swallowed, such as getResources on a fragment that
     * is not attached. Example: totalMemory 1536 shows the toast; 3072 shows nothing.
     */
    public static void applyRearVideoSize(CameraSettingsFragment fragment) {
        try {
            if (CoolCameraApplication.totalMemory <= 2048L) {
                ToastUtils.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.might_fail_record_video), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the size with the greatest height, comparing heights only; width plays no part. The
     * test is strict, so on a tie the earlier entry wins, and an empty list gives null. Example:
     * heights 1080, 2160, 2160 return the first 2160 entry.
     */
    public static Camera.Size getLargestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) return null;
        Camera.Size maxsize = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (size.height > maxsize.height) {
                maxsize = size;
            }
        }
        return maxsize;
    }

    /**
     * 选取合适的预览尺寸
     */
    public static Camera.Size pickPreviewSize(List<Camera.Size> previewSizes) {
        // Aims at a target height midway between the tallest size and the size nearest the minimum
        // preview height. It first takes the size nearest the target among those at or above both
        // the target and the minimum. If fewer than two qualify, it tries sizes at or below the
        // target, and finally falls back to the near-minimum size. Empty input returns null; once
        // the list is non-empty, neither helper call below can return null.
        if (previewSizes.size() == 0) return null;
        // The minimum comes from CameraUtils and bounds both candidate lists built below.
        int min_height = CameraUtils.getMinPreviewHeight();
        Camera.Size largest = getLargestSize(previewSizes);
        Camera.Size closest = findClosestSizeAbove(previewSizes);
        // Integer division truncates. Example: heights 720, 480, 1080, 2160 with a minimum of 600
        // give largest 2160 and closest 720, so the target is (2160 + 720) / 2 = 1440.
        int target = (largest.height + closest.height) / 2;
        List<Camera.Size> sizes = new ArrayList<>();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            // Both bounds must hold. In the example only the 2160 entry passes, which is a single
            // candidate, so the branch below is skipped.
            if (size.height >= target && size.height >= min_height) sizes.add(size);
        }
        // Needs at least two candidates. A lone size above the target is not chosen here; it is
        // returned only through the final fallback, and only if it is also the near-minimum size.
        if (sizes.size() > 1) {
            Camera.Size chosen = sizes.get(0);
            for (int i = 1; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                // Among sizes above the target, the nearest one is the smallest above it. The
                // strict comparison keeps the earliest entry when two sizes are equally far from
                // the target.
                if (Math.abs(size.height - target) < Math.abs(chosen.height - target)) chosen = size;
            }
            // On one specific device model and manufacturer, a chosen 3840x2160 size is swapped
            // for the first candidate that passes the check below. If none passes, the 3840x2160
            // choice is still returned.
            if (android.os.Build.MODEL.equals("MI MAX") && android.os.Build.MANUFACTURER.equals("Xiaomi") && chosen.height == 2160 && chosen.width == 3840) {
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size size = sizes.get(i);
                    if (size.height != 2160 && size.width != 3840)
                        return size;
                }
            }
            return chosen;
        }
        // Fallback to sizes no taller than the target but at least the minimum. Continuing the
        // example, 720 and 1080 qualify, and 1080 is nearer to 1440, so 1080 is returned.
        List<Camera.Size> sizes_below = new ArrayList<>();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            if (size.height <= target && size.height >= min_height) sizes_below.add(size);
        }
        if (sizes_below.size() > 0) {
            Camera.Size chosen = sizes_below.get(0);
            for (int i = 1; i < sizes_below.size(); i++) {
                Camera.Size size = sizes_below.get(i);
                if (Math.abs(target - size.height) < Math.abs(target - chosen.height))
                    chosen = size;
            }
            return chosen;
        }
        // Reached when neither pass finds a size, for example when every height is below the
        // minimum. In that case the first list entry comes back even though it is below the
        // minimum.
        return closest;
    }

    /* 找高度尺寸最接近的size。
     * 优先选择不小于最小预览高度的尺寸。
     */
    public static Camera.Size findClosestSizeAbove(List<Camera.Size> previewSizes) {
        // Finds the height nearest the minimum preview height among sizes at or above it. The
        // first entry is the starting candidate without being checked against the minimum. Later
        // entries replace it only when strictly nearer and at or above the minimum. Example with
        // minimum 600: heights 720, 480, 1080 give 720, while heights 480, 720 keep 480 because
        // both are 120 away.
        if (previewSizes.size() == 0) return null;
        int min_height = CameraUtils.getMinPreviewHeight();
        Camera.Size closest = previewSizes.get(0);
        for (int i = 1; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            if (Math.abs(size.height - min_height) < Math.abs(closest.height - min_height) && size.height >= min_height) {
                closest = previewSizes.get(i);
            }
        }
        return closest;
    }

    /**
     * 更新后置和前置相机拍照质量的配置
     *
     * @param type 0 为后置，其他为前置
     */
    public final void initQualityPreferences(int type) {
        // Fills the photo quality list for one camera: 0 means rear, any other value means front.
        // Entries and values come from resource arrays, the summary comes from the stored key, and
        // a listener keeps the summary in step with later choices. Everything runs inside a try
        // block, so an exception such as a null preference field ends the method silently.
        try {
            if (type == 0) {
                rearResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                rearResolutionPref.setEntryValues(R.array.preference_rear_camera_quality_values);
                // A stored value that matches none of the three keys leaves the summary unchanged.
                String value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_resolution", null);
                if (value != null) {
                    if (value.equals("rear_camera_quality_high"))
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    else if (value.equals("rear_camera_quality_medium"))
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    else if (value.equals("rear_camera_quality_low"))
                        rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                } else {
                    // With nothing stored, setValue persists the resource default into the
                    // preferences. The summary is then set to medium directly rather than looked
                    // up from that default.
                    rearResolutionPref.setValue(getResources().getString(R.string.preference_default_rear_camera_quality));
                    rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                // Runs before the new value is saved. Returning true lets the save go ahead, and
                // an unrecognised value saves without changing the summary.
                rearResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object obj) {
                        String value = obj.toString();
                        if (value != null) {
                            if (value.equals("rear_camera_quality_high")) {
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_high, preference);
                            } else if (value.equals("rear_camera_quality_medium")) {
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_medium, preference);
                            } else if (value.equals("rear_camera_quality_low")) {
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_low, preference);
                            }
                        }
                        return true;
                    }
                });
            } else {
                // Front branch: the same steps as the rear branch, using the front value array and
                // the front_camera_* keys.
                frontResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                frontResolutionPref.setEntryValues(R.array.preference_front_camera_quality_values);
                String value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_resolution", null);
                if (value != null) {
                    if (value.equals("front_camera_quality_high"))
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    else if (value.equals("front_camera_quality_medium"))
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    else if (value.equals("front_camera_quality_low"))
                        frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                } else {
                    // Same first-run handling as the rear branch, with the front default string.
                    frontResolutionPref.setValue(getResources().getString(R.string.preference_default_front_camera_quality));
                    frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                frontResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object obj) {
                        String value = obj.toString();
                        if (value != null) {
                            if (value.equals("front_camera_quality_high"))
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_high, preference);
                            else if (value.equals("front_camera_quality_medium"))
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_medium, preference);
                            else if (value.equals("front_camera_quality_low"))
                                CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.picture_quality_low, preference);
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the settings and wires every preference in one pass. Every key passed to
     * findPreference must exist in both XML resources, because the results are used without null
     * checks. The four resolution and video-size fields are assigned near the end, and
     * initQualityPreferences is called only after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing isCollageMode key reads as false.
        isCollageMode = getArguments().getBoolean("isCollageMode", false);
        // Screen size class large or xlarge selects the alternative layout resource; small and
        // normal screens use the default one.
        final boolean isLargeFactor = (getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isLargeFactor) {
            addPreferencesFromResource(R.xml.preferences_4_x);
        } else {
            addPreferencesFromResource(R.xml.preferences);
        }

        // 对 "防闪烁" 设置项的处理
        final ListPreference antibandingPref = (ListPreference) findPreference("preference_antibanding");
        // The default of Auto means a summary is set even on first run. Each of the four
        // recognised values, compared ignoring case, sets the same summary resource; any other
        // value sets none.
        String antibanding = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_antibanding", "Auto");
        if (antibanding != null) {
            if (antibanding.equalsIgnoreCase("off"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_antibanding_summary, antibandingPref);
            else if (antibanding.equalsIgnoreCase("50hz"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_antibanding_summary, antibandingPref);
            else if (antibanding.equalsIgnoreCase("60hz"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_antibanding_summary, antibandingPref);
            else if (antibanding.equalsIgnoreCase("auto"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_antibanding_summary, antibandingPref);
        }
        // Updates antibandingPref, captured above, rather than the preference argument; both refer
        // to the same object here.
        antibandingPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equalsIgnoreCase("off"))
                        CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_antibanding_summary, antibandingPref);
                    else if (value.equalsIgnoreCase("50hz"))
                        CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_antibanding_summary, antibandingPref);
                    else if (value.equalsIgnoreCase("60hz"))
                        CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_antibanding_summary, antibandingPref);
                    else if (value.equalsIgnoreCase("auto"))
                        CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_antibanding_summary, antibandingPref);
                }
                return true;
            }
        });

        // 对 "默认摄像头" 设置项的处理
        final ListPreference defaultCameraPref = (ListPreference) findPreference("preference_default_camera");
        // No default is passed, so before any choice is stored the summary stays as defined in
        // XML.
        String defaultCamera = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_default_camera", null);
        if (defaultCamera != null) {
            if (defaultCamera.equals("default_rear_camera"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_rear_camera, defaultCameraPref);
            else if (defaultCamera.equals("default_front_camera"))
                CommonHelpers.setListPreferenceSummary(this, R.string.preference_front_camera, defaultCameraPref);
        }
        // Besides updating the summary, each recognised choice is reported through
        // CameraUtils.trackSetting with a fixed English label.
        defaultCameraPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equals("default_rear_camera")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_rear_camera, preference);
                        CameraUtils.trackSetting(getActivity(), "Rear camera");
                    } else if (value.equals("default_front_camera")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_front_camera, preference);
                        CameraUtils.trackSetting(getActivity(), "Front camera");
                    }
                }
                return true;
            }
        });
        defaultCameraPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        final ListPreference dateFormatPref = (ListPreference) findPreference("preference_stamp_dateformat");
        // Three of the formats show their pattern text literally, while default and none show
        // localized strings. An unrecognised value leaves the XML summary.
        String selectedDateFormat = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_dateformat", null);
        if (selectedDateFormat != null) {
            if (selectedDateFormat.equals("preference_stamp_dateformat_default"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_default, dateFormatPref);
            else if (selectedDateFormat.equals("preference_stamp_dateformat_yyyymmdd"))
                dateFormatPref.setSummary("yyyy/mm/dd");
            else if (selectedDateFormat.equals("preference_stamp_dateformat_ddmmyyyy"))
                dateFormatPref.setSummary("dd/mm/yyyy");
            else if (selectedDateFormat.equals("preference_stamp_dateformat_mmddyyyy"))
                dateFormatPref.setSummary("mm/dd/yyyy");
            else if (selectedDateFormat.equals("preference_stamp_dateformat_none"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, dateFormatPref);
        }
        // The literal patterns double as the labels sent to trackSetting.
        dateFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_dateformat_default")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_default, preference);
                        CameraUtils.trackSetting(getActivity(), "Default");
                    } else if (value.equals("preference_stamp_dateformat_yyyymmdd")) {
                        preference.setSummary("yyyy/mm/dd");
                        CameraUtils.trackSetting(getActivity(), "yyyy/mm/dd");
                    } else if (value.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        preference.setSummary("dd/mm/yyyy");
                        CameraUtils.trackSetting(getActivity(), "dd/mm/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_mmddyyyy")) {
                        preference.setSummary("mm/dd/yyyy");
                        CameraUtils.trackSetting(getActivity(), "mm/dd/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_none")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, preference);
                        CameraUtils.trackSetting(getActivity(), "None");
                    }
                }
                return true;
            }
        });
        dateFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        final ListPreference timeFormatPref = (ListPreference) findPreference("preference_stamp_timeformat");
        // The stored time format selects one of four localized summaries; any other value leaves
        // the XML summary.
        String selectedTimeFormat = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_timeformat", null);
        if (selectedTimeFormat != null) {
            if (selectedTimeFormat.equals("preference_stamp_timeformat_default"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_default, timeFormatPref);
            else if (selectedTimeFormat.equals("preference_stamp_timeformat_12hour"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_12_hour, timeFormatPref);
            else if (selectedTimeFormat.equals("preference_stamp_timeformat_24hour"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_24_hour, timeFormatPref);
            else if (selectedTimeFormat.equals("preference_stamp_timeformat_none"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, timeFormatPref);
        }
        // The tracking labels are fixed English strings, independent of the localized summary that
        // is displayed.
        timeFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_timeformat_default")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_default, preference);
                        CameraUtils.trackSetting(getActivity(), "Default");
                    } else if (value.equals("preference_stamp_timeformat_12hour")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_12_hour, preference);
                        CameraUtils.trackSetting(getActivity(), "12 hour");
                    } else if (value.equals("preference_stamp_timeformat_24hour")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_24_hour, preference);
                        CameraUtils.trackSetting(getActivity(), "24 hour");
                    } else if (value.equals("preference_stamp_timeformat_none")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, preference);
                        CameraUtils.trackSetting(getActivity(), "None");
                    }
                }
                return true;
            }
        });
        timeFormatPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        final ListPreference volumePref = (ListPreference) findPreference("preference_volume");
        // Maps the stored volume key action to one of four localized summaries; no other values
        // are handled.
        String selectedVolume = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_volume", null);
        if (selectedVolume != null) {
            if (selectedVolume.equals("volume_take_pictures"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_take_pictures, volumePref);
            else if (selectedVolume.equals("volume_record_video"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_record_video, volumePref);
            else if (selectedVolume.equals("volume_zoom"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_zoom, volumePref);
            else if (selectedVolume.equals("volume_system_volume"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_system_volum, volumePref);
        }
        volumePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equals("volume_take_pictures")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_take_pictures, preference);
                        CameraUtils.trackSetting(getActivity(), "Take pictures");
                    } else if (value.equals("volume_record_video")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_record_video, preference);
                        CameraUtils.trackSetting(getActivity(), "Record video");
                    } else if (value.equals("volume_zoom")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_zoom, preference);
                        CameraUtils.trackSetting(getActivity(), "Zoom");
                    } else if (value.equals("volume_system_volume")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_system_volum, preference);
                        CameraUtils.trackSetting(getActivity(), "System volume");
                    }
                }
                return true;
            }
        });
        volumePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        final ListPreference gridPref = (ListPreference) findPreference("preference_grid");
        // Grid style: 3x3 is shown as literal text, and none and square as localized strings.
        String selectedGridPref = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_grid", null);
        if (selectedGridPref != null) {
            if (selectedGridPref.equals("preference_grid_none"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, gridPref);
            else if (selectedGridPref.equals("preference_grid_3x3"))
                gridPref.setSummary("3x3");
            else if (selectedGridPref.equals("preference_grid_square"))
                CommonHelpers.setListPreferenceSummary(CameraSettingsFragment.this, R.string.preference_square, gridPref);
        }
        gridPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    if (value.equals("preference_grid_none")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_none, preference);
                        CameraUtils.trackSetting(getActivity(), "None");
                    } else if (value.equals("preference_grid_3x3")) {
                        preference.setSummary("3x3");
                        CameraUtils.trackSetting(getActivity(), "3x3");
                    } else if (value.equals("preference_grid_square")) {
                        CommonHelpers.setPreferenceSummary(CameraSettingsFragment.this, R.string.preference_square, preference);
                        CameraUtils.trackSetting(getActivity(), "Square");
                    }
                }
                return true;
            }
        });
        gridPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        final ListPreference timerPref = (ListPreference) findPreference("preference_timer");
        // There is no table of known values here; any stored value is shown as-is, followed by the
        // unit string. A stored 3 shows as 3 plus that unit.
        String selectedTimerPref = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_timer", null);
        if (selectedTimerPref != null) {
            timerPref.setSummary(CommonHelpers.newBuilderWith(selectedTimerPref).append(getResources().getString(R.string.preference_unit_s)).toString());
        }
        // The raw value is reported with a capital S appended, so choosing 10 reports 10S whatever
        // unit text is displayed.
        timerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(final Preference preference, Object obj) {
                String value = obj.toString();
                if (value != null) {
                    preference.setSummary(CommonHelpers.newBuilderWith(value).append(getResources().getString(R.string.preference_unit_s)).toString());
                    CameraUtils.trackSetting(getActivity(), value + "S");
                }
                return true;
            }
        });
        timerPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        //设置软件版本号
        Preference versionPref = findPreference("preference_version");
        // The summary is a fixed string built in code, and any exception while setting it is
        // ignored.
        try {
            synchronized (CameraSettingsFragment.class) {
                String app_version_name = "v4.1" + "(34)";
                versionPref.setSummary(app_version_name);
            }
        } catch (Exception e) {
        }
        // Opens the store page for this package through AppUtils, debounced by lastClickTime. When
        // StateChecker reports the current camera id as active, it returns early without updating
        // lastClickTime.
        versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (StateChecker.isActive(CameraUtils.getCameraId())) {
                        return true;
                    }
                    AppUtils.openStorePage(getActivity(), getActivity().getPackageName());
                    lastClickTime = System.currentTimeMillis();
                }

                // Returns false on every path except the early return for an active camera.
                return false;
            }
        });

        //点击反馈按钮，跳转到反馈页面。
        Preference feedbackPref = findPreference("preference_feedback");
        // Starts the feedback activity only when the package manager can resolve it, so an
        // unresolvable intent does nothing instead of throwing. The debounce time is updated
        // either way.
        feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                if (System.currentTimeMillis() - lastClickTime > 500) {

                    Intent feedbackIntent = new Intent(getActivity(), FeedbackMainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a feedback activity already in the task by
                    // closing the activities above it.
                    feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PackageManager pm = getActivity().getPackageManager();
                    if (pm.resolveActivity(feedbackIntent, 0) != null) {
                        getActivity().startActivity(feedbackIntent);
                        // Custom enter animation, with no exit animation for the settings screen.
                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }

                return false;
            }

        });

        Preference ratePref = findPreference("preference_rate");
        // Builds and shows a rating dialog unless the current camera is reported active. The
        // debounce time is updated even when the dialog is skipped.
        ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (!StateChecker.isActive(CameraUtils.getCameraId())) {
                        //弹出星级评分对话框
                        View rateDialogView = View.inflate(getActivity(), R.layout.dialog_rate_style_one, null);
                        // All four views must exist in the inflated layout; they are used without
                        // null checks.
                        final ImageView closeButton = rateDialogView.findViewById(R.id.close);
                        final TextView rateContentTv = rateDialogView.findViewById(R.id.content);
                        final Button rateButton = rateDialogView.findViewById(R.id.rate);
                        final TextView rateLater = rateDialogView.findViewById(R.id.later);

                        // The typeface is loaded from the assets folder on every click. A missing
                        // font file throws here, outside the try block below.
                        rateContentTv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf"));

                        final Dialog mRatingDialog = new Dialog(getActivity());

                        mRatingDialog.setContentView(rateDialogView);
                        // A transparent window background means only the inflated layout is drawn,
                        // not the default dialog background.
                        mRatingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The title divider is looked up by name at runtime. When the platform
                        // defines no such view, the lookup finds nothing and the null check skips
                        // it.
                        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = mRatingDialog.findViewById(dividerId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // Each button listener receives this fragment and the dialog it belongs
                        // to.
                        closeButton.setOnClickListener(new DialogCloseListener(CameraSettingsFragment.this, mRatingDialog));
                        rateLater.setOnClickListener(new RateLaterListener(CameraSettingsFragment.this, mRatingDialog));
                        rateButton.setOnClickListener(new RateNowListener(CameraSettingsFragment.this, mRatingDialog));

                        try {
                            // Size and position are adjusted after show, and the modified layout
                            // parameters are written back with setAttributes at the end. Any
                            // exception here is ignored.
                            mRatingDialog.show();

                            WindowManager.LayoutParams wlp = mRatingDialog.getWindow().getAttributes();
                            // Fixed width of 330 dp, converted to pixels and rounded; the height
                            // wraps the content.
                            wlp.width = Math.round(DensityUtils.dpToPx(getActivity(), 330.0F));
                            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            wlp.gravity = Gravity.CENTER_VERTICAL;
                            // Screens with an aspect ratio above 1.8 shift the dialog up by 20
                            // scaled dp, and others by 45. A negative y moves it above the
                            // vertical centre.
                            if (CoolCameraMainActivity.aspectRatio > 1.8) {
                                wlp.y = -Math.round(CameraUtils.scaleDp(getActivity(), 20.0F));
                            } else {
                                wlp.y = -Math.round(CameraUtils.scaleDp(getActivity(), 45.0F));
                            }
                            // The back button cancels the dialog; a tap outside does not.
                            mRatingDialog.setCancelable(true);
                            mRatingDialog.setCanceledOnTouchOutside(false);
                            mRatingDialog.getWindow().setAttributes(wlp);
                        } catch (Exception e) {
                        }
                    }

                    // Set after the dialog attempt, so the 500 ms window starts here even when the
                    // camera was active and no dialog appeared.
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        // 对 "分享" 设置项的处理
        Preference sharePref = findPreference("preference_share");
        // Sends a plain-text share chooser with a subject and message from resources, debounced by
        // lastClickTime.
        sharePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // This handler checks CameraUtils.isCameraUnavailable, not StateChecker. Any
                    // failure to start the chooser is ignored.
                    if (!CameraUtils.isCameraUnavailable(CameraUtils.getCameraId())) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
                            getActivity().startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.preference_share)));
                        } catch (Exception e) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }

                return false;
            }
        });

        // 缩放时是否切换摄像头
        Preference zoomLensPref = findPreference("preference_photo_zoom_lens");
        // Like the switch listeners that follow, this returns true in both branches, so every
        // toggle is saved by the framework.
        zoomLensPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference faceDetectionPref = findPreference("preference_face_detection");
        faceDetectionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference findPreference_focus_shoot = findPreference("preference_photo_focus_shoot");
        findPreference_focus_shoot.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        SwitchPreference mSwitchPreference = (SwitchPreference) findPreference("preference_review_pictures");
        // The switch is set from the default SharedPreferences, read through the application
        // context; a missing key counts as false.
        SharedPreferences mysharedPreference = PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext);
        if (mysharedPreference.getBoolean("preference_review_pictures", false))
            mSwitchPreference.setChecked(true);
        else
            mSwitchPreference.setChecked(false);
        mSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference F_CamerafindPreference = findPreference("preference_f_camera_mirror");
        F_CamerafindPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference shutterSoundFindPreference = findPreference("preference_shutter_sound");
        shutterSoundFindPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference floatBadgeCameraFindPreference = findPreference("preference_floating_camera_button");
        floatBadgeCameraFindPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference floatSleepCameraFindPreference = findPreference("preference_sleep_mode");
        floatSleepCameraFindPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object obj) {
                if (((Boolean) obj).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });


        Preference mPrivacyPreference = findPreference("preference_privacy_policy");
        // Opens the privacy detail screen with the same debounce and enter animation as the other
        // navigation entries.
        mPrivacyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    //跳转到隐私政策界面
                    Intent mPrivacyIntent = new Intent(getActivity(), CoolCameraPrivacyDetailActivity.class);
                    getActivity().startActivity(mPrivacyIntent);
                    getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        // Looked up only after all the other handlers are wired; until this point the four fields
        // are null.
        rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
        frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");

        rearVideoSizePref = (ListPreference) findPreference("rear_camera_video_size");
        frontVideoSizePref = (ListPreference) findPreference("front_camera_video_size");

        // All four lists start with the same three entries and values and a default of "1". The
        // code below replaces the entries and values of each list from resource arrays, but leaves
        // that default in place.
        String[] entries = {"1", "2", "3"};
        rearResolutionPref.setEntries(entries);
        rearResolutionPref.setEntryValues(entries);
        rearResolutionPref.setDefaultValue("1");

        frontResolutionPref.setEntries(entries);
        frontResolutionPref.setEntryValues(entries);
        frontResolutionPref.setDefaultValue("1");

        rearVideoSizePref.setEntries(entries);
        rearVideoSizePref.setEntryValues(entries);
        rearVideoSizePref.setDefaultValue("1");

        frontVideoSizePref.setEntries(entries);
        frontVideoSizePref.setEntryValues(entries);
        frontVideoSizePref.setDefaultValue("1");

        // Front first, then rear. Each call touches only its own list, so the order does not
        // change the result.
        initQualityPreferences(1);
        //更新后置相机拍照质量的配置
        initQualityPreferences(0);
        // This and the later lookups all read the default SharedPreferences. The flags
        // is_support_4k_record and is_support_preview_square_1440 read as false when absent.
        SharedPreferences rightSP = PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext);

        // Devices flagged for 4K recording get the arrays in this branch and
        // RearVideoSizePreferenceListener. Others get the rear-only arrays and
        // VideoSizePreferenceListener. In both branches the square-1440 flag selects the square
        // variant.
        if (rightSP.getBoolean("is_support_4k_record", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("is_support_preview_square_1440", false)) {
                rearVideoSizePref.setEntries(R.array.preference_video_size_square_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_video_size_square_values);
            } else {
                rearVideoSizePref.setEntries(R.array.preference_video_size_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_video_size_values);
            }

            // While change_rear_video_size is false, each time the screen opens the stored value
            // is replaced by a default chosen from totalMemory. 1024 or less gives VGA, above 1024
            // up to 2048 gives HD, and above 2048 gives FHD. Example: totalMemory 1536 stores the
            // preference_default_front_camera_video_size string with the HD summary.
            if (!PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("change_rear_video_size", false)) {
                if (CoolCameraApplication.totalMemory <= 1024L) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (CoolCameraApplication.totalMemory > 1024L && CoolCameraApplication.totalMemory <= 2048L) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                // Once that flag is set, the summary follows the stored key; an unrecognised key
                // leaves the XML summary.
                String videoSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (videoSize != null) {
                    if (videoSize.equals("video_size_uhd"))
                        rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
                    else if (videoSize.equals("video_size_fhd"))
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    else if (videoSize.equals("video_size_1_1"))
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    else if (videoSize.equals("video_size_hd"))
                        rearVideoSizePref.setSummary("HD 1280x720");
                    else if (videoSize.equals("video_size_vga"))
                        rearVideoSizePref.setSummary("VGA 640x480");
                }
            }
            rearVideoSizePref.setOnPreferenceChangeListener(new RearVideoSizePreferenceListener(this));

        } else {
            if (PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("is_support_preview_square_1440", false)) {
                rearVideoSizePref.setEntries(R.array.preference_rear_video_size_square_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_square_values);
            } else {
                rearVideoSizePref.setEntries(R.array.preference_rear_video_size_entries);
                rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_values);
            }

            // Same memory thresholds and defaults as in the 4K branch.
            if (!PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("change_rear_video_size", false)) {
                if (CoolCameraApplication.totalMemory <= 1024L) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (CoolCameraApplication.totalMemory > 1024L && CoolCameraApplication.totalMemory <= 2048L) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                // This table has no UHD case, so a stored video_size_uhd key leaves the summary
                // unchanged.
                String videoSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (videoSize != null) {
                    if (videoSize.equals("video_size_fhd"))
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    else if (videoSize.equals("video_size_1_1"))
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    else if (videoSize.equals("video_size_hd"))
                        rearVideoSizePref.setSummary("HD 1280x720");
                    else if (videoSize.equals("video_size_vga"))
                        rearVideoSizePref.setSummary("VGA 640x480");
                }
            }
            rearVideoSizePref.setOnPreferenceChangeListener(new VideoSizePreferenceListener(this));
        }

        // The front arrays depend only on the square-1440 flag, not on 4K support.
        if (PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("is_support_preview_square_1440", false)) {
            frontVideoSizePref.setEntries(R.array.preference_front_video_size_square_entries);
            frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_square_values);
        } else {
            frontVideoSizePref.setEntries(R.array.preference_front_video_size_entries);
            frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_values);
        }

        // Front defaults have two tiers: 1024 or less gives VGA, and anything larger gives HD.
        // There is no FHD default for the front camera.
        if (!PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext).getBoolean("change_front_video_size", false)) {
            if (CoolCameraApplication.totalMemory <= 1024L) {
                frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                frontVideoSizePref.setSummary("VGA 640x480");
            } else {
                frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                frontVideoSizePref.setSummary("HD 1280x720");
            }
        } else {
            String videoSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_video_size", null);
            if (videoSize != null) {
                if (videoSize.equals("video_size_fhd"))
                    frontVideoSizePref.setSummary("FHD 1920x1080");
                else if (videoSize.equals("video_size_1_1"))
                    frontVideoSizePref.setSummary("1:1 1440x1440");
                else if (videoSize.equals("video_size_hd"))
                    frontVideoSizePref.setSummary("HD 1280x720");
                else if (videoSize.equals("video_size_vga"))
                    frontVideoSizePref.setSummary("VGA 640x480");
            }
        }
        // FrontVideoSizeListener handles front changes whether or not 4K recording is supported.
        frontVideoSizePref.setOnPreferenceChangeListener(new FrontVideoSizeListener(this));

        // In collage mode both photo resolution lists stay visible but are disabled, so they
        // cannot be opened.
        if (isCollageMode) {
            rearResolutionPref.setEnabled(false);
            frontResolutionPref.setEnabled(false);
        } else {
            rearResolutionPref.setEnabled(true);
            frontResolutionPref.setEnabled(true);
        }

        rearResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });

        frontResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                getActivity();
                return true;
            }
        });


        Preference saveLocationPref = findPreference("preference_save_location");
        // Shows FolderPickerFragment tagged FOLDER_FRAGMENT; the chosen folder is saved in its
        // onDismiss. Any exception while showing it is ignored.
        saveLocationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                try {
                    getActivity();
                    FolderPickerFragment folderPickerFragment = new FolderPickerFragment();
                    folderPickerFragment.show(getFragmentManager(), "FOLDER_FRAGMENT");
                } catch (Exception ex) {
                }
                return true;
            }
        });


        Preference manageStickerResource = findPreference("preference_manage_sticker_res");
        // Opens the sticker management screen, debounced by the shared lastClickTime.
        manageStickerResource.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    //跳转到管理贴纸资源界面
                    Intent intent = new Intent(getActivity(), CoolManageStickerActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        //恢复出厂设置
        final Preference resetPref = findPreference("preference_reset");
        // After a yes answer, every key in the default preferences is cleared,
        // show_permission_dialog is written as false, restart_main_activity is broadcast locally
        // and the activity finishes.
        resetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (preference.getKey().equals("preference_reset")) {

                    try {
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.preference_reset).setMessage(R.string.preference_reset_question).setPositiveButton(R.string.answer_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface unuseddialog, int unusedwhich) {
                                getActivity();
                                SharedPreferences.Editor allPrefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                allPrefsEditor.clear();
                                allPrefsEditor.apply();
                                // The flag is written in a separate edit after the clear, so the
                                // clear cannot remove it; it is the only key this handler leaves
                                // set.
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("show_permission_dialog", false).apply();
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // in this process get it.
                                CommonHelpers.broadcastAction("restart_main_activity", LocalBroadcastManager.getInstance(getActivity()));
                                // The activity finishes only after the broadcast has been sent.
                                getActivity().finish();
                            }
                        }).setNegativeButton(R.string.answer_no, null).show();
                    } catch (Exception ex) {
                    }
                }
                return false;
            }
        });

        // Relies on the static flag being set before this fragment is created. The face detection
        // entry must be a direct child of the preference_common category for the removal to work.
        if (!CameraSettingsFragment.faceDetectionSupported) {
            PreferenceCategory pro_pref = (PreferenceCategory) findPreference("preference_common");
            pro_pref.removePreference(findPreference("preference_face_detection"));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // By onResume the view exists, so getView is non-null here. The styling is reapplied on
        // every resume: white background, no list dividers, no overscroll effect and no vertical
        // scrollbar.
        super.onResume();

        getView().setBackgroundColor(Color.WHITE);
        ((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
        ((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);//移除周边阴影
        ((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
    }


    /**
     * Folder chooser dialog whose onDismiss saves the folder held in the inherited selectedFolder
     * field.
     */
    public static class FolderPickerFragment extends BaseDialogFragment {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The host activity must be CoolCameraSettingsActivity; any other host fails this
            // cast.
            CoolCameraSettingsActivity preferenceActivity = (CoolCameraSettingsActivity) getActivity();
            String folder = selectedFolder;
            // Nothing is written when the fragment is detached or no folder was picked.
            if (preferenceActivity != null && folder != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(preferenceActivity);
                // The preference is written only when the folder differs from the save location
                // reported by the activity's storageUtils.
                if (!preferenceActivity.storageUtils.getSaveLocation().equals(folder)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("preference_save_location", folder);
                    editor.apply();
                }
            }
            // The base class dismissal runs after the preference has been written.
            super.onDismiss(dialogInterface);
        }
    }
}
