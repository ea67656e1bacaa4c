/*
 * Applies a filter chosen either from a tapped filter row or at random, then syncs the filter
 * panel UI with it. One index drives the FilterType, the recycler scroll, and the adapter's
 * selected position, so all three stay aligned. Without the "is_remove_ad" or "is_prime_month"
 * preference, ten listed filters open the prime offer through a local broadcast instead of being
 * applied. Nothing happens when the storage permission is denied.
 */
package app.camera.listener;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolFilterAdapter;

import cool.s20.camera.R;

import app.camera.filter.names.FilterNames;
import app.camera.util.PermissionUtils2;
import app.util.helper.CommonHelpers;

import java.util.Random;

public class RandomFilterClickListener implements View.OnClickListener {

    private final CoolCameraMainActivity activity;

    public RandomFilterClickListener(CoolCameraMainActivity coolCameraMainActivity) {
        this.activity = coolCameraMainActivity;
    }

    @Override
    public void onClick(View view) {
        boolean isStorageDenied = PermissionUtils2.isPermissionDenied(CoolCameraApplication.permissionState);

        if (isStorageDenied){
            return;
        }

        // Set before the premium check, so it stays true even when the click ends in the prime
        // offer.
        this.activity.isCountdownRunning = true;
        // A tapped filter row gives its position (tag); the random button 0 to 94. The same index
        // selects the FilterType, the scroll position and the adapter selection.
        int filterIndex = view.getTag() instanceof Integer ? (Integer) view.getTag() : new Random().nextInt(95);
        // The premium list is matched on the display name from FilterNames, so these strings must
        // match the names it returns; the index must also be a valid position in
        // FilterType.values().
        if (!(PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false))) {
            String filterName = FilterNames.getFilterName(FilterType.values()[filterIndex]);

            // Premium filters open the prime offer instead of being applied
            if (filterName.equals("Nostalgia")
                    || filterName.equals("Pink")
                    || filterName.equals("Oslo")
                    || filterName.equals("Rococo")
                    || filterName.equals("Rise")
                    || filterName.equals("Rosy")
                    || filterName.equals("Romance")
                    || filterName.equals("Skin Whiten")
                    || filterName.equals("Sweets")
                    || filterName.equals("Sakura")) {
                CommonHelpers.broadcastAction("show_prime_view", LocalBroadcastManager.getInstance(this.activity));
                return;
            }
        }
        // Every UI step below uses the same filterIndex, so the panel highlights, scrolls to, and
        // names the filter that was applied to the renderer.
        this.activity.glRender.setFilter(FilterType.values()[filterIndex]);
        this.activity.showMessage(FilterNames.getFilterName(FilterType.values()[filterIndex]));
        this.activity.filterRecyclerView.smoothScrollToPosition(filterIndex);
        CoolFilterAdapter adapter = this.activity.filterAdapter;
        adapter.selectedIndex = filterIndex;
        adapter.notifyDataSetChanged();
        this.activity.filterApplied = true;
        // The filter panel is shown and the effect container hidden, so only one of the two
        // pickers is visible after a filter is chosen.
        this.activity.filterPanel.setVisibility(View.VISIBLE);
        this.activity.effectContainer.setVisibility(View.INVISIBLE);
        this.activity.filterButton.setImageResource(R.drawable.selector_filter_slt);
        this.activity.compareButton.setVisibility(View.VISIBLE);
        this.activity.updateHdrState();
        // Both are cleared so the filter just applied is the one in effect, not a previously
        // chosen named filter.
        this.activity.currentFilterName = null;
        this.activity.currentFilterType2 = null;
    }
}
