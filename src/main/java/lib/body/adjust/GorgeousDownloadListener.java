/*
 * Shows tattoo kind 2's pack download on the gorgeous spinner and its download icon.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class GorgeousDownloadListener extends TattooDownloadListener {
    public GorgeousDownloadListener(AdjustLegActivity activity) {
        super(activity, activity.loadingGorgeous, activity.downloadGorgeousIcon, 2);
    }
}
