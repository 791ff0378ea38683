package healthcallback;

/** Outcome of a health read; callers override what they need. */
public interface ReadDataCallback {
    default void onSuccess(Object data) {
    }

    default void onFailure(Exception e) {
    }
}
