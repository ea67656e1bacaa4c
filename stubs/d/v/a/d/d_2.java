package d.v.a.d;

import blend.network.http.callback.StringCallback;
import blend.network.http.model.Response;

/**
 * Stands for OkGo's StringCallback under its obfuscated name: b = onSuccess.
 */
public abstract class d_2 extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        b(new d.v.a.h.a<>(response));
    }

    public abstract void b(d.v.a.h.a<String> response);
}
