package healthcallback;

/** Outcome of a health authorization request or cancellation. */
public interface AuthResultCallback {
    void onSuccess();

    void onFailure();
}
