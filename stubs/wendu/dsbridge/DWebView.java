/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge), which is not served: a WebView whose page can
 * call the methods of Java objects added with addJavascriptObject. The page calls
 * window._dsbridge.call("namespace.method", "{\"data\": arg}"); the answer is
 * {"code": 0, "data": result}, or code -1 when no such method exists. Only methods marked
 * @JavascriptInterface are callable, taking no argument or one (the "data" value).
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DWebView extends WebView {
    private final Map<String, Object> namespaces = new ConcurrentHashMap<>();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under namespace (null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            namespaces.put(namespace == null ? "" : namespace, object);
        }
    }

    private String dispatch(String methodName, String argStr) {
        JSONObject answer = new JSONObject();
        try {
            int dot = methodName.lastIndexOf('.');
            Object target = namespaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            Object arg = null;
            if (argStr != null && !argStr.isEmpty()) {
                arg = new JSONObject(argStr).opt("data");
            }
            Method method = target == null ? null : find(target.getClass(), name);
            if (method == null) {
                answer.put("code", -1);
                answer.put("data", "");
                return answer.toString();
            }
            method.setAccessible(true);
            Object result = method.getParameterCount() == 0 ? method.invoke(target) : method.invoke(target, arg);
            answer.put("code", 0);
            answer.put("data", result == null ? "" : result);
            return answer.toString();
        } catch (ReflectiveOperationException | JSONException e) {
            return "{\"code\":-1,\"data\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
    }

    private static Method find(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class) && m.getParameterCount() <= 1) {
                return m;
            }
        }
        return null;
    }
}
