/*
 * Builds the text panel from one layout: the text box, the style page (a
 * FontTextColorFunctionLayout), and horizontal art and bubble rows, with four tabs that each show
 * one page. Typing copies the text into textSticker, and setTextSticker points both this panel and
 * the style page at the same sticker. The style button fields are taken from the style page, so
 * both layouts hold the same views.
 */
package com.example.fontlibs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.ui.listeners.FontStyleUpdater;
import cool.s20.camera.R;

/**
 * The text panel: tabs for the text itself, its style (FontTextColorFunctionLayout), art styles
 * and bubbles, all acting on textSticker.
 */
public class FontTextStickerEditLayout extends LinearLayout implements View.OnClickListener, TextWatcher {
    public final Context context;
    public FontTextSticker textSticker;
    public final FontTextColorFunctionLayout functionLayout;
    public final View boldButton;
    public final View italicButton;
    public final View underlineButton;
    public final View strikeThruButton;
    public final ImageView alignLeftButton;
    public final ImageView alignCenterButton;
    public final ImageView alignRightButton;
    public final EditText textInput;
    public final View[] tabs;
    public final View[] pages;

    public FontTextStickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.font_text_edit_layout, this);
        // The style page must be found before its button fields are copied below.
        functionLayout = findViewById(R.id.font_function_layout);
        boldButton = functionLayout.boldButton;
        italicButton = functionLayout.italicButton;
        underlineButton = functionLayout.underlineButton;
        strikeThruButton = functionLayout.strikeThruButton;
        alignLeftButton = functionLayout.alignLeftButton;
        alignCenterButton = functionLayout.alignCenterButton;
        alignRightButton = functionLayout.alignRightButton;
        textInput = findViewById(R.id.font_text_input);
        textInput.addTextChangedListener(this);
        RecyclerView artList = findViewById(R.id.font_art_list);
        artList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        artList.setAdapter(new FontTextArtItemAdapter(context, new ArtItemClickHandler()));
        RecyclerView bubbleList = findViewById(R.id.font_bubble_list);
        bubbleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        bubbleList.setAdapter(new FontTextBubbleItemAdapter(context, new BubbleItemClickHandler()));
        // tabs and pages are parallel arrays: the tab at index i shows the page at index i, so
        // both must keep the same order and length.
        tabs = new View[]{findViewById(R.id.font_tab_text), findViewById(R.id.font_tab_style), findViewById(R.id.font_tab_art), findViewById(R.id.font_tab_bubble)};
        pages = new View[]{textInput, findViewById(R.id.font_style_page), artList, bubbleList};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Opens on the text page, with the other three pages hidden.
        onClick(tabs[0]);
    }

    // Edits the given sticker from now on; the style buttons follow its state.
    public void setTextSticker(FontTextSticker sticker) {
        textSticker = sticker;
        // Both layouts must point at one sticker, or the style page would change a different
        // sticker from the one being typed into.
        functionLayout.sticker = sticker;
        // textSticker is assigned just before, so this setText passes the same text back to the
        // sticker through onTextChanged.
        textInput.setText(sticker.text);
        // Posted, so it runs on the UI thread after the work already queued, not at once.
        post(new FontStyleUpdater(this));
    }

    @Override
    public void onClick(View v) {
        // A view that is none of the tabs deselects every tab and hides every page.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(tabs[i] == v);
            pages[i].setVisibility(tabs[i] == v ? VISIBLE : GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text that changes before any sticker is set is not passed on.
        if (textSticker != null) {
            textSticker.setText(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public class ArtItemClickHandler implements FontTextArtItemAdapter.OnArtItemClickListener {
        public final FontTextStickerEditLayout outer = FontTextStickerEditLayout.this;
    }

    public class BubbleItemClickHandler implements FontTextBubbleItemAdapter.OnBubbleItemClickListener {
        public void onBubbleSelected(int position, int bubble) {
            // An id of 0 stands for the none cell and removes the bubble.
            textSticker.setBubble(bubble == 0 ? null : getResources().getDrawable(bubble));
        }
    }
}
