/*
 * Marks a MixedAdapter row as selected on click and redraws every row so the old selection clears.
 * It then reports the new position to the adapter's listener, if one is set.
 */
package blend.exposure.ui;

import android.view.View;

import com.example.blendexposure.MixedAdapter;

public class MixedAdapterItemClickListener implements View.OnClickListener {
    public final MixedAdapter adapter;
    public final int position;

    public MixedAdapterItemClickListener(MixedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
            if (this.adapter.listener != null) {
                this.adapter.listener.onItemClick(this.adapter.selectedPosition);
            }
        } catch (Exception ignored) {
        }
    }
}
