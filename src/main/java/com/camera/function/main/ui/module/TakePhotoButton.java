package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.camera.function.main.ui.CoolCameraApplication;

/**
 * The shutter. A tap clicks it and holding it long-clicks it; releasing it after a hold in photo
 * mode (burst frames kept), or at any time in video mode, goes to the photo touch listener.
 */
public class TakePhotoButton extends ImageView {
    public interface StateListener {
    }

    public interface PhotoTouchListener {
        void handlePhotoTouch(MotionEvent motionEvent);
    }

    public PhotoTouchListener photoTouchListener;

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && photoTouchListener != null && isEnabled()
                && (CoolCameraApplication.videoMode || CoolCameraApplication.burstCapturing)) {
            cancelLongPress();
            setPressed(false);
            photoTouchListener.handlePhotoTouch(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
