/*
 * Builds a plain list of the sticker packs on the device, with no layout file. Each subfolder of
 * the sticker folder becomes one entry, labelled with its folder name.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.effect.resource.EffectPaths;
import blend.common.storage.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen that manages the downloaded sticker resources: lists the packs unpacked in the sticker
 * folder, one folder each.
 */
public class CoolManageStickerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> packs = new ArrayList<>();
        for (File file : FileUtils.listFiles(EffectPaths.getStickerDir())) {
            // Loose files in the sticker folder are skipped; only folders count as packs.
            if (file.isDirectory()) {
                packs.add(file.getName());
            }
        }
        // Natural String order is case-sensitive, so "Zoo" sorts before "animals".
        Collections.sort(packs);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, packs));
        setContentView(list);
    }
}
