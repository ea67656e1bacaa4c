/*
 * Handles a tap on one of four tattoo kinds. Kinds 1 to 3 start their pack's download while the
 * pack is missing. Kind 0, or a pack already present, recolours the four kind names and lists that
 * kind's pictures.
 */
package lib.body.adjust;

import android.view.View;
import android.widget.TextView;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * A tattoo kind (0 skeleton, 1 constellation, 2 gorgeous, 3 abs): a pack not yet on the device is
 * downloaded, else its name is marked and its pictures listed.
 */
public class TattooKindClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;
    public final int kind;

    public TattooKindClickListener(AdjustLegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 has no check here and so never downloads.
        if (kind == 1 && !TattooDownloader.isConstellationDownloaded(activity)) {
            AdjustLegActivity.downloadConstellation(activity);
        } else if (kind == 2 && !TattooDownloader.isColoredTattooDownloaded(activity)) {
            AdjustLegActivity.downloadGorgeous(activity);
        } else if (kind == 3 && !TattooDownloader.isAbsDownloaded(activity)) {
            AdjustLegActivity.downloadAbs(activity);
        } else {
            // The array order matches the kind numbers, so index i is the name for kind i.
            TextView[] names = {activity.tattooSkeletonText, activity.tattooConstellationText, activity.tattooGorgeousText, activity.tattooAbsText};
            for (int i = 0; i < names.length; i++) {
                // Only the tapped kind gets the accent colour; the other three get white.
                names[i].setTextColor(activity.getResources().getColor(i == kind ? R.color.cool_s20_accent_color : R.color.white_text_color));
            }
            AdjustLegActivity.setupMuscleList(activity, kind);
        }
    }
}
