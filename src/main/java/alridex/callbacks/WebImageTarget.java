/*
 * A Glide CustomTarget that gets the decoded bitmap or the failure itself, rather than having
 * Glide draw into a view, so the screen can keep the bitmap.
 */
package alridex.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alriDex.BgWebDetailActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import alridex.R;
import app.toast.ToastUtils;

/**
 * Receives the web image: it becomes the screen's bitmap (applied or saved by the buttons) and is
 * shown; the spinner stops either way.
 */
public class WebImageTarget extends CustomTarget<Bitmap> {
    public final BgWebDetailActivity activity;

    public WebImageTarget(BgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Stored before it is shown, so the buttons act on exactly the bitmap on screen.
        activity.bitmap = resource;
        activity.btn_image.setImageBitmap(resource);
        activity.loading_view.stop();
        activity.loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // On failure bitmap is left unchanged and the image view keeps what it showed; only the
        // spinner and an error toast react.
        activity.loading_view.stop();
        activity.loading_view.setVisibility(View.GONE);
        ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty, so btn_image and bitmap keep the last image when Glide clears this request.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
