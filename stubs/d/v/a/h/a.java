package d.v.a.h;

import blend.network.http.model.Response;

/**
 * Stands for OkGo's Response under its obfuscated name: a = body, b() = isSuccessful().
 */
public class a<T> extends Response<T> {
    public final T a;

    public a(Response<T> response) {
        super(response.body, response.isSuccessful());
        this.a = response.body;
    }

    public boolean b() {
        return isSuccessful();
    }
}
