package lib.base.common.save;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cool.s20.camera.R;

/**
 * Asks for the output size and format before saving. The views are built at once, so a caller
 * can click saveButton in code to save with the given quality and format without showing it.
 */
public class SaveDialog {
    public Button saveButton;
    private final Dialog dialog;
    private final Activity activity;

    public SaveDialog(Activity activity, String quality, String format, String path, final ArrayList<ImageSize> sizes, final SaveCallback callback) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_image);
        ((TextView) dialog.findViewById(R.id.save_dialog_path)).setText(path);
        final RadioGroup sizeGroup = dialog.findViewById(R.id.save_dialog_sizes);
        // Each size is one radio button whose id is its index in the list plus 1; the one named
        // by quality is checked, else the first.
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            ImageSize size = sizes.get(i);
            RadioButton button = new RadioButton(activity);
            button.setId(i + 1);
            button.setText(size.getName() + "  " + size.getWidth() + " x " + size.getHeight());
            sizeGroup.addView(button);
            if (i == 0 || size.getName().equals(quality)) {
                sizeGroup.check(i + 1);
            }
        }
        final RadioGroup formatGroup = dialog.findViewById(R.id.save_dialog_formats);
        formatGroup.check(".jpg".equals(format) ? R.id.save_dialog_jpg : R.id.save_dialog_png);
        final CheckBox dontAsk = dialog.findViewById(R.id.save_dialog_dont_ask);
        dialog.findViewById(R.id.save_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveButton = dialog.findViewById(R.id.save_dialog_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                int checked = sizeGroup.getCheckedRadioButtonId() - 1;
                if (sizes == null || checked < 0 || checked >= sizes.size()) {
                    callback.onError();
                    return;
                }
                String chosenFormat = formatGroup.getCheckedRadioButtonId() == R.id.save_dialog_jpg ? ".jpg" : ".png";
                callback.onSave(new ImageSource(chosenFormat, sizes.get(checked)), !dontAsk.isChecked());
            }
        });
    }

    public void open() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
