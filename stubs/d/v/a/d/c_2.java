/*
 * Forwards each download callback to a, b or c, wrapping responses as d.v.a.h.a.
 */
package d.v.a.d;

import com.lzy.okgo.model.Progress;

import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;

import java.io.File;

/**
 * Stands for OkGo's file callback under its obfuscated name: a = onError, b = onSuccess,
 * c = downloadProgress.
 */
public class c_2 extends AbstractCallback {
    public c_2(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void onError(Response<File> response) {
        a(new d.v.a.h.a<>(response));
    }

    @Override
    public void onSuccess(Response<File> response) {
        b(new d.v.a.h.a<>(response));
    }

    @Override
    public void downloadProgress(Progress progress) {
        c(progress);
    }

    public void a(d.v.a.h.a<File> response) {
    }

    public void b(d.v.a.h.a<File> response) {
    }

    public void c(Progress progress) {
    }
}
