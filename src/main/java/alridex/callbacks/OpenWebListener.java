/*
 * Click handler for the detail screen's web button; it hands imageUrl to whatever app answers an
 * ACTION_VIEW intent.
 */
package alridex.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alriDex.BgWebDetailActivity;

/**
 * Opens the shown image's web address in the browser.
 */
public class OpenWebListener implements View.OnClickListener {
    public final BgWebDetailActivity activity;

    public OpenWebListener(BgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as no app that can open the address, is swallowed and the click does
        // nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.imageUrl)));
        } catch (Exception e) {
        }
    }
}
