/*
 * Handles a click on a bubble item. When the adapter has a click callback, it either applies the
 * bubble or asks for the prime view. Full builds apply any bubble, and so do free or lite builds
 * whose preferences show is_remove_ad or is_prime_month as true. Other free or lite builds apply
 * bubbles outside 36 to 55 and broadcast "show_prime_view" for bubbles in that range. Applying a
 * bubble means calling onBubbleSelected on the callback, which is cast to BubbleItemClickHandler,
 * with the position and its bubbles entry, then storing the selection and refreshing the adapter.
 */
package app.font.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.common.core.utils.helper.AppUtils;
import app.util.helper.CommonHelpers;

import com.example.fontlibs.FontTextBubbleItemAdapter;
import com.example.fontlibs.FontTextStickerEditLayout;

public class BubbleItemClickListener implements View.OnClickListener {
    public final FontTextBubbleItemAdapter adapter;
    public final int position;

    public BubbleItemClickListener(FontTextBubbleItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a callback, the click is ignored in every build.
        if (this.adapter.bubbleItemClickListener != null) {
            // A build counts as full only when it is neither the free nor the lite package.
            if (!AppUtils.isFreeVersion(this.adapter.context.getPackageName()) && !AppUtils.isLitePackage(this.adapter.context.getPackageName())) {
                ((FontTextStickerEditLayout.BubbleItemClickHandler) this.adapter.bubbleItemClickListener).onBubbleSelected(this.position, this.adapter.bubbles[this.position]);
                this.adapter.selectedPosition = this.position;
                this.adapter.notifyDataSetChanged();
            } else if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_prime_month", false)) {
                int i = this.position;
                // bubbles 36..55 require the premium version
                if (i < 36 || i > 55) {
                    ((FontTextStickerEditLayout.BubbleItemClickHandler) this.adapter.bubbleItemClickListener).onBubbleSelected(this.position, this.adapter.bubbles[this.position]);
                    this.adapter.selectedPosition = this.position;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                // The selection is left unchanged here, so for example position 40 only sends the
                // broadcast and the old highlight stays.
                CommonHelpers.broadcastAction("show_prime_view", LocalBroadcastManager.getInstance(this.adapter.context));
            } else {
                ((FontTextStickerEditLayout.BubbleItemClickHandler) this.adapter.bubbleItemClickListener).onBubbleSelected(this.position, this.adapter.bubbles[this.position]);
                this.adapter.selectedPosition = this.position;
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
