package app.camera.listener;

import android.app.DialogFragment;

/**
 * Dialog in which the user picks a folder; selectedFolder holds the pick.
 */
public class BaseDialogFragment extends DialogFragment {
    public String selectedFolder;
}
