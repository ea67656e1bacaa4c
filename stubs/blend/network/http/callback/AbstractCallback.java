package blend.network.http.callback;

import com.lzy.okgo.model.Progress;

import blend.network.http.model.Response;

import java.io.File;

/**
 * Stands for OkGo's file callback, renamed copy: the download is written to
 * destFileDir/destFileName; progress, success and error arrive on the main thread. On error the
 * body is that (possibly partial) file.
 */
public abstract class AbstractCallback {
    public final String destFileDir;
    public final String destFileName;

    public AbstractCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onSuccess(Response<File> response) {
    }

    public void onError(Response<File> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
