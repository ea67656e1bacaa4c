/*
 * Loads the photo named by "file_path" on a background task, then sizes the work space to the
 * photo's shape and keeps editBitmap as the picture that every later step starts from. editBitmap
 * and the work space's laid-out size are shared by most steps: the mosaic brush works on a copy
 * scaled to that size, and the save draws the work space scaled up to the chosen output size.
 * Bottom panels are switched through the panels array, where index 0 is the main menu, 1 the list
 * panel, 2 the mosaic panel and 3 the text panel. editBitmap must be set and the work space laid
 * out before showMosaic or save runs.
 */
package com.edit.imageeditlibrary.editimage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bramerel.mosaic.MosaicView;
import com.bramerel.sticker.BitmapSticker;
import com.bramerel.sticker.DeleteIconEvent;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerView;
import com.bramerel.sticker.ZoomIconEvent;
import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.doodle.gesture.views.GestureFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.editimage.listeners.DismissDialogListener;
import app.editimage.listeners.ImageSelectCallback;
import app.editimage.listeners.OpenFeaturesRunnable;
import app.editimage.listeners.SaveDialogCallback;
import app.editimage.listeners.ShareClickListener;
import app.editimage.listeners.ShareResultRunnable;
import app.editimage.listeners.ShowLayoutRunnable;
import app.editor.common.dialog.LoadingDialog;
import app.editor.common.utils.AdHelper;
import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveDialog;
import lib.common.core.utils.helper.AppUtils;

