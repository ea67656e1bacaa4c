package blend.network.http.model;

/**
 * Stands for OkGo's Response, renamed copy: the body (the text, or the file written) and whether
 * the transfer succeeded.
 */
public class Response<T> {
    public T body;
    private final boolean successful;

    public Response(T body, boolean successful) {
        this.body = body;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
