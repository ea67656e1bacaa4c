/*
 * Inflates the style page, finds its toggle, alignment and seek bar controls, and wires each one
 * to a listener built from this layout. It then fills four horizontal colour rows from one shared
 * colour array. The colour callbacks here pass the chosen colour straight to sticker, so sticker
 * must be assigned first, as FontTextStickerEditLayout.setTextSticker does; until then a callback
 * would throw. The button fields are public so that the edit layout reaches these same views.
 */
package com.example.fontlibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.ui.listeners.AlignCenterClickListener;
import app.font.ui.listeners.AlignLeftClickListener;
import app.font.ui.listeners.AlignRightClickListener;
import app.font.ui.listeners.BoldToggleListener;
import app.font.ui.listeners.CharSpacingSeekListener;
import app.font.ui.listeners.ItalicToggleListener;
import app.font.ui.listeners.LineSpacingSeekListener;
import app.font.ui.listeners.StrikeThruToggleListener;
import app.font.ui.listeners.TextSizeSeekListener;
import app.font.ui.listeners.UnderlineToggleListener;
import cool.s20.camera.R;

/**
 * The style page of the text panel: bold, italic, underline, strike-through, the three
 * alignments, text size, line and letter spacing, and the text, stroke, shadow and background
 * colour rows, all acting on sticker.
 */
public class FontTextColorFunctionLayout extends LinearLayout implements FontTextBackgroundColorAdapter.OnBackgroundColorClickListener,
        FontTextShadowColorAdapter.OnShadowColorClickListener, FontTextStickerColorAdapter.OnStickerColorClickListener,
        FontTextStrokeColorAdapter.OnStrokeColorClickListener {
    public final Context context;
    /**
     * Not set by the constructor, so it stays null until assigned from outside.
     */
    public FontTextSticker sticker;
    public final View boldButton;
    public final View italicButton;
    public final View underlineButton;
    public final View strikeThruButton;
    public final ImageView alignLeftButton;
    public final ImageView alignCenterButton;
    public final ImageView alignRightButton;

    public FontTextColorFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating into this layout must come before every findViewById below, which searches
        // only its children.
        inflate(context, R.layout.font_text_color_function, this);
        boldButton = findViewById(R.id.font_bold);
        italicButton = findViewById(R.id.font_italic);
        underlineButton = findViewById(R.id.font_underline);
        strikeThruButton = findViewById(R.id.font_strike_thru);
        alignLeftButton = findViewById(R.id.font_align_left);
        alignCenterButton = findViewById(R.id.font_align_center);
        alignRightButton = findViewById(R.id.font_align_right);
        boldButton.setOnClickListener(new BoldToggleListener(this));
        italicButton.setOnClickListener(new ItalicToggleListener(this));
        underlineButton.setOnClickListener(new UnderlineToggleListener(this));
        strikeThruButton.setOnClickListener(new StrikeThruToggleListener(this));
        alignLeftButton.setOnClickListener(new AlignLeftClickListener(this));
        alignCenterButton.setOnClickListener(new AlignCenterClickListener(this));
        alignRightButton.setOnClickListener(new AlignRightClickListener(this));
        ((SeekBar) findViewById(R.id.font_text_size)).setOnSeekBarChangeListener(new TextSizeSeekListener(this));
        ((SeekBar) findViewById(R.id.font_line_spacing)).setOnSeekBarChangeListener(new LineSpacingSeekListener(this));
        ((SeekBar) findViewById(R.id.font_char_spacing)).setOnSeekBarChangeListener(new CharSpacingSeekListener(this));
        // One array feeds all four rows, so they list the same colours in the same order; only the
        // text colour row leaves out the none cell.
        String[] colors = getResources().getStringArray(R.array.font_text_colors);
        row(R.id.font_text_colors, new FontTextStickerColorAdapter(context, colors, this));
        row(R.id.font_stroke_colors, new FontTextStrokeColorAdapter(context, colors, this));
        row(R.id.font_shadow_colors, new FontTextShadowColorAdapter(context, colors, this));
        row(R.id.font_background_colors, new FontTextBackgroundColorAdapter(context, colors, this));
    }

    /**
     * Gives a row a horizontal, non-reversed linear layout so that its cells scroll sideways.
     */
    void row(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /**
     * Goes to the sticker's background paint, which fills the box behind the text, not to the
     * view's own background.
     */
    public void onBackgroundColorSelected(int color) {
        sticker.setBackgroundColorValue(color);
    }

    /**
     * A colour of 0 makes the sticker draw no shadow.
     */
    public void onShadowColorSelected(int color) {
        sticker.setShadowColor(color);
    }

    // The stroke colour.
    public void onColorSelected(int color) {
        // A colour of 0 drops the outline at the next draw.
        sticker.setStrokeColor(color);
    }
}
