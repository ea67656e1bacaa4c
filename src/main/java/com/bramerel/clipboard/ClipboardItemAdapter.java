/*
 * Builds 44dp square TextView items for a horizontal list and paints each with a bitmap from
 * fill(), chosen by kind: a flat colour, a diagonal two-stop gradient, a stretched drawable or a
 * tiled one. ITEMS is indexed first by kind, so the COLOR to PATTERN constants double as its row
 * numbers. LABEL has no row, and the LABEL adapters shown override bind to show text instead.
 * Selection is the single selectedPosition. Taps and long taps go to the listener with the
 * holder's position at tap time, and the listener decides whether to mark the item.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.DensityUtils;
import cool.s20.camera.R;

/**
 * A row of square items that fill a background or a border: colours, two-colour gradients,
 * textures (stretched) or patterns (tiled). The selected item carries a tick.
 */
public class ClipboardItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter itself is passed along, so one listener can serve several adapters, as the style
     * panel's four do, and tell them apart.
     */
    public interface Listener {
        void onItemClick(ClipboardItemAdapter adapter, int position);

        /**
         * Returning false leaves the long press unconsumed.
         */
        default boolean onItemLongClick(ClipboardItemAdapter adapter, int position) {
            return false;
        }
    }

    // LABEL lists (ratios, frames) hold 11 items whose bind() shows a label.
    public static final int COLOR = 0, GRADIENT = 1, TEXTURE = 2, PATTERN = 3, LABEL = 4;
    /**
     * Rows in kind order: ARGB colours, gradient stops, texture drawable ids, then pattern
     * drawable ids.
     */
    static final int[][] ITEMS = {
            {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFF7A1A, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFF48FB1},
            {0xFFFF7A1A, 0xFFFDD835, 0xFF1E88E5, 0xFF8E24AA, 0xFF43A047, 0xFF00ACC1, 0xFFE53935, 0xFF000000},
            {R.drawable.clipboard_texture_1, R.drawable.clipboard_texture_2, R.drawable.clipboard_texture_3},
            {R.drawable.clipboard_pattern_1, R.drawable.clipboard_pattern_2, R.drawable.clipboard_pattern_3}};

    public final int kind;
    public final Listener listener;
    /**
     * -1 means no item carries the tick.
     */
    public int selectedPosition = -1;

    public ClipboardItemAdapter(int kind, Listener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    // A colour item's colour.
    public int getColor(int position) {
        return ITEMS[COLOR][position];
    }

    // The item filled into a width x height bitmap.
    public Bitmap fill(Context context, int position, int width, int height) {
        // The clamp to at least 1 keeps createBitmap from failing on a zero size, as when layout
        // has not given a width yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        if (kind == COLOR) {
            bitmap.eraseColor(getColor(position));
            return bitmap;
        }
        Paint paint = new Paint();
        if (kind == GRADIENT) {
            int[] c = ITEMS[GRADIENT];
            // The gradient runs from the top-left to the bottom-right corner, from this stop to
            // the next, wrapping at the end: position 7 gets c[7] and c[(7+1)%8] = c[0].
            paint.setShader(new LinearGradient(0, 0, width, height, c[position], c[(position + 1) % c.length], Shader.TileMode.CLAMP));
        } else {
            Bitmap art = BitmapFactory.decodeResource(context.getResources(), ITEMS[kind][position]);
            if (kind == TEXTURE) {
                // A texture is stretched to the whole bitmap, so the REPEAT below never shows a
                // seam. Patterns keep their decoded size and are tiled.
                art = Bitmap.createScaledBitmap(art, bitmap.getWidth(), bitmap.getHeight(), true);
            }
            paint.setShader(new BitmapShader(art, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // drawPaint covers the whole canvas with the shader.
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }

    public void resetSelection() {
        selectedPosition = -1;
        // The whole list is refreshed so the item that had the tick is redrawn without it.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        resetSelection();
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    // Shows the item's fill.
    public void bind(TextView view, int position) {
        // The width set in onCreateViewHolder (44dp) serves as both sides, which keeps the fill
        // square.
        int size = view.getLayoutParams().width;
        view.setBackground(new BitmapDrawable(view.getResources(), fill(view.getContext(), position, size, size)));
        view.setText(isSelected(position) ? "\u2713" : "");
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    @Override
    public int getItemCount() {
        // 11 matches the 11 entries of the crop panel's RATIOS and NAMES.
        return kind == LABEL ? 11 : ITEMS[kind].length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 44dp squares spaced by 4dp on each side.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DensityUtils.dpToPx(44), DensityUtils.dpToPx(44));
        params.setMargins(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4), 0);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind((TextView) holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because items can
                // move after binding. It is RecyclerView.NO_POSITION (-1) while the item has no
                // current position.
                listener.onItemClick(ClipboardItemAdapter.this, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(ClipboardItemAdapter.this, holder.getAdapterPosition());
            }
        });
    }
}
