/*
 * Shows tattoo kind 1's pack download on the constellation spinner and its download icon.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class ConstellationDownloadListener extends TattooDownloadListener {
    public ConstellationDownloadListener(AdjustLegActivity activity) {
        super(activity, activity.loadingConstellation, activity.downloadConstellationIcon, 1);
    }
}
