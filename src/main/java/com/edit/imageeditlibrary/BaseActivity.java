package com.edit.imageeditlibrary;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.common.dialog.LoadingDialog;

/**
 * Base of the editor screens; makes the loading dialog they show while saving.
 */
public class BaseActivity extends AppCompatActivity {
    public static LoadingDialog createLoadingDialog(Activity activity) {
        return new LoadingDialog(activity);
    }
}
