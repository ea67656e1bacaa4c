/*
 * Each request adds itself to DownloadManager.running so that cancel(tag) can flag it, and a
 * finally block always removes it. It reads on a daemon pool, posting a progress copy to file
 * callbacks at most every 100 ms. Once cancelled, reading stops, a partial file is deleted, and
 * post drops every callback still queued. Any failure, including a non-2xx status or a missing
 * server property, gives onError: file callbacks get the target file and text callbacks a null
 * body.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import blend.network.http.callback.AbstractCallback;
import blend.network.http.callback.StringCallback;
import blend.network.http.download.DownloadManager;
import blend.network.http.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands for OkGo's GET request (com.lzy.okgo, not served by Maven). The transfer runs with
 * HttpURLConnection on a background thread; callbacks run on the main thread. Every host is
 * fetched from the local download server named by the system property {@link #SERVER}:
 * https://host/path becomes SERVER/host/path. Without the property the request fails, so nothing
 * ever reaches an outside host.
 */
public class GetRequest<T> {
    /** System property: base URL of the download server, e.g. the one servers.DownloadServer starts. */
    public static final String SERVER = "download.server";

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });

    public final String url;
    public Object tag;
    public volatile boolean cancelled;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(StringCallback callback) {
        start(callback, null);
    }

    public void execute(AbstractCallback callback) {
        start(null, callback);
    }

    private void start(StringCallback text, AbstractCallback file) {
        DownloadManager.instance.running.add(this);
        POOL.execute(() -> {
            File target = file == null ? null : new File(file.destFileDir, file.destFileName);
            Progress progress = new Progress();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(local(url)).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                progress.totalSize = connection.getContentLengthLong();
                if (target != null) {
                    target.getParentFile().mkdirs();
                }
                OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
                try (InputStream in = connection.getInputStream(); OutputStream o = out) {
                    byte[] buffer = new byte[16384];
                    long shown = 0;
                    for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                        o.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (file != null && System.currentTimeMillis() - shown >= 100) {
                            shown = System.currentTimeMillis();
                            Progress now = copy(progress);
                            post(() -> file.downloadProgress(now));
                        }
                    }
                }
                if (cancelled) {
                    if (target != null) {
                        target.delete();
                    }
                } else if (file != null) {
                    progress.totalSize = progress.currentSize;
                    post(() -> file.downloadProgress(progress));
                    post(() -> file.onSuccess(new Response<>(target, true)));
                } else {
                    String body = new String(((ByteArrayOutputStream) out).toByteArray(), StandardCharsets.UTF_8);
                    post(() -> text.onSuccess(new Response<>(body, true)));
                }
            } catch (Exception e) {
                post(() -> {
                    if (file != null) {
                        file.onError(new Response<>(target, false));
                    } else {
                        text.onError(new Response<>(null, false));
                    }
                });
            } finally {
                DownloadManager.instance.running.remove(this);
            }
        });
    }

    /** https://host/path?query → SERVER/host/path?query. */
    private static String local(String url) throws IOException {
        String server = System.getProperty(SERVER);
        int scheme = url.indexOf("://");
        if (server == null || scheme < 0) {
            throw new IOException("no download server for " + url + " (system property " + SERVER + ")");
        }
        return url.startsWith(server) ? url : server + "/" + url.substring(scheme + 3).replace(" ", "%20");
    }

    private static Progress copy(Progress progress) {
        Progress p = new Progress();
        p.currentSize = progress.currentSize;
        p.totalSize = progress.totalSize;
        return p;
    }

    /** Runs on the main thread unless the request was cancelled meanwhile. */
    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
