package d.v.a.a;

import blend.network.http.download.DownloadManager;

/**
 * Stands for OkGo's client under its obfuscated name: a = the instance, b(tag) = cancel by tag.
 */
public class b_2 {
    public static final b_2 a = new b_2();

    public void b(int tag) {
        DownloadManager.instance.cancel(tag);
    }
}
