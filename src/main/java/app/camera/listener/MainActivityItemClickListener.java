package app.camera.listener;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.adapter.MoreAdapter;

/**
 * The More panel's row listener: MoreAdapter handles each row through its activity.
 */
public class MainActivityItemClickListener implements MoreAdapter.MoreItemClickListener {
    public final CoolCameraMainActivity activity;

    public MainActivityItemClickListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }
}
