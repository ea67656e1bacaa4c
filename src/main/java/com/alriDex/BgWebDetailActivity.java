/*
 * Shows one web image from the web_image_url extra set by BgWebActivity. onCreate sizes the decode
 * to the app's heap limit and starts the spinner. It then has Glide decode the URL into a Bitmap
 * delivered to WebImageTarget, with neither memory nor disk caching. The close, open-on-web,
 * apply-as-background and save-to-gallery controls each get a listener constructed with this
 * activity.
 */
package com.alriDex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import lib.common.core.utils.helper.AppUtils;

import com.base.common.loading.RotateLoading;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import alridex.callbacks.WebImageTarget;
import alridex.callbacks.OpenWebListener;
import alridex.callbacks.CloseActivityListener;
import alridex.callbacks.SaveTempBgListener;
import alridex.callbacks.SaveImageToGalleryListener;
import alridex.res.R;

public class BgWebDetailActivity extends AppCompatActivity {
    /**
     * Public so the listeners given this activity can reach it; nothing in this class assigns it.
     */
    public Bitmap bitmap;
    public ImageView btn_close;
    public ImageView btn_download;
    public ImageView btn_image;
    public LinearLayout btn_web;
    /**
     * Stays null when no intent is present, and that null goes straight to Glide's load.
     */
    public String imageUrl;
    public RotateLoading loading_view;
    public TextView tv_apply;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        setContentView(R.layout.activity_bg_web_detail);
        Intent intent = getIntent();
        if (intent != null) {
            this.imageUrl = intent.getStringExtra("web_image_url");
        }
        this.loading_view = (RotateLoading) findViewById(R.id.loading_image);
        this.btn_close = (ImageView) findViewById(R.id.btn_close);
        this.btn_web = (LinearLayout) findViewById(R.id.btn_web);
        this.btn_image = (ImageView) findViewById(R.id.btn_image);
        this.tv_apply = (TextView) findViewById(R.id.btn_apply);
        this.btn_download = (ImageView) findViewById(R.id.btn_download);
        // maxMemory() is in bytes, so dividing twice by 1024 gives megabytes; a 48 MB heap decodes
        // at 150x150, a 256 MB heap at 600x600.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        int targetHeight = 600;
        int targetWidth = maxMemory <= 64 ? 150 : 600;
        if (maxMemory <= 64) {
            targetHeight = 150;
        }
        // The spinner starts before the load begins; this class never stops it.
        this.loading_view.setVisibility(View.VISIBLE);
        this.loading_view.start();
        RequestOptions options = new RequestOptions();
        // No memory or disk cache and no transformation, so each open downloads and decodes the
        // image afresh at the chosen size.
        options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform().override(targetWidth, targetHeight);
        RequestManager requestManager = Glide.with(this);
        requestManager.applyDefaultRequestOptions(options);
        requestManager.asBitmap().load(this.imageUrl).into(new WebImageTarget(this));
        this.btn_close.setOnClickListener(new CloseActivityListener(this));
        this.btn_web.setOnClickListener(new OpenWebListener(this));
        this.tv_apply.setOnClickListener(new SaveTempBgListener(this));
        this.btn_download.setOnClickListener(new SaveImageToGalleryListener(this));
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the exit animation but still passes the event to super.onKeyDown, unlike
        // BgWebActivity, which consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
