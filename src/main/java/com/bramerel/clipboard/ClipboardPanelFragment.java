/*
 * Base of the bottom panels. onCreateView inflates the shared panel layout, fills list, tabs and
 * closeButton, wires the four tabs to selectTab and the close button to the panel's bar button,
 * then hands the root to the subclass's setup. Here selectTab only recolours the tabs; subclasses
 * override it to swap what list shows.
 */
package com.bramerel.clipboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cool.s20.camera.R;

/**
 * A panel over the bottom bar: a row of tabs, a row of items and a close button that works as
 * the bottom-bar button that opened the panel.
 */
public abstract class ClipboardPanelFragment extends Fragment {
    /**
     * Set from outside. panelButton implementations read it, so it must be set before the close
     * button is tapped.
     */
    public ClipboardActivity clipboardActivity;
    public View closeButton;
    public RecyclerView list;
    public TextView[] tabs;
    /**
     * Tabs are numbered 1 to 4, not 0 to 3.
     */
    public int selectedTab = 1;

    // The bottom-bar button of this panel.
    abstract View panelButton();

    abstract void setup(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_clipboard_panel, container, false);
        list = root.findViewById(R.id.panel_items);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabs = new TextView[]{root.findViewById(R.id.panel_tab_1), root.findViewById(R.id.panel_tab_2),
                root.findViewById(R.id.panel_tab_3), root.findViewById(R.id.panel_tab_4)};
        for (int i = 0; i < tabs.length; i++) {
            // tabs[i] is tab i + 1.
            final int tab = i + 1;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        closeButton = root.findViewById(R.id.panel_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the bar button runs that button's own listener, so the close button
                // does exactly what a second press on it would.
                panelButton().performClick();
            }
        });
        // Runs last, so setup can already use list, tabs and closeButton.
        setup(root);
        return root;
    }

    // Marks tab 1 to 4 in the accent colour.
    public void selectTab(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i + 1 == tab ? R.color.accent_color : R.color.white_text_color));
        }
    }
}
