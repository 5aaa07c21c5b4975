// Stand-in for the DSBridge JS bridge WebView, 2.x API (outside code, no registry serves it).
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The bridge's dispatch is plain Java (no JavaScript engine needed): a page call names a method of
 * the interface object and passes a JSON argument; answers go back to the page's callback through
 * loadUrl("javascript:...").
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    private Object mJavascriptInterface;

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJavascriptInterface(Object object) {
        mJavascriptInterface = object;
    }

    /**
     * A page's bridge call, what the page's dsBridge.call does: runs the interface object's
     * {@code @JavascriptInterface} method {@code method(JSONObject, CompletionHandler)} or
     * {@code method(JSONObject)} and returns its plain return value as text (null for void or on
     * error). Values given to the handler reach the page's function {@code callbackName}.
     */
    public String callFromPage(String method, String argJson, String callbackName) {
        if (mJavascriptInterface == null) {
            Log.e(TAG, "no javascript interface set; call of " + method + " dropped");
            return null;
        }
        JSONObject arg;
        try {
            arg = TextUtils.isEmpty(argJson) ? new JSONObject() : new JSONObject(argJson);
        } catch (JSONException e) {
            Log.e(TAG, "argument of " + method + " is not a JSON object: " + argJson);
            return null;
        }
        Class<?> type = mJavascriptInterface.getClass();
        try {
            Object result;
            Method target = findMethod(type, method, JSONObject.class, CompletionHandler.class);
            if (target != null) {
                result = target.invoke(mJavascriptInterface, arg, new PageCompletionHandler(callbackName));
            } else {
                target = findMethod(type, method, JSONObject.class);
                if (target == null) {
                    Log.e(TAG, "no @JavascriptInterface method " + method + " in " + type.getName());
                    return null;
                }
                result = target.invoke(mJavascriptInterface, arg);
            }
            return result == null ? null : String.valueOf(result);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call of " + method + " failed", e.getCause());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "call of " + method + " not allowed", e);
            return null;
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            Method method = type.getMethod(name, parameterTypes);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return null;
            }
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void callPage(String callbackName, String value) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        final String script = "javascript:" + callbackName + "(" + JSONObject.quote(value) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadUrl(script));
        }
    }

    private class PageCompletionHandler implements CompletionHandler {

        private final String mCallbackName;

        PageCompletionHandler(String callbackName) {
            mCallbackName = callbackName;
        }

        @Override
        public void complete(String value) {
            callPage(mCallbackName, value);
        }

        @Override
        public void setProgressData(String value) {
            callPage(mCallbackName, value);
        }
    }
}
