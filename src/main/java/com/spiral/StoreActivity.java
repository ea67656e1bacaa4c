/*
 * Base for store screens. The subclass passes a folder name, which fixes both the download address
 * and the local folder. Once the config is saved at configPath, showConfig fills names and the
 * adapter's thumbnails, downloading each missing thumbnail and then refreshing its cell. A
 * subclass handles taps through onItemClick and builds its dialog with downloadDialog.
 */
package com.spiral;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.blendexposure.MixedAdapter;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.tools.FileIOUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;
import cool.s20.camera.R;

/**
 * A store of downloadable packs on https://downloads.example/<folder>/: config.json lists the
 * pack names under one key ([{"1": name}, {"2": name} ...]); thumbs/<name>.png is a pack's
 * thumbnail, fetched once into files/<folder>/thumbs; <name>.zip holds the folder <name>/, which
 * is unpacked into files/<folder>.
 */
public abstract class StoreActivity extends AppCompatActivity implements MixedAdapter.OnItemClickListener {
    public final String baseUrl;
    public final String folder;
    public File dir;
    public String configPath;
    public String configUrl;
    public final List<String> names = new ArrayList<>();
    /**
     * Shares the names list itself, so showConfig's edits appear once the adapter is notified.
     */
    public MixedAdapter adapter = new MixedAdapter(names);

    public StoreActivity(String folder) {
        this.folder = folder;
        baseUrl = "https://downloads.example/" + folder + "/";
        configUrl = baseUrl + "config.json";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // Set in onCreate; thumb, configPath and showConfig all depend on it, so they must not run
        // earlier.
        dir = new File(getExternalFilesDir(null), folder);
        configPath = new File(dir, "config.json").getPath();
        adapter.listener = this;
        RecyclerView list = findViewById(R.id.store_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    public File thumb(int position) {
        return new File(dir, "thumbs/" + names.get(position) + ".png");
    }

    // Lists the packs of the saved config under key and fetches the thumbnails not on disk yet.
    public void showConfig(String key) {
        // Cleared first, so calling again with a fresh config replaces the list instead of
        // appending to it.
        names.clear();
        try {
            // A missing or malformed config stops the reading; names read before the error are
            // kept, so an absent file leaves the list empty.
            JSONArray array = new JSONObject(FileIOUtils.readString(configPath)).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                // Entry i holds its name under the key i+1: [{"1":"a"},{"2":"b"}] yields a, then
                // b.
                names.add(array.getJSONObject(i).getString(String.valueOf(i + 1)));
            }
        } catch (Exception ignored) {
        }
        // A new array sized to the list on each call; a cell whose bitmap is null shows no
        // thumbnail yet.
        adapter.images = new Bitmap[names.size()];
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            final File thumb = thumb(i);
            adapter.images[i] = BitmapFactory.decodeFile(thumb.getPath());
            if (adapter.images[i] == null) {
                // Downloaded into the thumbs folder under the same name; on success only that cell
                // is decoded again and refreshed.
                new GetRequest<File>(baseUrl + "thumbs/" + thumb.getName()).execute(new AbstractCallback(thumb.getParent(), thumb.getName()) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        adapter.images[position] = BitmapFactory.decodeFile(thumb.getPath());
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }
        adapter.notifyDataSetChanged();
    }

    // The download dialog (layout dialog_base_download): the pack's picture, a close button, the
    // status text (content) and the progress bar (number_bar).
    public static Dialog downloadDialog(Context context, Bitmap logo) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_base_download);
        // Not cancelable, so back and outside taps leave it open; callers must close it
        // themselves.
        dialog.setCancelable(false);
        ((ImageView) dialog.findViewById(R.id.logo)).setImageBitmap(logo);
        return dialog;
    }
}
