/*
 * Runs once a save has finished, given the save task holder and a success flag. On success, it
 * either finishes the editing activity, when the package finishes after saving or the edit came
 * from a template, or it opens a share screen with the output path. It then frees the edited
 * bitmap unless that is the original and resets ImageUtils.adsDisabled. On failure, it drops
 * mainBitmap and shows an error toast. Both paths clear saveOption and dismiss the holder's
 * dialog.
 */
package app.editimage.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.base.common.ArtCamShareActivity;
import com.base.common.ShareActivity;
import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.EditImageActivity;

import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

/**
 * 保存图片结束后的回调 Runnable：成功时跳转到分享页面（或直接结束），失败时提示错误。
 */
public class ShareResultRunnable implements Runnable {

    private final EditImageActivity.SaveTask holder;
    private final Boolean success;

    public ShareResultRunnable(EditImageActivity.SaveTask holder, Boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            if (AppUtils.finishesAfterSave(holder.owner.getPackageName()) ||
                    PreferenceManager.getDefaultSharedPreferences(holder.owner)
                            .getBoolean("is_from_template", false)) {
                holder.owner.finish();
                // The template flag is reset after finishing, so it affects only this one save.
                PreferenceManager.getDefaultSharedPreferences(holder.owner)
                        .edit().putBoolean("is_from_template", false).apply();
            } else {
                // ArtCamShareActivity is tried first for packages that use it. Any exception while
                // preparing or launching it falls into the catch, which opens ShareActivity
                // instead.
                if (AppUtils.usesArtCamShare(holder.owner.getPackageName())) {
                    try {
                        Intent intent = new Intent(holder.owner, ArtCamShareActivity.class);
                        intent.putExtra("extra_output", holder.owner.outputPath);
                        // scanMediaFile is called on the output path before the share screen is
                        // started.
                        AppUtils.scanMediaFile(holder.owner.getApplicationContext(), holder.owner.outputPath);
                        holder.owner.startActivity(intent);
                        holder.owner.overridePendingTransition(R.anim.activity_in, 0);
                    } catch (Exception e) {
                        // This fallback repeats the non-ArtCam branch step for step: ad-closed
                        // hook, camera flag and output extras, media scan, then launch with the
                        // same entry animation and no exit animation.
                        ImageUtils.onAdClosed();
                        Intent intent = new Intent(holder.owner, ShareActivity.class);
                        intent.putExtra("enter_from_camera", holder.owner.enterFromCamera);
                        intent.putExtra("extra_output", holder.owner.outputPath);
                        AppUtils.scanMediaFile(holder.owner.getApplicationContext(), holder.owner.outputPath);
                        holder.owner.startActivity(intent);
                        holder.owner.overridePendingTransition(R.anim.activity_in, 0);
                    }
                } else {
                    ImageUtils.onAdClosed();
                    Intent intent = new Intent(holder.owner, ShareActivity.class);
                    intent.putExtra("enter_from_camera", holder.owner.enterFromCamera);
                    intent.putExtra("extra_output", holder.owner.outputPath);
                    AppUtils.scanMediaFile(holder.owner.getApplicationContext(), holder.owner.outputPath);
                    holder.owner.startActivity(intent);
                    holder.owner.overridePendingTransition(R.anim.activity_in, 0);
                }
            }
            try {
                // The bitmap is recycled only when it is a different object from originBitmap, is
                // non-null and is not yet recycled, so the original image is never recycled here.
                // Any exception during recycling is ignored.
                if (holder.owner.mainBitmap != holder.owner.originBitmap &&
                        null != holder.owner.mainBitmap && !holder.owner.mainBitmap.isRecycled()) {
                    holder.owner.mainBitmap.recycle();
                    holder.owner.mainBitmap = null;
                }
            } catch (Exception e) {
            }
            ImageUtils.adsDisabled = false;
        } else {
            // On failure, the reference is only cleared, not recycled.
            holder.owner.mainBitmap = null;
            try {
                ToastUtils.makeText(holder.owner, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
        // Cleared on both paths, so no chosen save option outlives this save attempt.
        holder.owner.saveOption = null;
        holder.dialog.dismiss();
    }
}
