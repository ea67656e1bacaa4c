package blend.network.http.callback;

import blend.network.http.model.Response;

/**
 * Stands for OkGo's StringCallback, renamed copy: receives the body as text on the main thread.
 */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
