/*
 * Shows the colour-filter list beside the renderer preview. A tap builds a ColorMatrix for its
 * position and stores it on the editor as colorMatrix. refresh then asks the editor for a new
 * composite, which the posted runnable hands to the renderer. The adapter is kept across view
 * re-creation, so the filter list keeps its selectedPosition when the tab comes back.
 */
package com.example.blendexposure;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import blend.exposure.ui.UpdateColorMatrixRunnable;
import cool.s20.camera.R;
import gpu.render.ImageRenderer;

/**
 * The colour page: the result, and the colour filters laid over it (original, mono, sepia,
 * negative).
 */
public class ColorMatrixFragment extends Fragment implements MixedAdapter.OnItemClickListener {
    public Bitmap bitmap;
    public ImageRenderer renderer;
    public MixedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exposure, container, false);
        renderer = view.findViewById(R.id.exposure_renderer);
        // The editor keeps one instance of this page and swaps it in and out, so later views reuse
        // this adapter.
        if (adapter == null) {
            adapter = new MixedAdapter(Arrays.asList(getResources().getStringArray(R.array.exposure_filters)));
            adapter.selectedPosition = 0;
        }
        // The RecyclerView is new on each view, so the listener, layout manager and adapter are
        // set every time.
        adapter.listener = this;
        RecyclerView list = view.findViewById(R.id.exposure_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        refresh();
        return view;
    }

    public void refresh() {
        bitmap = ((ExposureChangeActivity) getActivity()).preview();
        renderer.post(new UpdateColorMatrixRunnable(this));
    }

    @Override
    public void onItemClick(int position) {
        // Identity by default, so position 0 and any unlisted position clear the filter.
        ColorMatrix matrix = new ColorMatrix();
        // Mono and sepia both start from grey. Sepia then scales green and blue, so grey 200 gives
        // 200, 180 and 140.
        if (position == 1 || position == 2) {
            matrix.setSaturation(0);
        }
        if (position == 2) {
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.9f, 0.7f, 1f);
            matrix.postConcat(tint);
        } else if (position == 3) {
            // set overwrites the whole matrix: each colour becomes 255 minus itself, and alpha is
            // unchanged.
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        ((ExposureChangeActivity) getActivity()).colorMatrix = matrix;
        // The matrix takes effect in compose, so the preview is redrawn with it.
        refresh();
    }
}
