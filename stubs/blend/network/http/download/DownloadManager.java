package blend.network.http.download;

import com.lzy.okgo.request.GetRequest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for OkGo's cancel-by-tag, renamed copy: the running requests; cancel(tag) stops those
 * tagged with that number, and they deliver nothing more.
 */
public class DownloadManager {
    public static final DownloadManager instance = new DownloadManager();

    public final Set<GetRequest<?>> running = ConcurrentHashMap.newKeySet();

    public void cancel(int tag) {
        for (GetRequest<?> request : running) {
            if (Integer.valueOf(tag).equals(request.tag)) {
                request.cancelled = true;
            }
        }
    }
}