/**
 * The photo editor, opened by the picker with the photo's path (extra "file_path"). The photo is
 * shown in a work space of its own shape; the main menu opens the filter and effect panels, the
 * frames screen, the sticker store, a text sticker and the mosaic brush. Stickers and text stay
 * movable over the photo until the save draws the whole work space at the chosen size into
 * mainBitmap.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnLayoutChangeListener {
    /**
     * Request codes that onActivityResult tells apart: a sticker result carries "sticker_path" and
     * a frame result carries a new "file_path".
     */
    public static final int REQUEST_STICKER = 1;
    public static final int REQUEST_FRAME = 2;

    public boolean adEnabled;
    public AdHelper adHelper;
    public MainMenuFragment mainMenu;
    public FrameLayout frameLayout;
    /**
     * Must be set before startSave runs, because its size fixes the drawn bitmap and its format
     * picks the file extension and the PNG or JPEG writer.
     */
    public ImageSource saveOption;
    public String filePath;
    /**
     * Stays null until a save has run, and the exit dialog offers sharing only once it is set.
     */
    public String outputPath;
    public boolean enterFromCamera;
    // the photo as opened, the photo as edited (filters, frames, effects, mosaic), the last save
    public Bitmap originBitmap;
    public Bitmap editBitmap;
    /**
     * Holds the full-size picture from the last startSave, photo and stickers together.
     */
    public Bitmap mainBitmap;
    public ImageView imageView;
    public StickerView stickerView;
    public FontTextSticker textSticker;
    public FontTextStickerEditLayout textPanel;
    public MosaicView mosaicView;
    public View mosaicGesture;
    public View mosaicFunction;
    /**
     * The order is fixed by onCreate, and showPanel, showMenu, openPanel, showMosaic and
     * onBackPressed reach panels by index.
     */
    public View[] panels;
    /**
     * Kept so that the "exit_leave" click, which onClick handles, can dismiss the dialog that
     * onBackPressed opened.
     */
    public Dialog exitDialog;

    /**
     * Closes this editor when the local broadcast "receiver_finish" arrives. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        filePath = getIntent().getStringExtra("file_path");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", false);
        adEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_show_ad", false);
        frameLayout = findViewById(R.id.edit_work_space);
        imageView = findViewById(R.id.edit_image);
        stickerView = findViewById(R.id.edit_sticker_view);
        textSticker = findViewById(R.id.edit_text_sticker);
        textPanel = findViewById(R.id.font_edit_layout);
        mosaicView = findViewById(R.id.mosaic_view);
        mosaicGesture = findViewById(R.id.mosaic_gesture);
        mosaicFunction = findViewById(R.id.mosaic_function);
        // Index 2 is the mosaic panel. showPanel also shows the gesture layout and the function
        // bar only with that index.
        panels = new View[]{findViewById(R.id.edit_menu), findViewById(R.id.edit_panel), findViewById(R.id.mosaic_panel), textPanel};
        // These are the delete and zoom handles a selected sticker shows; startSave hides them
        // while drawing.
        StickerIcon deleteIcon = new StickerIcon(getResources().getDrawable(R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon zoomIcon = new StickerIcon(getResources().getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();
        ArrayList<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
        stickerView.setIcons(icons);
        for (int id : new int[]{R.id.edit_back, R.id.edit_save, R.id.font_done, R.id.mosaic_pixelate, R.id.mosaic_blur, R.id.mosaic_eraser,
                R.id.mosaic_cancel, R.id.mosaic_done, R.id.mosaic_undo, R.id.mosaic_redo}) {
            findViewById(id).setOnClickListener(this);
        }
        ((SeekBar) findViewById(R.id.mosaic_size)).setOnSeekBarChangeListener(this);
        // The brush view drives the enabled state of the undo and redo buttons itself, and it
        // paints inside the gesture layout so the photo can be panned and zoomed while brushing.
        mosaicView.setUndoView((ImageView) findViewById(R.id.mosaic_undo));
        mosaicView.setRedoView((ImageView) findViewById(R.id.mosaic_redo));
        mosaicView.setPaintGestureView((GestureFrameLayout) mosaicGesture);
        mosaicView.setFunctionLayout((android.widget.LinearLayout) mosaicFunction);
        mainMenu = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.edit_menu, mainMenu).commit();
        adHelper = AdHelper.newInstance(this);
        adHelper.setListener(new ImageSelectCallback(this, this));
        // The layout listener on the next line is added before InitTask starts, so the
        // requestLayout in InitTask's onPostExecute reaches onLayoutChange.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("receiver_finish"));
        ((View) frameLayout.getParent()).addOnLayoutChangeListener(this);
        new InitTask().execute(filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    // The work space takes the photo's shape, fitted into its parent, and shows once sized.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Until InitTask delivers a bitmap there is no shape to fit. For example, a 1080×1500
        // parent and a 4000×3000 photo give scale = min(0.27, 0.5) = 0.27, so the work space is
        // 1080×810.
        if (editBitmap != null) {
            float scale = Math.min((right - left) / (float) editBitmap.getWidth(), (bottom - top) / (float) editBitmap.getHeight());
            int width = Math.round(editBitmap.getWidth() * scale), height = Math.round(editBitmap.getHeight() * scale);
            // setLayoutParams starts another layout pass, which calls this listener again.
            // Comparing the sizes first stops the loop once the size has settled.
            if (frameLayout.getLayoutParams().width != width || frameLayout.getLayoutParams().height != height) {
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
                frameLayout.post(new ShowLayoutRunnable(this));
            }
        }
    }

    /**
     * Does not relayout. Callers whose new bitmap may have a different shape must request a layout
     * on the work space's parent.
     */
    public void setEditBitmap(Bitmap bitmap) {
        editBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    // Shows one of the bottom panels (main menu, list panel, mosaic, text) and hides the others.
    public void showPanel(View panel) {
        // The panel is matched by identity. A view that is not in panels hides every panel.
        for (View view : panels) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
        mosaicGesture.setVisibility(panel == panels[2] ? View.VISIBLE : View.GONE);
        mosaicFunction.setVisibility(panel == panels[2] ? View.VISIBLE : View.GONE);
    }

    public void showMenu() {
        // Removes the list panel's fragment so that a closed panel does not stay attached in
        // "edit_panel".
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.edit_panel);
        if (panel != null) {
            getSupportFragmentManager().beginTransaction().remove(panel).commit();
        }
        showPanel(panels[0]);
    }

    public void openPanel(Fragment panel) {
        getSupportFragmentManager().beginTransaction().replace(R.id.edit_panel, panel).commit();
        showPanel(panels[1]);
    }

    public void showText() {
        // There is a single text sticker on the work space, and the text panel edits that same
        // object.
        textPanel.setTextSticker(textSticker);
        showPanel(textPanel);
    }

    // The brush works on the photo at the work space's size; Done lays its strokes over the photo.
    public void showMosaic() {
        // Strokes are drawn in work-space pixels. For example, a 4000×3000 photo in a 1080×810
        // work space is brushed at 1080×810, and Done stretches the strokes back to 4000×3000.
        Bitmap bitmap = Bitmap.createScaledBitmap(editBitmap, frameLayout.getWidth(), frameLayout.getHeight(), true);
        // Clears both stacks and the cache, so each mosaic session starts empty and undo cannot
        // reach strokes that Done already merged.
        mosaicView.undoStack.clear();
        mosaicView.redoStack.clear();
        mosaicView.cacheBitmap = null;
        mosaicView.setBitmap(bitmap);
        mosaicView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        mosaicView.updateButtons();
        // Pixelate is the starting tool, which also marks its button as selected.
        onClick(findViewById(R.id.mosaic_pixelate));
        showPanel(panels[2]);
    }

    // Moves the last stroke of one stack to the other.
    public void moveStroke(ArrayList<app.doodle.MosaicStroke> from, ArrayList<app.doodle.MosaicStroke> to) {
        // An empty stack leaves everything as it is. Otherwise the cache is rebuilt from the
        // strokes, because the merged picture depends on the whole undo stack.
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            mosaicView.rebuildCache();
            mosaicView.updateButtons();
            mosaicView.invalidate();
        }
    }

    public void save() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The defaults "Original" and ".jpg" apply until the user saves with the dialog's
        // remembered choices.
        SaveDialog dialog = new SaveDialog(this, prefs.getString("edit_save_quality_without_show_save_dialog", "Original"),
                prefs.getString("edit_save_format_without_show_save_dialog", ".jpg"), Environment.DIRECTORY_DCIM + File.separator + galleryFolder(),
                AppUtils.getSizeOptions(getResources(), editBitmap.getWidth(), editBitmap.getHeight()), new SaveDialogCallback(this));
        if (prefs.getBoolean("edit_save_dialog_need_show", true)) {
            dialog.open();
        } else {
            // When the dialog is turned off, clicking its save button directly reuses the stored
            // quality and format without showing it.
            dialog.saveButton.performClick();
        }
    }

    public String galleryFolder() {
        return AppUtils.isOs16Camera(getPackageName()) ? "os16 camera" : "Camera";
    }

    // Draws the work space (photo, text, stickers without their frames) at the size saveOption
    // names, then writes it to the gallery.
    public static void startSave(EditImageActivity activity) {
        // Runs on the main thread because it draws views. Only the file writing goes to SaveTask.
        ImageSize size = activity.saveOption.getSize();
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scales the canvas so the work space fills the output. For example, 1080×810 drawn into
        // 4000×3000 is scaled by about 3.70 on both axes, keeping the shape because the work space
        // has the photo's shape.
        canvas.scale(size.getWidth() / (float) activity.frameLayout.getWidth(), size.getHeight() / (float) activity.frameLayout.getHeight());
        // Sticker borders and icons are off only for this one draw and come back straight after,
        // so they never show in the saved picture.
        activity.stickerView.setShowBorder(false);
        activity.stickerView.setShowIcons(false);
        activity.frameLayout.draw(canvas);
        activity.stickerView.setShowBorder(true);
        activity.stickerView.setShowIcons(true);
        activity.mainBitmap = bitmap;
        activity.new SaveTask().execute(bitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            onBackPressed();
        } else if (id == R.id.edit_save) {
            save();
        } else if (id == R.id.font_done || id == R.id.mosaic_cancel) {
            showMenu();
        } else if (id == R.id.mosaic_done) {
            // Works on a mutable copy, because a Canvas can draw only into a mutable bitmap. With
            // no strokes the cache is null, and the copy stays unchanged.
            Bitmap bitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (mosaicView.cacheBitmap != null) {
                // The cache is at work-space size and is stretched with filtering to the photo's
                // full size.
                new Canvas(bitmap).drawBitmap(mosaicView.cacheBitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            setEditBitmap(bitmap);
            showMenu();
        } else if (id == R.id.mosaic_undo) {
            moveStroke(mosaicView.undoStack, mosaicView.redoStack);
        } else if (id == R.id.mosaic_redo) {
            moveStroke(mosaicView.redoStack, mosaicView.undoStack);
        } else if (id == R.id.mosaic_pixelate || id == R.id.mosaic_blur || id == R.id.mosaic_eraser) {
            // The eraser turns paint mode off. Blur selects mode 2, while pixelate and the eraser
            // set mode 1. Exactly one of the three buttons ends up selected.
            mosaicView.setPaintMode(id != R.id.mosaic_eraser);
            mosaicView.setMode(id == R.id.mosaic_blur ? 2 : 1);
            for (int mode : new int[]{R.id.mosaic_pixelate, R.id.mosaic_blur, R.id.mosaic_eraser}) {
                findViewById(mode).setSelected(mode == id);
            }
        } else if (id == R.id.exit_leave) {
            exitDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives a brush size of 10, so the size never drops below 10.
        mosaicView.setPaintSize(10 + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The size circle shows only while the slider is being dragged.
        mosaicView.setIsShowCircle(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mosaicView.setIsShowCircle(false);
    }

    // In a panel, back returns to the main menu; at the menu it asks before leaving, and offers
    // to share the last save.
    @Override
    public void onBackPressed() {
        // The main menu is the only panel from which back asks about leaving. From any other
        // panel, back returns to it.
        if (panels[0].getVisibility() != View.VISIBLE) {
            showMenu();
            return;
        }
        Dialog dialog = exitDialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_exit_dialog);
        // Sharing is offered only after some save in this session has set outputPath.
        dialog.findViewById(R.id.exit_share).setVisibility(outputPath == null ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.exit_share).setOnClickListener(new ShareClickListener(this, dialog));
        dialog.findViewById(R.id.exit_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.findViewById(R.id.exit_leave).setOnClickListener(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            // A file that cannot be decoded adds no sticker.
            Bitmap sticker = BitmapFactory.decodeFile(data.getStringExtra("sticker_path"));
            if (sticker != null) {
                stickerView.addSticker(new BitmapSticker(new BitmapDrawable(getResources(), sticker)));
            }
        } else if (requestCode == REQUEST_FRAME && resultCode == RESULT_OK) {
            // A framed picture replaces editBitmap but not originBitmap. Its shape may differ, so
            // the parent is relaid out and onLayoutChange resizes the work space.
            Bitmap framed = BitmapFactory.decodeFile(data.getStringExtra("file_path"));
            if (framed != null) {
                setEditBitmap(framed);
                ((View) frameLayout.getParent()).requestLayout();
            }
        }
    }

    /**
     * Decodes the photo off the main thread, and the result comes back to the main thread in
     * onPostExecute.
     */
    public final class InitTask extends AsyncTask<String, Void, Bitmap> {
        public final EditImageActivity owner = EditImageActivity.this;

        @Override
        protected Bitmap doInBackground(String... params) {
            return ImageUtils.loadScaledBitmap(owner, params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Without a picture there is nothing to edit, so the editor shows an error and closes.
            if (bitmap == null) {
                ToastUtils.makeText(owner, R.string.error, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // originBitmap keeps the photo as opened, while later edits replace only editBitmap.
            originBitmap = bitmap;
            setEditBitmap(bitmap);
            ((View) frameLayout.getParent()).requestLayout();
            new Handler().postDelayed(new OpenFeaturesRunnable(this), 300);
            adHelper.listener.onShowAd(filePath);
        }
    }

    public final class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        public final EditImageActivity owner = EditImageActivity.this;
        public Dialog dialog;

        @Override
        protected void onPreExecute() {
            // The loading dialog is shown on the main thread before the background write starts.
            dialog = new LoadingDialog(owner);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            String format = saveOption.getFormat();
            // The name is built from the current time to the second. The US locale keeps the
            // digits ASCII whatever the device's language is.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + format;
            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + galleryFolder()) + File.separator + name;
            // Only ".png" goes to the PNG writer, and every other format is written as JPEG. The
            // result is true or false from the writer.
            return ".png".equals(format) ? AppUtils.savePngToGallery(owner, params[0], name, galleryFolder())
                    : AppUtils.saveJpgToGallery(owner, params[0], name, galleryFolder());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            new ShareResultRunnable(this, result).run();
        }
    }
}
