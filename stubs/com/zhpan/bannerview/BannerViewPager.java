package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.banner.config.BannerTransformerHolder;

import java.util.List;

/**
 * Stands for the banner library's view (obfuscated members): a ViewPager2 (k) showing the
 * adapter's (n) pages, turning to the next page every l.a().b ms while its lifecycle owner is
 * resumed. h = page click listener, handed to the adapter; c() = create; e(list) = set the pages.
 * The indicator options are kept in l.a() but no indicator is drawn.
 */
public class BannerViewPager extends FrameLayout implements LifecycleEventObserver {
    /** Page click listener; the taps themselves are handled by app.banner.ui.BannerClickListener. */
    public interface c_2 {
    }

    public c_2 h;
    public final ViewPager2 k;
    public final Manager l = new Manager();
    public BaseBannerAdapter n;
    private final Runnable next = this::next;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        k = new ViewPager2(context);
        addView(k, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void c() {
        n.c = h;
        n.loop = l.a().infiniteLoop;
        k.setUserInputEnabled(l.a().canScroll);
        k.setPageTransformer(l.transformerGroup);
        k.setAdapter(n);
    }

    @SuppressWarnings("unchecked")
    public void e(List list) {
        n.list.clear();
        n.list.addAll(list);
        n.notifyDataSetChanged();
        int middle = n.getItemCount() / 2;
        k.setCurrentItem(n.d() == 0 ? 0 : middle - middle % n.d(), false);
        play();
    }

    private void next() {
        k.setCurrentItem(k.getCurrentItem() + 1);
        play();
    }

    private void play() {
        removeCallbacks(next);
        if (l.a().autoLoop && n != null && n.d() > 1) {
            postDelayed(next, l.a().b);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            play();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            removeCallbacks(next);
        }
    }

    /** The banner's manager: the first-commit transformer holder, with a() = its options. */
    public static class Manager extends BannerTransformerHolder {
        public Manager() {
            config = new d.b0.a.e.c_2();
        }

        public d.b0.a.e.c_2 a() {
            return (d.b0.a.e.c_2) getConfig();
        }
    }
}
