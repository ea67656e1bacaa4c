/*
 * Lists preview thumbnails for one of seven image-background categories, chosen by type (0 bloom,
 * 1 fire, 2 paint, 3 planet, 4 space, 5 travel, 6 nature), and applies the tapped one to
 * AlriDexActivity. A tap goes through the prime check in onBindViewHolder and then into
 * selectItem. selectItem derives a download URL and cache name, then uses the first source it
 * finds: a cached .jpg in the external files "cutout" folder, an unpacked folder there, or a
 * download shown in a progress dialog. The per-category selected fields record which thumbnail is
 * marked. Both cache branches of selectItem leave only the chosen category's field set.
 */
package com.alriDex;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lib.common.core.utils.helper.AppUtils;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.feedback.DensityUtils;
import app.callbacks.CloseDialogListener;
import app.callbacks.JpgDownloadCallback;
import app.callbacks.ZipDownloadCallback;
import blend.common.storage.file.FileUtils;
import app.resources.Drawables;
import app.resources.Layouts;
import app.resources.ViewIds;

import java.io.File;

public class BgTypeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Category index from 0 to 6, and any other value gives an empty list. Changing it changes
     * getItemCount, so the adapter has to be notified afterwards for RecyclerView to rebind.
     */
    public int type = 0;
    /**
     * Base name such as "fire_3", set by selectItem. The cache lookups and the download target
     * append ".jpg", ".zip" or nothing to it.
     */
    public String cacheFileName;
    /**
     * Set by selectItem for the tapped item and read when the download request is built.
     */
    public String downloadUrl;
    public boolean enabled;
    /**
     * Supplies the package name, preferences, external files dir and background setters, so it
     * must be non-null before any binding or tap.
     */
    public AlriDexActivity activity;
    /**
     * One marker per category, -1 meaning none; a set value is a position within that category's
     * preview array.
     */
    public int selectedTravel = -1;
    public int selectedNature = -1;
    public int selectedSpace = -1;
    public int selectedBloom = -1;
    public int selectedFire = -1;
    public int selectedPaint = -1;
    public int selectedPlanet = -1;

    /**
     * Clears only the marker of the category currently shown, so markers for other categories
     * survive.
     */
    public void clearSelection() {
        switch (type) {
            case 0:
                selectedBloom = -1;
                break;
            case 1:
                selectedFire = -1;
                break;
            case 2:
                selectedPaint = -1;
                break;
            case 3:
                selectedPlanet = -1;
                break;
            case 4:
                selectedSpace = -1;
                break;
            case 5:
                selectedTravel = -1;
                break;
            case 6:
                selectedNature = -1;
                break;

        }
        notifyDataSetChanged();
    }

    public BgTypeImageAdapter(AlriDexActivity activity) {
        this.activity = activity;
    }

    /**
     * Resource of the last tapped preview, set in selectItem. It becomes the download dialog's
     * logo and the download request's tag.
     */
    public int previewRes;
    /**
     * Thirty travel thumbnails in list order. Index i matches the remote and cached file numbered
     * i + 1 in selectItem.
     */
    public int[] travelPreviews = new int[]{
            Drawables.previews_travel_1,
            Drawables.previews_travel_2,
            Drawables.previews_travel_3,
            Drawables.previews_travel_4,
            Drawables.previews_travel_5,
            Drawables.previews_travel_6,
            Drawables.previews_travel_7,
            Drawables.previews_travel_8,
            Drawables.previews_travel_9,
            Drawables.previews_travel_10,
            Drawables.previews_travel_11,
            Drawables.previews_travel_12,
            Drawables.previews_travel_13,
            Drawables.previews_travel_14,
            Drawables.previews_travel_15,
            Drawables.previews_travel_16,
            Drawables.previews_travel_17,
            Drawables.previews_travel_18,
            Drawables.previews_travel_19,
            Drawables.previews_travel_20,
            Drawables.previews_travel_21,
            Drawables.previews_travel_22,
            Drawables.previews_travel_23,
            Drawables.previews_travel_24,
            Drawables.previews_travel_25,
            Drawables.previews_travel_26,
            Drawables.previews_travel_27,
            Drawables.previews_travel_28,
            Drawables.previews_travel_29,
            Drawables.previews_travel_30,
    };
    public int[] naturePreviews = new int[]{
            Drawables.previews_nature_1,
            Drawables.previews_nature_2,
            Drawables.previews_nature_3,
            Drawables.previews_nature_4,
            Drawables.previews_nature_5,
            Drawables.previews_nature_6,
            Drawables.previews_nature_7,
            Drawables.previews_nature_8,
            Drawables.previews_nature_9,
            Drawables.previews_nature_10,
            Drawables.previews_nature_11,
            Drawables.previews_nature_12,
            Drawables.previews_nature_13,
            Drawables.previews_nature_14,
            Drawables.previews_nature_15,
            Drawables.previews_nature_16,
            Drawables.previews_nature_17,
            Drawables.previews_nature_18,
            Drawables.previews_nature_19,
            Drawables.previews_nature_20,
    };

    public int[] spacePreviews = new int[]{
            Drawables.previews_space_1,
            Drawables.previews_space_2,
            Drawables.previews_space_3,
            Drawables.previews_space_4,
            Drawables.previews_space_5,
            Drawables.previews_space_6,
            Drawables.previews_space_7,
            Drawables.previews_space_8,
            Drawables.previews_space_9,
            Drawables.previews_space_10,
    };
    /**
     * Bloom is type 0 and has 12 items. As with every array here, its length sets getItemCount for
     * that type and bounds the positions selectItem receives.
     */
    public int[] bloomPreviews = new int[]{
            Drawables.previews_bloom_1,
            Drawables.previews_bloom_2,
            Drawables.previews_bloom_3,
            Drawables.previews_bloom_4,
            Drawables.previews_bloom_5,
            Drawables.previews_bloom_6,
            Drawables.previews_bloom_7,
            Drawables.previews_bloom_8,
            Drawables.previews_bloom_9,
            Drawables.previews_bloom_10,
            Drawables.previews_bloom_11,
            Drawables.previews_bloom_12,

    };

    public int[] firePreviews = new int[]{
            Drawables.previews_fire_1,
            Drawables.previews_fire_2,
            Drawables.previews_fire_3,
            Drawables.previews_fire_4,
            Drawables.previews_fire_5,
            Drawables.previews_fire_6,
            Drawables.previews_fire_7,

    };
    public int[] paintPreviews = new int[]{
            Drawables.previews_paint_1,
            Drawables.previews_paint_2,
            Drawables.previews_paint_3,
            Drawables.previews_paint_4,
            Drawables.previews_paint_5,
            Drawables.previews_paint_6,
            Drawables.previews_paint_7,
            Drawables.previews_paint_8,
            Drawables.previews_paint_9,
            Drawables.previews_paint_10,
            Drawables.previews_paint_11,

    };

    public int[] planetPreviews = new int[]{
            Drawables.previews_planet_1,
            Drawables.previews_planet_2,
            Drawables.previews_planet_3,
            Drawables.previews_planet_4,
            Drawables.previews_planet_5,
            Drawables.previews_planet_6,
            Drawables.previews_planet_7,
            Drawables.previews_planet_8,
            Drawables.previews_planet_9,
            Drawables.previews_planet_10,
            Drawables.previews_planet_11,

    };


    /**
     * Maps type to the length of its array; for example, type 1 gives 7 fire items. Unknown types
     * fall through to 0.
     */
    @Override
    public int getItemCount() {
        switch (type) {
            case 0:
                return bloomPreviews.length;
            case 1:
                return firePreviews.length;
            case 2:
                return paintPreviews.length;
            case 3:
                return planetPreviews.length;
            case 4:
                return spacePreviews.length;
            case 5:
                return travelPreviews.length;
            case 6:
                return naturePreviews.length;

        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        ImageHolder itemHolder = (ImageHolder) vh;
        // The badge can appear only for the three package variants checked here; any other package
        // never shows it.
        if (AppUtils.isBasicPackage(activity.getPackageName()) || AppUtils.isStandardPackage(activity.getPackageName()) || AppUtils.isPrimePackage(activity.getPackageName())) {
            // Either preference being true hides the badge on every row.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                itemHolder.primeIcon.setVisibility(View.GONE);
            } else {
                // Positions 0 to 2 of each category stay unbadged, and the badge shows from index
                // 3 on.
                if (position > 2)
                    itemHolder.primeIcon.setVisibility(View.VISIBLE);
                else
                    itemHolder.primeIcon.setVisibility(View.GONE);

            }
        } else {
            itemHolder.primeIcon.setVisibility(View.GONE);
        }
        // Uses the same type-to-array mapping as getItemCount, so position stays inside the array
        // as long as type matches the count RecyclerView last saw.
        switch (type) {
            case 0:
                itemHolder.image.setImageResource(bloomPreviews[position]);
                break;
            case 1:
                itemHolder.image.setImageResource(firePreviews[position]);
                break;
            case 2:
                itemHolder.image.setImageResource(paintPreviews[position]);
                break;
            case 3:
                itemHolder.image.setImageResource(planetPreviews[position]);
                break;
            case 4:
                itemHolder.image.setImageResource(spacePreviews[position]);
                break;
            case 5:
                itemHolder.image.setImageResource(travelPreviews[position]);
                break;
            case 6:
                itemHolder.image.setImageResource(naturePreviews[position]);
                break;

        }
        // position is captured from this bind, while type and the preferences are read at click
        // time.
        itemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // On click only the prime package is gated, unlike the badge check above,
                    // which covers three variants.
                    if (AppUtils.isPrimePackage(activity.getPackageName())) {
                        // When none of the three flags is set, rows 0 to 2 apply directly and
                        // later rows open the prime dialog instead of being applied.
                        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("watch_ad_success", false)) {
                            if (position > 2) {
                                AppUtils.showPrimeDialog(activity, 5);
                            } else {
                                selectItem(BgTypeImageAdapter.this, type, position);
                            }
                        } else {
                            // With any flag set the item is applied and then watch_ad_success is
                            // cleared, so that flag alone admits one pick; is_remove_ad and
                            // is_prime_month are left as they are.
                            selectItem(BgTypeImageAdapter.this, type, position);
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("watch_ad_success", false).apply();

                        }
                    } else selectItem(BgTypeImageAdapter.this, type, position);
                } catch (Exception e) {
                }
            }
        });
        // Marks the row only when the current category's field equals this position; the cases
        // differ only in which field they read.
        switch (type) {
            case 0:
                if (selectedBloom == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (selectedFire == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (selectedPaint == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (selectedPlanet == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (selectedSpace == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (selectedTravel == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (selectedNature == position) {
                    itemHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.selectView.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(Layouts.bg_image_item, viewGroup, false);
        return new ImageHolder(v);
    }

    /**
     * Static and given the adapter explicitly, so it acts on whatever adapter is passed. type must
     * be 0 to 6 and position must index that type's preview array, or the array lookup throws.
     */
    public static void selectItem(BgTypeImageAdapter bgTypeImageAdapter, int type, int position) {
        switch (type) {
            // Each case builds the URL and cache name from the category word and position + 1.
            // Example: type 2, position 0 gives cacheFileName "paint_1" and a .zip URL, while
            // types 5 and 6 point at a .jpg.
            case 0://bloom
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.bloomPreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/bloom_" + (position + 1) + ".zip";
                bgTypeImageAdapter.cacheFileName = "bloom_" + (position + 1);
                break;
            case 1://fire
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.firePreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/fire_" + (position + 1) + ".zip";
                bgTypeImageAdapter.cacheFileName = "fire_" + (position + 1);
                break;
            case 2://paint
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.paintPreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/paint_" + (position + 1) + ".zip";
                bgTypeImageAdapter.cacheFileName = "paint_" + (position + 1);
                break;
            case 3://planet
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.planetPreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/planet_" + (position + 1) + ".zip";
                bgTypeImageAdapter.cacheFileName = "planet_" + (position + 1);
                break;
            case 4://space
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.spacePreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/space_" + (position + 1) + ".zip";
                bgTypeImageAdapter.cacheFileName = "space_" + (position + 1);
                break;
            case 5://travel
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.travelPreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/travel_" + (position + 1) + ".jpg";
                bgTypeImageAdapter.cacheFileName = "travel_" + (position + 1);
                break;
            case 6://nature
                bgTypeImageAdapter.previewRes = bgTypeImageAdapter.naturePreviews[position];
                bgTypeImageAdapter.downloadUrl = "https://assets.example/camera/s20_camera/cutbg/nature_" + (position + 1) + ".jpg";
                bgTypeImageAdapter.cacheFileName = "nature_" + (position + 1);
                break;


        }
        // Both cache checks look in the external files dir's "cutout" folder, first for
        // cacheFileName + ".jpg", then for a folder named cacheFileName.
        File cachedFolder = new File(bgTypeImageAdapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout");
        File cacheFile = new File(cachedFolder, bgTypeImageAdapter.cacheFileName + ".jpg");
        // A cached .jpg is tried first for all seven types, zip categories included.
        if (cacheFile.exists()) {
            // cached
            if (!cacheFile.getAbsolutePath().equals(AlriDexActivity.sourcePath)) {
                AlriDexActivity.sourcePath = cacheFile.getAbsolutePath();
                // The bytes pass through DensityUtils.decodeBytes before BitmapFactory. An
                // exception there is swallowed and no background is set, but sourcePath is already
                // updated and the markers below are still set.
                byte[] tmp = FileUtils.readBytes(cacheFile);
                try {
                    tmp = DensityUtils.decodeBytes(tmp);
                    Bitmap bm = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
                    bgTypeImageAdapter.activity.setBitmapBackground(position, bm);
                } catch (Exception e) {
                }
                // Sets this category's marker to position and every other category's marker to -1,
                // so only one thumbnail across all categories appears selected.
                switch (type) {
                    case 0://bloom
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = position;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 1://fire
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = position;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 2://paint
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = position;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 3://planet
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = position;
                        break;
                    case 4://space
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = position;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 5://travel
                        bgTypeImageAdapter.selectedTravel = position;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 6://nature
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = position;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;

                }
                // Rebinds so the new marker shows and any old one hides.
                bgTypeImageAdapter.notifyDataSetChanged();
            }

        } else {
            // With no cached .jpg, the next check is for a folder with the bare cache name in the
            // same cutout directory.
            File cacheFolder = new File(bgTypeImageAdapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout",
                    bgTypeImageAdapter.cacheFileName);
            if (cacheFolder.exists()) {
                // The back/fore prefix pair comes from the first category word found in the
                // folder's absolute path, tested in the order space, bloom, fire, paint, planet. A
                // path matching none sets no background, yet the markers below are still updated.
                if (cacheFolder.getAbsolutePath().contains("space")) {
                    bgTypeImageAdapter.activity.setOnlineBackground(position, cacheFolder.getAbsolutePath(), "space_back_", "space_fore_");
                } else if (cacheFolder.getAbsolutePath().contains("bloom")) {
                    bgTypeImageAdapter.activity.setOnlineBackground(position, cacheFolder.getAbsolutePath(), "bloom_back_", "bloom_fore_");
                } else if (cacheFolder.getAbsolutePath().contains("fire")) {
                    bgTypeImageAdapter.activity.setOnlineBackground(position, cacheFolder.getAbsolutePath(), "fire_back_", "fire_fore_");
                } else if (cacheFolder.getAbsolutePath().contains("paint")) {
                    bgTypeImageAdapter.activity.setOnlineBackground(position, cacheFolder.getAbsolutePath(), "paint_back_", "paint_fore_");
                } else if (cacheFolder.getAbsolutePath().contains("planet")) {
                    bgTypeImageAdapter.activity.setOnlineBackground(position, cacheFolder.getAbsolutePath(), "planet_back_", "planet_fore_");
                }
                // Same marker update as in the cached-jpg branch, followed by the same rebind.
                switch (type) {//0bloom,1fire,2paint,3planet,4space,5travel,6nature
                    case 0://bloom
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = position;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 1://fire
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = position;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 2://paint
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = position;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 3://planet
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = position;
                        break;
                    case 4://space
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = position;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 5://travel
                        bgTypeImageAdapter.selectedTravel = position;
                        bgTypeImageAdapter.selectedNature = -1;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;
                    case 6://nature
                        bgTypeImageAdapter.selectedTravel = -1;
                        bgTypeImageAdapter.selectedNature = position;
                        bgTypeImageAdapter.selectedSpace = -1;
                        bgTypeImageAdapter.selectedBloom = -1;
                        bgTypeImageAdapter.selectedFire = -1;
                        bgTypeImageAdapter.selectedPaint = -1;
                        bgTypeImageAdapter.selectedPlanet = -1;
                        break;

                }
                bgTypeImageAdapter.notifyDataSetChanged();
            } else {
                // Nothing is cached, so a download dialog is built with the tapped preview as
                // logo, plus a marquee text and a numeric progress bar that are handed to the
                // download callback.
                View view = View.inflate(bgTypeImageAdapter.activity, Layouts.dialog_base_download, null);
                ImageView logo = (ImageView) view.findViewById(ViewIds.logo);
                ImageView btnClose = (ImageView) view.findViewById(ViewIds.close);
                MarqueeTextView content = (MarqueeTextView) view.findViewById(ViewIds.content);
                final NumberProgressBar progressBar = (NumberProgressBar) view.findViewById(ViewIds.number_bar);
                logo.setImageResource(bgTypeImageAdapter.previewRes);
                Dialog dialog = new Dialog(bgTypeImageAdapter.activity);
                dialog.setContentView(view);
                // The transparent window background lets only the inflated layout's own shape
                // show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Resolves the platform title divider id at runtime. If the dialog has no such
                // view, the lookup returns null and the check skips it.
                View titleDivider = dialog.findViewById(bgTypeImageAdapter.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(Color.TRANSPARENT);
                }
                // Types 0 to 4 download a zip and types 5 and 6 a jpg, matching the URL extensions
                // chosen above. The file is saved in the cutout folder as cacheFileName plus that
                // extension.
                if (type == 4 || type == 0 || type == 1 || type == 2 || type == 3) {
                    // Tagged with the preview resource id of the tapped item.
                    GetRequest request = new GetRequest<File>(bgTypeImageAdapter.downloadUrl).tag(bgTypeImageAdapter.previewRes);
                    // ZipDownloadCallback takes type before position, while JpgDownloadCallback
                    // below takes position before type, so keep that order when editing either
                    // call.
                    request.execute(new ZipDownloadCallback(bgTypeImageAdapter, bgTypeImageAdapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout", bgTypeImageAdapter.cacheFileName + ".zip", type, position, dialog, content, progressBar));

                } else {
                    GetRequest request = new GetRequest<File>(bgTypeImageAdapter.downloadUrl).tag(bgTypeImageAdapter.previewRes);
                    request.execute(new JpgDownloadCallback(bgTypeImageAdapter, bgTypeImageAdapter.activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout", bgTypeImageAdapter.cacheFileName + ".jpg", position, type, dialog, content, progressBar));
                }


                // The close button's listener receives both this adapter and the dialog.
                btnClose.setOnClickListener(new CloseDialogListener(bgTypeImageAdapter, dialog));


                // The request is already running when the dialog is shown, so an exception here is
                // swallowed without stopping the download. Window attributes are applied after
                // show(): width is 305 dp converted to pixels, height wraps content, and back
                // presses and outside touches don't dismiss the dialog.
                try {
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = Math.round(DensityUtils.dpToPx(305.0F));
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * Holds the preview image, the selection overlay and the prime badge. BgTypeColorAdapter
     * inflates the same bg_image_item layout but looks up line_view instead of prime_icon.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View selectView;
        public ImageView primeIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewIds.image);
            this.selectView = itemView.findViewById(ViewIds.image_select);
            this.primeIcon = itemView.findViewById(ViewIds.prime_icon);
        }

    }
}
