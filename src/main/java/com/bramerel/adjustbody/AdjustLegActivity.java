/*
 * Runs a photo body-adjustment editor screen: it loads one picture, hosts several adjustment tools
 * and tattoo overlays over it, and writes the result out. onCreate prunes the downloaded tattoo
 * folders, inflates the layout, and binds each button, seek bar and overlay view to a listener
 * object that is handed this activity. It then gets the picture either from the static
 * sharedBitmap or from a LoadImageTask. The tools and listeners share state through public fields:
 * editStep, the seek-bar changed flags, the point history and the bitmaps. Saving runs from
 * showSaveDialog or saveWithStoredOptions to scaleAndSave and then SaveImageTask, and tattoo views
 * are changed through local broadcasts that actionReceiver handles.
 */
package com.bramerel.adjustbody;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.core.utils.helper.AppUtils;

import com.base.common.loading.RotateLoading;
import com.base.common.shapeview.ScaleRotateView;
import com.doodle.gesture.Settings;
import com.doodle.gesture.views.GestureFrameLayout;

import app.editor.common.dialog.LoadingDialog;
import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;
import lib.base.common.save.SaveDialog;
import app.toast.ToastUtils;
import app.galdarix.ImageUtils;
import lib.body.adjust.AbsDownloadListener;
import lib.body.adjust.AbsTattooClickListener;
import lib.body.adjust.BackClickListener;
import lib.body.adjust.BreastSeekBarController;
import lib.body.adjust.CancelClickListener;
import lib.body.adjust.CircleSizeSeekListener;
import lib.body.adjust.CompareButtonTouchListener;
import lib.body.adjust.CompareViewTouchListener;
import lib.body.adjust.ConstellationDownloadListener;
import lib.body.adjust.ConstellationTattooClickListener;
import lib.body.adjust.DoneClickListener;
import lib.body.adjust.GorgeousDownloadListener;
import lib.body.adjust.GorgeousTattooClickListener;
import lib.body.adjust.LastClickListener;
import lib.body.adjust.LegSeekBarController;
import lib.body.adjust.LineLimitListener;
import lib.body.adjust.LongerLegClickListener;
import lib.body.adjust.NextClickListener;
import lib.body.adjust.PlumperClickListener;
import lib.body.adjust.PlumperSeekListener;
import lib.body.adjust.R;
import lib.body.adjust.SaveClickListener;
import lib.body.adjust.SaveResultRunnable;
import lib.body.adjust.ShapeLayoutTouchListener;
import lib.body.adjust.ShowLoadedImageRunnable;
import lib.body.adjust.ShowSharedImageRunnable;
import lib.body.adjust.SkeletonTattooClickListener;
import lib.body.adjust.SlimBodyClickListener;
import lib.body.adjust.SlimBodySeekListener;
import lib.body.adjust.SlimWaistSeekListener;
import lib.body.adjust.StoredSaveCallback;
import lib.body.adjust.StrengthSeekListener;
import lib.body.adjust.TattooClickListener;
import lib.body.adjust.TattooDownloader;
import lib.body.adjust.WaistSeekBarController;
import blend.common.storage.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdjustLegActivity extends AppCompatActivity {

	/**
	 * Local-broadcast actions handled by actionReceiver, registered in onCreate and unregistered
	 * in onDestroy; other classes send them to act on the tattoo views in shapeLayout or on this
	 * screen.
	 */
	public static final String ACTION_DELETE_SHAPE = "delete_shape";
	public static final String ACTION_MIRROR_SHAPE = "mirror_shape";
	public static final String ACTION_CHOOSE_SHAPE = "choose_shape";
	public static final String ACTION_SHOW_ROTATE_VALUE = "show_rotate_value";
	public static final String ACTION_HIDE_ROTATE_VALUE = "hide_rotate_value";
	public static final String ACTION_FINISH = "receiver_finish";
	/**
	 * Intent extra keys set by start and read back in onCreate.
	 */
	private static final String INPUT_PATH = "input_path";
	private static final String OUTPUT_PATH = "output_path";
	/**
	 * Static hand-off bitmap, used instead of loading from inputPath when the package is the
	 * cut-background build or ImageUtils.adsLocked is set; onDestroy clears it so the static field
	 * no longer holds the image once the screen is gone.
	 */
	public static Bitmap sharedBitmap;
	public TextView saveButton;
	public ImageView backButton;
	public ImageView backToTopButton;
	public ImageButton compareButton;
	public ImageButton lastButton;
	public ImageButton nextButton;
	public RotateLoading loadingImage;
	public View slimBodyLayout;
	public View plumperLayout;
	public View longerLegLayout;
	public View tattooLayout;
	public View doneOrCancelLayout;
	public ImageButton cancelButton;
	public ImageButton doneButton;
	public View compareView;
	public FrameLayout topBarLayout;
	public GestureFrameLayout gestureView;
	public PhotoSurfaceView originView;
	public AdjustLegView operateLineView;
	public SlimerWaistView slimWaistView;
	public View slimWaistLayout;
	public PlumpBreastView plumpBreastView;
	public View plumpLayout;
	public View longLegLayout;
	public FrameLayout shapeLayout;
	public String inputPath;
	public String outputPath;
	public View selectedKindLayout;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	public int editStep = 0;//0: main menu, 4: tattoo editing
	public TextView selectedKindText;
	public Bitmap originalBitmap;
	/**
	 * Mutable copy of the loaded picture, made in onCreate or LoadImageTask.onPostExecute before
	 * the original is handed to originView.
	 */
	public Bitmap backupBitmap;
	public Bitmap previewBitmap;
	public ImageSource imageSource;
	public SaveImageTask saveTask;
	public LoadImageTask loadTask;
	public SeekBar slimBodySeek;
	public boolean slimBodyChanged;
	public SeekBar circleSizeSeek;
	public SeekBar plumperSeek;
	public boolean plumperChanged = false;
	public SeekBar changeStrengthSeek;
	public SeekBar slimWaistSeek;
	public boolean strengthChanged;
	public boolean waistChanged;
	public Rect cropRect;
	public Rect tempRect;
	public View muscleLayout;
	public FrameLayout tattooSkeletonLayout, tattooConstellationLayout, tattooGorgeousLayout, tattooAbsLayout;
	public TextView tattooSkeletonText, tattooConstellationText, tattooGorgeousText, tattooAbsText;
	public RecyclerView muscleList;
	public MusclePictureAdapter muscleAdapter;

	public RotateLoading loadingConstellation;
	public RotateLoading loadingGorgeous;
	public RotateLoading loadingAbs;
	public ImageView downloadConstellationIcon;
	public ImageView downloadGorgeousIcon;
	public ImageView downloadAbsIcon;
	public TextView rotateText;
	/**
	 * Handles the actions registered in onCreate, and does nothing for a null intent or a null
	 * action. The shape actions catch every exception and drop it, so a broadcast that arrives
	 * when shapeLayout has no children, or a child that is not a ScaleRotateView, is ignored.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			if (action.equals(ACTION_FINISH)) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);

			} else if (action.equals(ACTION_DELETE_SHAPE)) {
				try {
					// The last child is the top-most view and the one the choose action brings to
					// the front. With no children the index is -1, which throws and is swallowed
					// by the catch below.
					shapeLayout.removeViewAt(shapeLayout.getChildCount() - 1);
					// Hiding the empty layer keeps an empty shapeLayout from catching touches over
					// the photo.
					if (shapeLayout.getChildCount() == 0) {
						shapeLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

			} else if (action.equals(ACTION_MIRROR_SHAPE)) {

				ScaleRotateView selectedView = null;
				try {
					selectedView = (ScaleRotateView) shapeLayout.getChildAt(shapeLayout.getChildCount() - 1);
					BitmapDrawable drawable = (BitmapDrawable) selectedView.getMainDrawable();
					Bitmap bitmap = drawable.getBitmap();
					Matrix matrix = new Matrix();
					// A scale of -1 on x with 1 on y flips the image left to right; createBitmap
					// builds a new bitmap of the same size, so the drawable keeps its bounds.
					matrix.preScale(-1f, 1f);
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					BitmapDrawable newDrawable = new BitmapDrawable(newBitmap);
					selectedView.setMainDrawable(newDrawable);
					selectedView.invalidate();
				} catch (Exception e) {
				}

			} else if (action.equals(ACTION_CHOOSE_SHAPE)) {

				ScaleRotateView shapeView = null;
				try {
					// Two passes are needed: the first clears selected on every child, so that
					// after the second pass only views flagged as touched are selected.
					for (int index = 0; index < shapeLayout.getChildCount(); ++index) {
						shapeView = (ScaleRotateView) shapeLayout.getChildAt(index);
						shapeView.selected = false;
						shapeView.invalidate();
					}
					for (int index = 0; index < shapeLayout.getChildCount(); ++index) {
						shapeView = (ScaleRotateView) shapeLayout.getChildAt(index);
						if (shapeView.touched) {
							shapeView.touched = false;
							shapeView.selected = true;
							shapeView.invalidate();
							// bringChildToFront moves the view to the last index, which makes it
							// the target of later delete and mirror broadcasts.
							shapeLayout.bringChildToFront(shapeView);
						}
					}
				} catch (Exception e) {
				}

			} else if (action.equals(ACTION_SHOW_ROTATE_VALUE)) {

				// The extra defaults to 0 when missing; for a value of 45 the text reads "45°".
				int rotateValue = intent.getIntExtra("value", 0);
				if (rotateText != null) {
					rotateText.setVisibility(View.VISIBLE);
					rotateText.setText(rotateValue + "°");
				}

			} else if (action.equals(ACTION_HIDE_ROTATE_VALUE)) {

				if (rotateText != null) {
					rotateText.setVisibility(View.GONE);
				}

			}
		}
	};

	/**
	 * An empty or null inputPath starts nothing. The output path is passed on unchecked, and the
	 * intent action is the literal string "null".
	 */
	public static void start(Activity activity, String inputPath, String outputPath) {

		if (TextUtils.isEmpty(inputPath)) {
			return;
		}

		Intent intent = new Intent(activity, AdjustLegActivity.class);
		intent.setAction("null");
		intent.putExtra(INPUT_PATH, inputPath);
		intent.putExtra(OUTPUT_PATH, outputPath);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, 0);
	}

	//edit history points and the points that can be redone
	public List<Point> points;
	public List<Point> redoPoints;
	/**
	 * pointCursor is the index of the current entry in points and pointCount the number of entries
	 * up to the redo tail; -1 and 0 mean nothing has been recorded yet.
	 */
	public int pointCursor = -1;
	public int pointCount = 0;

	/**
	 * Builds a horizontal list and a fresh adapter for the given kind, and hands the adapter the
	 * shape layer, the compare button and the list itself; any earlier adapter is replaced in
	 * muscleAdapter.
	 */
	public static void setupMuscleList(AdjustLegActivity activity, int kind) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		activity.muscleList.setLayoutManager(layoutManager);
		MusclePictureAdapter adapter = new MusclePictureAdapter(activity, kind);
		activity.muscleAdapter = adapter;
		adapter.shapeLayout = activity.shapeLayout;
		adapter.compareButton = activity.compareButton;
		adapter.recyclerView = activity.muscleList;
		adapter.recyclerView.setAdapter(adapter);
	}

	/**
	 * Shows a toast when there is no network; otherwise it starts a download only if the pack's
	 * loading spinner is not already started, so a second tap during a running download is
	 * ignored. The pack uses index 0 of the URL and key tables.
	 */
	public static void downloadConstellation(AdjustLegActivity activity) {
		if (!ImageUtils.isNetworkAvailable(activity)) {
			ToastUtils.makeText(activity, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
		} else if (!activity.loadingConstellation.started) {
			TattooDownloader.download(activity, TattooDownloader.zipUrls[0], TattooDownloader.getConstellationDir(activity),
					"constellation.zip", TattooDownloader.zipKeys[0], new ConstellationDownloadListener(activity), activity);
		}
	}

	/**
	 * Same guard as downloadConstellation, for the colored pack at index 1 of the URL and key
	 * tables.
	 */
	public static void downloadGorgeous(AdjustLegActivity activity) {
		if (!ImageUtils.isNetworkAvailable(activity)) {
			ToastUtils.makeText(activity, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
		} else if (!activity.loadingGorgeous.started) {
			TattooDownloader.download(activity, TattooDownloader.zipUrls[1], TattooDownloader.getColoredTattooDir(activity),
					"coloredtattoo.zip", TattooDownloader.zipKeys[1], new GorgeousDownloadListener(activity), activity);
		}
	}

	/**
	 * Same guard again, for the abs pack at index 2.
	 */
	public static void downloadAbs(AdjustLegActivity activity) {
		if (!ImageUtils.isNetworkAvailable(activity)) {
			ToastUtils.makeText(activity, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
		} else if (!activity.loadingAbs.started) {
			TattooDownloader.download(activity, TattooDownloader.zipUrls[2], TattooDownloader.getAbsDir(activity),
					"bodyabs.zip", TattooDownloader.zipKeys[2], new AbsDownloadListener(activity), activity);
		}
	}

	//save directly with the stored quality and format, otherwise ask with the save dialog
	public static void saveWithStoredOptions(AdjustLegActivity activity) {
		// These two keys are written in showSaveDialog when the user turns off showing the dialog
		// again; both must be present to skip the dialog.
		String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("adjustbody_save_quality_without_show_save_dialog", null);
		String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("adjustbody_save_format_without_show_save_dialog", null);
		if (quality != null && format != null) {
			ArrayList<ImageSize> outputSizes = AppUtils.getSizeOptions(activity.getResources(), activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
			// The dialog is built only so its save path can run: clicking its save button saves
			// with the stored quality and format without the user choosing. If the dialog has no
			// save button, it is opened normally instead.
			SaveDialog saveDialog = new SaveDialog(activity, quality, format, activity.outputPath, outputSizes, new StoredSaveCallback(activity));
			Button dialogSaveButton = saveDialog.saveButton;
			if (dialogSaveButton != null) {
				dialogSaveButton.performClick();
			} else {
				saveDialog.open();
			}
		} else {
			activity.showSaveDialog();
		}
	}

	/**
	 * setProgress runs before the flag is cleared, so a change listener fired by the progress
	 * moving to 0 still sees the old flag value.
	 */
	public static void resetSlimBody(AdjustLegActivity activity) {
		activity.slimBodySeek.setProgress(0);
		activity.slimBodyChanged = false;
	}

	public static void resetPlumper(AdjustLegActivity activity) {
		activity.plumperSeek.setProgress(0);
		activity.plumperChanged = false;
	}

	public static void resetLegAndWaist(AdjustLegActivity activity) {
		activity.changeStrengthSeek.setProgress(0);
		activity.slimWaistSeek.setProgress(0);
		activity.strengthChanged = false;
		activity.waistChanged = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout is chosen by package name: the cut-background build gets its own layout, and
		// every findViewById below expects the same ids in both layouts.
		AppUtils.setStatusBarColor(AdjustLegActivity.this, getResources().getColor(R.color.top_and_bottom_bar_color));

		//remove tattoo folders whose file count is incomplete
		try {
			// Each folder must hold exactly the listed number of files (18, 20, 24), or it is
			// deleted whole. Because one try covers all three checks, an exception on an earlier
			// folder skips the checks on the later ones.
			List<File> absFiles = FileUtils.listFiles(TattooDownloader.getAbsDir(AdjustLegActivity.this));
			if (absFiles.size() != 18) {
				FileUtils.deleteFile(TattooDownloader.getAbsDir(AdjustLegActivity.this));
			}
			List<File> coloredTattooFiles = FileUtils.listFiles(TattooDownloader.getColoredTattooDir(AdjustLegActivity.this));
			if (coloredTattooFiles.size() != 20) {
				FileUtils.deleteFile(TattooDownloader.getColoredTattooDir(AdjustLegActivity.this));
			}
			List<File> constellationFiles = FileUtils.listFiles(TattooDownloader.getConstellationDir(AdjustLegActivity.this));
			if (constellationFiles.size() != 24) {
				FileUtils.deleteFile(TattooDownloader.getConstellationDir(AdjustLegActivity.this));
			}
		} catch (Exception e) {
		}

		if (AppUtils.isCutBgPackage(getPackageName())) {
			setContentView(R.layout.operation_layout_for_cutbg);
		} else {
			setContentView(R.layout.operation_layout);
		}

		//register broadcast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISH);
		intentFilter.addAction(ACTION_DELETE_SHAPE);
		intentFilter.addAction(ACTION_MIRROR_SHAPE);
		intentFilter.addAction(ACTION_CHOOSE_SHAPE);
		intentFilter.addAction(ACTION_SHOW_ROTATE_VALUE);
		intentFilter.addAction(ACTION_HIDE_ROTATE_VALUE);
		// The receiver is registered before the views are looked up, so a broadcast that arrives
		// during the rest of onCreate can still find shapeLayout or rotateText null; the handlers
		// either catch the error or check for null.
		LocalBroadcastManager.getInstance(AdjustLegActivity.this).registerReceiver(actionReceiver, intentFilter);

		topBarLayout = (FrameLayout) findViewById(R.id.top_bar);
		loadingImage = (RotateLoading) findViewById(R.id.loading_image);
		compareView = findViewById(R.id.compare_view);
		gestureView = (GestureFrameLayout) findViewById(R.id.origin_gestureView);
		originView = (PhotoSurfaceView) findViewById(R.id.origin);
		operateLineView = (AdjustLegView) findViewById(R.id.operate_line);
		longLegLayout = findViewById(R.id.longLeg_ll);
		slimWaistView = (SlimerWaistView) findViewById(R.id.slimWaist_line);
		slimWaistLayout = findViewById(R.id.slimerWaist_ll);
		plumpBreastView = (PlumpBreastView) findViewById(R.id.plumper_line);
		plumpLayout = findViewById(R.id.plump_ll);
		shapeLayout = (FrameLayout) findViewById(R.id.shapeView_layout);
		muscleLayout = findViewById(R.id.tattoo_muscle_ll);
		tattooSkeletonLayout = (FrameLayout) findViewById(R.id.tattoos_skeleton);
		tattooConstellationLayout = (FrameLayout) findViewById(R.id.tattoos_constellation);
		tattooGorgeousLayout = (FrameLayout) findViewById(R.id.tattoos_gorgeous);
		tattooAbsLayout = (FrameLayout) findViewById(R.id.tattoos_abs);
		tattooSkeletonText = (TextView) findViewById(R.id.tattoos_skeleton_text);
		tattooConstellationText = (TextView) findViewById(R.id.tattoos_constellation_text);
		tattooGorgeousText = (TextView) findViewById(R.id.tattoos_gorgeous_text);
		tattooAbsText = (TextView) findViewById(R.id.tattoos_abs_text);
		slimBodySeek = (SeekBar) findViewById(R.id.slim_body);
		circleSizeSeek = (SeekBar) findViewById(R.id.circle_size);
		plumperSeek = (SeekBar) findViewById(R.id.plumper);
		changeStrengthSeek = (SeekBar) findViewById(R.id.changeStrength);
		slimWaistSeek = (SeekBar) findViewById(R.id.slimWaist);
		muscleList = findViewById(R.id.muscle_list);
		cancelButton = (ImageButton) findViewById(R.id.cancelBtn);
		doneButton = (ImageButton) findViewById(R.id.doneBtn);
		selectedKindText = (TextView) findViewById(R.id.selected_kind_tv);
		backButton = (ImageView) findViewById(R.id.back_btn);
		saveButton = (TextView) findViewById(R.id.save_btn);
		compareButton = (ImageButton) findViewById(R.id.compareBtn);
		lastButton = (ImageButton) findViewById(R.id.lastBtn);
		nextButton = (ImageButton) findViewById(R.id.nextBtn);
		slimBodyLayout = findViewById(R.id.slim_body_ll);
		plumperLayout = findViewById(R.id.plumper_ll);
		longerLegLayout = findViewById(R.id.longerLeg_ll);
		tattooLayout = findViewById(R.id.tattoo_ll);
		doneOrCancelLayout = findViewById(R.id.done_or_cancel);
		selectedKindLayout = findViewById(R.id.selected_kind_ll);
		loadingConstellation = (RotateLoading) findViewById(R.id.loading_constellation);
		loadingGorgeous = (RotateLoading) findViewById(R.id.loading_gorgeous);
		loadingAbs = (RotateLoading) findViewById(R.id.loading_abs);
		downloadConstellationIcon = (ImageView) findViewById(R.id.download_constellation);
		downloadGorgeousIcon = (ImageView) findViewById(R.id.download_gorgeous);
		downloadAbsIcon = (ImageView) findViewById(R.id.download_abs);
		rotateText = (TextView) findViewById(R.id.rotate_text);

		backToTopButton = (ImageView) findViewById(R.id.back_to_up);
		// The extra back control forwards to backButton, so both run the same BackClickListener.
		backToTopButton.setOnClickListener(v -> {
			if (backButton != null) {
				backButton.performClick();
			}
		});
		// The download icon is shown only while a pack is not yet on disk, which follows the
		// folder pruning done above.
		if (TattooDownloader.isConstellationDownloaded(AdjustLegActivity.this)) {
			downloadConstellationIcon.setVisibility(View.GONE);
		} else {
			downloadConstellationIcon.setVisibility(View.VISIBLE);
		}
		if (TattooDownloader.isColoredTattooDownloaded(AdjustLegActivity.this)) {
			downloadGorgeousIcon.setVisibility(View.GONE);
		} else {
			downloadGorgeousIcon.setVisibility(View.VISIBLE);
		}
		if (TattooDownloader.isAbsDownloaded(AdjustLegActivity.this)) {
			downloadAbsIcon.setVisibility(View.GONE);
		} else {
			downloadAbsIcon.setVisibility(View.VISIBLE);
		}

		cropRect = new Rect();
		tempRect = new Rect();

		Intent intent = getIntent();
		if (intent != null) {
			inputPath = intent.getStringExtra(INPUT_PATH);
			outputPath = intent.getStringExtra(OUTPUT_PATH);

			// A null sharedBitmap makes copy throw a NullPointerException, which is caught and
			// shown as the error toast. Any load task still running from before is cancelled
			// before a new one starts.
			if (AppUtils.isCutBgPackage(getPackageName()) || ImageUtils.adsLocked) {
				try {
					backupBitmap = Bitmap.createBitmap(sharedBitmap.copy(sharedBitmap.getConfig(), true));
					originView.setBitmap(sharedBitmap, true);
					originView.post(new ShowSharedImageRunnable(AdjustLegActivity.this));

				} catch (Exception | OutOfMemoryError e) {
					ToastUtils.makeText(AdjustLegActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				}

			} else {
				if (loadTask != null) {
					loadTask.cancel(true);
					loadTask = null;
				}
				loadTask = new LoadImageTask();
				loadTask.execute(inputPath);
			}
			// The output path is passed to originView even when loading failed.
			originView.setOutPutPath(outputPath);
		}

		// The overlay views start invisible and are linked to originView below; which one is shown
		// depends on the chosen tool.
		slimWaistView.setVisibility(View.INVISIBLE);
		plumpBreastView.setVisibility(View.INVISIBLE);
		operateLineView.setVisibility(View.INVISIBLE);
		shapeLayout.setVisibility(View.INVISIBLE);

		slimWaistView.setmPhotoSurfaceView(originView);
		plumpBreastView.setmPhotoSurfaceView(originView);
		operateLineView.setmPhotoSurfaceView(originView);

		//seekbar params
		slimBodySeek.setMax(100);
		slimBodySeek.setOnSeekBarChangeListener(new SlimBodySeekListener(AdjustLegActivity.this));
		// The ranges differ by tool: slim body and slim waist go up to 100, the plumper to 500 and
		// strength to 200. Circle size also goes up to 100 but starts at 40.
		plumperSeek.setMax(500);
		plumperSeek.setOnSeekBarChangeListener(new PlumperSeekListener(AdjustLegActivity.this));
		circleSizeSeek.setMax(100);
		circleSizeSeek.setProgress(40);
		circleSizeSeek.setOnSeekBarChangeListener(new CircleSizeSeekListener(AdjustLegActivity.this));
		changeStrengthSeek.setMax(200);
		changeStrengthSeek.setOnSeekBarChangeListener(new StrengthSeekListener(AdjustLegActivity.this));
		slimWaistSeek.setMax(100);
		slimWaistSeek.setOnSeekBarChangeListener(new SlimWaistSeekListener(AdjustLegActivity.this));

		//event listeners setup
		slimBodyLayout.setOnClickListener(new SlimBodyClickListener(AdjustLegActivity.this));
		plumperLayout.setOnClickListener(new PlumperClickListener(AdjustLegActivity.this));
		longerLegLayout.setOnClickListener(new LongerLegClickListener(AdjustLegActivity.this));
		tattooLayout.setOnClickListener(new TattooClickListener(AdjustLegActivity.this));
		tattooSkeletonLayout.setOnClickListener(new SkeletonTattooClickListener(AdjustLegActivity.this));
		tattooConstellationLayout.setOnClickListener(new ConstellationTattooClickListener(AdjustLegActivity.this));
		tattooGorgeousLayout.setOnClickListener(new GorgeousTattooClickListener(AdjustLegActivity.this));
		tattooAbsLayout.setOnClickListener(new AbsTattooClickListener(AdjustLegActivity.this));
		doneButton.setOnClickListener(new DoneClickListener(AdjustLegActivity.this));
		cancelButton.setOnClickListener(new CancelClickListener(AdjustLegActivity.this));
		backButton.setOnClickListener(new BackClickListener(AdjustLegActivity.this));
		saveButton.setOnClickListener(new SaveClickListener(AdjustLegActivity.this));
		lastButton.setOnClickListener(new LastClickListener(AdjustLegActivity.this));
		nextButton.setOnClickListener(new NextClickListener(AdjustLegActivity.this));
		originView.setLineLimitInterface(new LineLimitListener(AdjustLegActivity.this));
		operateLineView.setSeekBarController(new LegSeekBarController(AdjustLegActivity.this));
		slimWaistView.setSeekBarController(new WaistSeekBarController(AdjustLegActivity.this));
		plumpBreastView.setSeekBarController(new BreastSeekBarController(AdjustLegActivity.this));
		compareView.setOnTouchListener(new CompareViewTouchListener(AdjustLegActivity.this));
		shapeLayout.setOnTouchListener(new ShapeLayoutTouchListener(AdjustLegActivity.this));

		// The history lists are created only here, after every listener is attached, so addPoint
		// and clearEdits must not run before onCreate finishes.
		points = new ArrayList<Point>();
		redoPoints = new ArrayList<Point>();

		compareButton.setOnTouchListener(new CompareButtonTouchListener(AdjustLegActivity.this));

		disableGestureOptions();

		//block screenshots of the editing screen
		getWindow().setBackgroundDrawable(null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Override
	public void onDestroy() {

		// Cancelling the load task stops its onPostExecute from touching this activity's views
		// after it is destroyed.
		super.onDestroy();

		if (actionReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		sharedBitmap = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is always consumed. Inside a tool (editStep 1 or more) it drops the edits
		// and returns to the main menu instead of leaving. At step 4 the tattoo views are removed
		// first, because showMainMenu only hides shapeLayout.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editStep >= 1) {
				if (editStep == 4) {
					shapeLayout.removeAllViews();
				}
				clearEdits();
				disableGestureOptions();

			} else {
				try {
					// At the main menu the preview is written as a full-quality JPEG in internal
					// storage, and once it is written and closed its path is stored in preferences.
					// Any failure, including a null preview, is ignored and the activity still
					// finishes.
					Bitmap shapeBitmap = Bitmap.createBitmap(previewBitmap);

					File file = new File(getFilesDir(), "bodyshape.jpg");
					try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
						shapeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
						fileOutputStream.flush();
					}
					PreferenceManager.getDefaultSharedPreferences(AdjustLegActivity.this).edit().putString("body_shape_result_file_path", file.getAbsolutePath()).apply();

				} catch (Exception | OutOfMemoryError e) {
				}

				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}

			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Entries past the cursor are expected to be held in redoPoints, so subtracting their number
	 * trims pointCount back to cursor + 1. Example: after three adds, cursor 2 and count 3; one
	 * undo that leaves cursor 1 with one redo entry gives count 3 - 1 = 2, and the new add gives
	 * cursor 2 and count 3, with the redo list emptied.
	 */
	public void addPoint(Point point) {
		if (pointCursor != pointCount - 1) {//if cursor not at tail
			pointCount -= redoPoints.size();//calculate tail pos
			redoPoints.clear();//clear redo points(all points after cursor)
		}
		++pointCursor;
		++pointCount;
		points.add(point);//add current point
	}

	/**
	 * Keeps only the first history entry and puts the cursor on it. If points is empty, get(0)
	 * throws and the catch leaves the history unchanged, although showMainMenu and
	 * originView.reset have already run.
	 */
	public final void clearEdits() {
		try {
			showMainMenu();
			originView.reset(false);
			Point originPoint = points.get(0);
			points.clear();
			points.add(originPoint);
			redoPoints.clear();
			pointCursor = 0;
			pointCount = 1;
		} catch (Exception | OutOfMemoryError e) {
		}
	}

	/**
	 * Runs at the end of onCreate and after every back-key cancel, so the gesture view returns to
	 * the same controller settings each time the main menu is shown.
	 */
	public final void disableGestureOptions() {
		Settings controllerSettings = gestureView.getController().I;
		controllerSettings.r = false;
		controllerSettings.t = false;
		controllerSettings.w = false;
	}

	/**
	 * Returns the screen to the main menu: it restores the top bar, hides every tool panel and
	 * overlay, sets editStep to 0, clears the tattoo list selection and resets every seek bar and
	 * changed flag. The last, next and compare buttons are hidden.
	 */
	public final void showMainMenu() {
		topBarLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		compareView.setVisibility(View.VISIBLE);
		selectedKindLayout.setVisibility(View.VISIBLE);
		doneOrCancelLayout.setVisibility(View.GONE);
		slimWaistLayout.setVisibility(View.GONE);
		plumpLayout.setVisibility(View.GONE);
		longLegLayout.setVisibility(View.GONE);
		editStep = 0;

		slimWaistView.setVisibility(View.GONE);
		plumpBreastView.setVisibility(View.GONE);
		operateLineView.setVisibility(View.GONE);
		shapeLayout.setVisibility(View.GONE);
		muscleLayout.setVisibility(View.GONE);
		if (muscleAdapter != null) {
			// -1 means no tattoo is highlighted; notifyDataSetChanged redraws the list so the old
			// highlight goes away.
			muscleAdapter.selectedIndex = -1;
			muscleAdapter.notifyDataSetChanged();
		}

		//reset data
		slimBodySeek.setProgress(0);
		slimBodyChanged = false;
		plumperSeek.setProgress(0);
		plumperChanged = false;
		changeStrengthSeek.setProgress(0);
		slimWaistSeek.setProgress(0);
		strengthChanged = false;
		waistChanged = false;

		lastButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);

		compareButton.setVisibility(View.GONE);
	}

	/**
	 * Returns false for a null or recycled bitmap or on any write error. An existing file at the
	 * path is deleted before writing, so a failed write still leaves nothing at the old path.
	 */
	public boolean saveJpeg(Bitmap bitmap, String savePath) {

		if (bitmap != null && !bitmap.isRecycled()) {
			File saveFile = new File(savePath);
			if (saveFile.exists()) {
				saveFile.delete();
			}

			try (FileOutputStream saveOS = new FileOutputStream(saveFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, saveOS);
				saveOS.flush();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Same contract as saveJpeg but in PNG form; the quality value of 100 does not affect PNG
	 * output, which is lossless.
	 */
	public boolean savePng(Bitmap bitmap, String savePath) {

		if (bitmap != null && !bitmap.isRecycled()) {
			File saveFile = new File(savePath);
			if (saveFile.exists()) {
				saveFile.delete();
			}

			try (FileOutputStream saveOS = new FileOutputStream(saveFile)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveOS);
				saveOS.flush();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}

	//scale the picture to the chosen output width, then save it in the background
	public static void scaleAndSave(AdjustLegActivity activity) {
		// scale is a success flag: it is set to 1 only after the scaled bitmap is built, and stays
		// 0 when imageSource or its size is missing or scaling throws.
		int scale = 0;
		Bitmap scaledBitmap = null;
		if (activity.imageSource != null) {
			if (activity.imageSource.size != null) {
				int imageWidth = activity.imageSource.size.width;
				try {
					int bitmapWidth = activity.originalBitmap.getWidth();
					int bitmapHeight = activity.originalBitmap.getHeight();
					// The factor is the chosen width over the current width. Example: a choice of
					// 1080 for a 2160 x 3840 bitmap gives 0.5, and a 1080 x 1920 result; the
					// height follows from the same factor, so the aspect ratio is kept.
					float imageScale = imageWidth * 1.0f / bitmapWidth;
					Matrix imageMatrix = new Matrix();
					imageMatrix.postScale(imageScale, imageScale);
					// The scaled bitmap is used for this save alone; originalBitmap keeps its full size
					// for later saves.
					scaledBitmap = Bitmap.createBitmap(activity.originalBitmap, 0, 0, bitmapWidth, bitmapHeight, imageMatrix, true);
					scale = 1;
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
			}
		}
		if (scale == 0) {
			ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
		} else {
			// A save still running is cancelled before the new task replaces it in saveTask.
			if (activity.saveTask != null) {
				activity.saveTask.cancel(true);
			}
			activity.saveTask = activity.new SaveImageTask();
			activity.saveTask.execute(new Bitmap[]{scaledBitmap});
		}
	}

	/**
	 * The dialog opens with "Original" quality and ".png" format preselected, and its size options
	 * come from the current bitmap's width and height.
	 */
	public final void showSaveDialog() {
		ArrayList<ImageSize> outputSizes = AppUtils.getSizeOptions(getResources(), originalBitmap.getWidth(), originalBitmap.getHeight());
		SaveDialog saveDialog = new SaveDialog(AdjustLegActivity.this, "Original", ".png", outputPath, outputSizes, new SaveCallback() {
			@Override
			public void onError() {

				ToastUtils.makeText(AdjustLegActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSave(ImageSource imageSource, boolean showAgain) {

				// When the user opts out of seeing the dialog again, the chosen quality and format
				// are stored under the keys saveWithStoredOptions reads, so later saves skip the
				// dialog.
				if (!showAgain) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("adjustbody_save_dialog_need_show", false).apply();
					String quality = AppUtils.getQualityName(imageSource);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("adjustbody_save_quality_without_show_save_dialog", quality).putString("adjustbody_save_format_without_show_save_dialog", imageSource.format).apply();
				}
				AdjustLegActivity.this.imageSource = imageSource;
				scaleAndSave(AdjustLegActivity.this);
			}
		});
		saveDialog.open();
	}

	public void updateNavButtons() {
		// The last button takes its active look only when the history holds more than one entry,
		// and the next button when at least one redo entry exists; alpha is 1 in both cases, so
		// only the background shows the state.
		if (originView.getLastListSize() > 1) {
			lastButton.setAlpha(1.0f);
			lastButton.setBackgroundResource(R.drawable.btn_last);
		} else {
			lastButton.setAlpha(1.0f);
			lastButton.setBackgroundResource(R.drawable.btn_last_pressed);
		}
		if (originView.getNextListSize() > 0) {
			nextButton.setAlpha(1.0f);
			nextButton.setBackgroundResource(R.drawable.btn_next);
		} else {
			nextButton.setAlpha(1.0f);
			nextButton.setBackgroundResource(R.drawable.btn_next_pressed);
		}
	}

	/**
	 * Writes the scaled bitmap on a background thread while a loading dialog is shown, then hands
	 * the outcome to SaveResultRunnable. owner gives that runnable access to the activity.
	 */
	public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

		public Dialog progressDialog;
		public final AdjustLegActivity owner = AdjustLegActivity.this;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new LoadingDialog(AdjustLegActivity.this);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Bitmap... params) {

			boolean saveOK = false;
			// Without a chosen imageSource, or below API 29 without an output path, there is nothing
			// to save, and the task reports failure.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && TextUtils.isEmpty(outputPath)) {
				return false;
			}
			if (imageSource == null) {
				return false;
			}

			try {
				// From API 29 on, the file goes into the gallery through AppUtils with a
				// timestamped name such as IMG_20240101_120000.png, and outputPath is rewritten to
				// the matching DCIM path so later steps can refer to it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					String imageFormat = imageSource.getFormat();
					if (".png".equals(imageFormat)) {
						// When ImageUtils.isManufacturerEmpty is true, the folder is always
						// "Camera"; otherwise the folder name comes from the first package-name
						// check below that matches.
						if (ImageUtils.isManufacturerEmpty()) {
							String fileName = "IMG_" + dateFormat.format(new Date()) + ".png";
							outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
							saveOK = AppUtils.savePngToGallery(AdjustLegActivity.this, params[0], fileName, "Camera");

						} else {
							String filePath = null;
							String fileName = "IMG_" + dateFormat.format(new Date()) + ".png";
							if (AppUtils.isOneS24Camera(getPackageName())) {
								filePath = "one s24 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isOs16Camera(getPackageName())) {
								filePath = "os16 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isCoolMiCamera(getPackageName())) {
								filePath = "cool mi camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isOneS10Camera(getPackageName())) {
								filePath = "one s10 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isS24Camera(getPackageName())) {
								filePath = "s24 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isSCamera2(getPackageName())) {
								filePath = "s camera 2";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isMixCamera(getPackageName())) {
								filePath = "mix camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isOneHwCamera(getPackageName())) {
								filePath = "one hw camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isPhotoEditor(getPackageName())) {
								filePath = "photo editor";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							} else if (AppUtils.isOs14Camera(getPackageName())) {
								filePath = "os14 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();

							}
							saveOK = AppUtils.savePngToGallery(AdjustLegActivity.this, params[0], fileName, filePath);
						}

					} else if (".jpg".equals(imageFormat)) {
						// Same choice of folder as the PNG branch, saved as JPEG instead.
						if (ImageUtils.isManufacturerEmpty()) {
							String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
							outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
							saveOK = AppUtils.saveJpgToGallery(AdjustLegActivity.this, params[0], fileName, "Camera");

						} else {
							String filePath = null;
							String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
							if (AppUtils.isOneS24Camera(getPackageName())) {
								filePath = "one s24 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isOs16Camera(getPackageName())) {
								filePath = "os16 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isCoolMiCamera(getPackageName())) {
								filePath = "cool mi camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isOneS10Camera(getPackageName())) {
								filePath = "one s10 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isS24Camera(getPackageName())) {
								filePath = "s24 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isSCamera2(getPackageName())) {
								filePath = "s camera 2";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isMixCamera(getPackageName())) {
								filePath = "mix camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isOneHwCamera(getPackageName())) {
								filePath = "one hw camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isPhotoEditor(getPackageName())) {
								filePath = "photo editor";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							} else if (AppUtils.isOs14Camera(getPackageName())) {
								filePath = "os14 camera";
								outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + filePath + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();

							}
							saveOK = AppUtils.saveJpgToGallery(AdjustLegActivity.this, params[0], fileName, filePath);
						}
					}
				} else {//Android Q以下
					String imageFormat = imageSource.getFormat();
					if (".png".equals(imageFormat)) {
						// replace changes every ".jpg" in the path, for example "/pics/a.jpg"
						// becomes "/pics/a.png"; because outputPath is a field, later saves start
						// from the changed path.
						outputPath = outputPath.replace(".jpg", ".png");
						saveOK = savePng(params[0], outputPath);

					} else if (".jpg".equals(imageFormat)) {
						saveOK = saveJpeg(params[0], outputPath);
					}
				}

			} catch (Exception e) {
			}

			return saveOK;
		}

		@Override
		protected void onPostExecute(final Boolean result) {

			super.onPostExecute(result);

			// The dialog is dismissed first, and the result is reported 200 ms later on the main
			// thread through a new Handler.
			progressDialog.dismiss();
			new Handler().postDelayed(new SaveResultRunnable(this, result), 200);
		}
	}

	/**
	 * Decodes inputPath off the main thread while the loading spinner runs, then puts the bitmap
	 * into originView. A missing file or any decode error gives null, which onPostExecute reports
	 * with an error toast.
	 */
	public final class LoadImageTask extends AsyncTask<String, String, Bitmap> {
		public final AdjustLegActivity owner = AdjustLegActivity.this;

		protected void onPreExecute() {

			super.onPreExecute();
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.start();
		}

		protected Bitmap doInBackground(String... params) {

			Bitmap bitmap = null;
			try {
				File imageFile = new File(params[0]);
				if (imageFile.exists()) {
					// Files under a path that contains this package name are decoded straight from
					// the file system and turned upright by their EXIF rotation. Other paths on
					// API 29 and later go through AppUtils.decodeExternalBitmap instead.
					if (imageFile.getAbsolutePath().contains(getPackageName())) {
						Bitmap originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
						int rotation = ImageUtils.getExifRotation(AdjustLegActivity.this, imageFile.getAbsolutePath());
						bitmap = ImageUtils.rotateBitmap(rotation, originalBitmap);

					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							bitmap = AppUtils.decodeExternalBitmap(AdjustLegActivity.this, imageFile.getAbsolutePath());
						} else {
							Bitmap originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
							int rotation = ImageUtils.getExifRotation(AdjustLegActivity.this, imageFile.getAbsolutePath());
							bitmap = ImageUtils.rotateBitmap(rotation, originalBitmap);
						}
					}
				}

			} catch (Exception | OutOfMemoryError e) {
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {

			super.onPostExecute(result);
			loadingImage.stop();
			loadingImage.setVisibility(View.GONE);

			if (result != null) {
				try {
					// The mutable backup copy is made before the result is handed to originView.
					// An out-of-memory error here is caught and shown as the generic error toast.
					backupBitmap = Bitmap.createBitmap(result.copy(result.getConfig(), true));
					originView.setBitmap(result, true);
					originView.post(new ShowLoadedImageRunnable(this, result));

				} catch (Exception | OutOfMemoryError e) {
					ToastUtils.makeText(AdjustLegActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				}
			} else {
				ToastUtils.makeText(AdjustLegActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
