/*
 * Shows tattoo kind 3's pack download on the abs spinner and download icon.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class AbsDownloadListener extends TattooDownloadListener {
    public AbsDownloadListener(AdjustLegActivity activity) {
        super(activity, activity.loadingAbs, activity.downloadAbsIcon, 3);
    }
}
