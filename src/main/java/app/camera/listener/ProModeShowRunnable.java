/*
 * Makes the main activity's pro_mode layout visible when run; because it changes a view, it must
 * be run on the UI thread.
 */
package app.camera.listener;

import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * 显示 ProMode 布局的 Runnable
 */
public class ProModeShowRunnable implements Runnable {
    public final CoolCameraMainActivity activity;

    public ProModeShowRunnable(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RelativeLayout proMode = activity.findViewById(R.id.pro_mode);
        proMode.setVisibility(View.VISIBLE);
    }
}
