package app.web.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object the red-packet pages talk to (added to DWebView without a namespace): each page call
 * reaches the matching Callback method, with the type the page passes as text.
 */
public final class JsBridge {

    public interface Callback {
        void onStart(String type);

        void onComplete();

        void onCancel();

        void onFailure(String type);

        void onTrack(String type);
    }

    private final Callback callback;

    public JsBridge(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void start(Object type) {
        callback.onStart(text(type));
    }

    @JavascriptInterface
    public void complete(Object ignored) {
        callback.onComplete();
    }

    @JavascriptInterface
    public void cancel(Object ignored) {
        callback.onCancel();
    }

    @JavascriptInterface
    public void failure(Object type) {
        callback.onFailure(text(type));
    }

    @JavascriptInterface
    public void track(Object type) {
        callback.onTrack(text(type));
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }
}
