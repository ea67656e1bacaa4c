/*
 * Click handler for the web search screen's category tab; it works only through the activity's
 * public fields and mirrors PopularTabListener, with the adapter and the two buttons swapped.
 */
package alridex.callbacks;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alriDex.BgWebActivity;
import com.alriDex.BgWebStaggeredGridLayoutManager;

import alridex.R;

/**
 * Shows the category grid in place of whatever list was showing and draws its tab selected.
 */
public class CategoryTabListener implements View.OnClickListener {
    public final BgWebActivity activity;

    public CategoryTabListener(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isShowingImage = false;
        // A new four-column vertical layout manager is set on each click, so whatever layout the
        // list had before is replaced.
        activity.list_view.setLayoutManager(new BgWebStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is created with activity.new, so it is an inner instance bound to this very
        // screen.
        activity.list_view.setAdapter(activity.new BgSearchCategoryAdapter());
        // Selected look is the select background with accent text; the popular tab gets the
        // unselect background and white text.
        activity.btn_tab_category.setBackgroundResource(R.drawable.bg_web_search_select);
        activity.btn_tab_category.setTextColor(activity.getResources().getColor(R.color.accent_color));
        activity.btn_tab_popular.setBackgroundResource(R.drawable.bg_web_search_unselect);
        activity.btn_tab_popular.setTextColor(activity.getResources().getColor(R.color.white_text_color));
    }
}
