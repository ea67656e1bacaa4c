package app.billing.sku;

import java.util.concurrent.Callable;

/**
 * Stands for the billing library's owned-purchases query (obfuscated): asks the client's store for
 * the purchases of one type and hands them to the listener.
 */
public class i0 implements Callable<Object> {
    public final h_2 client;
    public final String type;
    public final q listener;

    public i0(h_2 client, String type, q listener) {
        this.client = client;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(ResponseFactory.OK, client.service.getPurchases(type));
        return null;
    }
}
