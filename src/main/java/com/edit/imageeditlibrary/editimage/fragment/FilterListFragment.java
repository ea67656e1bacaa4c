/*
 * Builds a panel of named choices from a string array, with one TextView per name tagged with its
 * index, and keeps the activity's editBitmap at creation time as the source. A tap on a tagged
 * item marks only that item selected. It then sets the activity's edit bitmap to the source for
 * index 0, or to apply(source, index) otherwise. The untagged Done view returns to the menu.
 * Subclasses replace namesId and apply, while this class draws through a colour matrix.
 */
package com.edit.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.EditImageActivity;

/**
 * A row of choices applied to the photo as it was when the panel opened; choice 0 gives it back
 * unchanged and Done keeps the last one. Here the choices are colour-matrix filters; the effect
 * panel gives its own.
 */
public class FilterListFragment extends Fragment implements View.OnClickListener {
    /**
     * Each choice starts from this bitmap, so choices replace one another instead of stacking.
     */
    public Bitmap source;
    public LinearLayout itemsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_list_panel, container, false);
        source = ((EditImageActivity) getActivity()).editBitmap;
        view.findViewById(R.id.list_done).setOnClickListener(this);
        itemsLayout = view.findViewById(R.id.list_items);
        // namesId can be overridden, so a subclass's array drives the row, and each array index
        // becomes the number passed to apply.
        String[] names = getResources().getStringArray(namesId());
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.edit_list_item, itemsLayout, false);
            item.setText(names[i]);
            // The tag separates items from Done in onClick and is the choice number.
            item.setTag(i);
            // The first item, the unchanged photo, starts out selected.
            item.setSelected(i == 0);
            item.setOnClickListener(this);
            itemsLayout.addView(item);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        EditImageActivity activity = (EditImageActivity) getActivity();
        // Done is the only clickable view here that has no tag.
        if (v.getTag() == null) {
            activity.showMenu();
            return;
        }
        int i = (Integer) v.getTag();
        // This relies on child j carrying tag j, which holds because the build loop adds items in
        // order.
        for (int j = 0; j < itemsLayout.getChildCount(); j++) {
            itemsLayout.getChildAt(j).setSelected(j == i);
        }
        activity.setEditBitmap(i == 0 ? source : apply(source, i));
    }

    public int namesId() {
        return R.array.edit_filters;
    }

    // 1 gray, 2 sepia, 3 vivid, 4 warm, 5 cool, 6 invert.
    public Bitmap apply(Bitmap source, int filter) {
        // Starts as the identity, so 0 and any unlisted number draw the photo unchanged into a new
        // bitmap.
        ColorMatrix matrix = new ColorMatrix();
        if (filter == 1 || filter == 2) {
            // Saturation 0 gives grey. Sepia then scales red, green and blue, so grey 200 becomes
            // about 214, 188 and 150.
            matrix.setSaturation(0);
            if (filter == 2) {
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1.07f, 0.94f, 0.75f, 1f);
                matrix.postConcat(tone);
            }
        } else if (filter == 3) {
            matrix.setSaturation(1.8f);
        } else if (filter == 4) {
            matrix.setScale(1.1f, 1f, 0.85f, 1f);
        } else if (filter == 5) {
            matrix.setScale(0.85f, 1f, 1.15f, 1f);
        } else if (filter == 6) {
            // Each colour channel becomes 255 minus itself while alpha is kept, so red 30 turns
            // into 225.
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        // The result is always a new ARGB_8888 bitmap of the source's size; the source is only
        // read.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}
