package app.camera.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog in which the user picks a folder; selectedFolder holds the pick. It starts in the
 * gallery's DCIM folder: a tap on ".." goes up, a tap on a name goes into that folder, and
 * "Use this folder" picks the folder shown.
 */
public class BaseDialogFragment extends DialogFragment {
    public String selectedFolder;
    private File current = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, folders());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(current.getAbsolutePath())
                .setView(list)
                .setPositiveButton("Use this folder", (d, which) -> selectedFolder = current.getAbsolutePath())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            current = name.equals("..") ? current.getParentFile() : new File(current, name);
            adapter.clear();
            adapter.addAll(folders());
            dialog.setTitle(current.getAbsolutePath());
        });
        return dialog;
    }

    private List<String> folders() {
        List<String> names = new ArrayList<>();
        File[] files = current.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) names.add(file.getName());
            }
        }
        Collections.sort(names);
        if (current.getParentFile() != null) names.add(0, "..");
        return names;
    }
}
