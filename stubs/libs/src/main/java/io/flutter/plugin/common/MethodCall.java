// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodCall, written for this app's
// tests and runs.
package io.flutter.plugin.common;

import java.util.Map;
import org.json.JSONObject;

/** A call of a named method with arguments, sent over a MethodChannel. */
public final class MethodCall {
    /** The name of the called method. */
    public final String method;
    /** The arguments: null, a value, a Map or a JSONObject. */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) throw new IllegalArgumentException("method must not be null");
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The argument under key when the arguments are a Map or a JSONObject; null when there are no
     * arguments or no such key. Other arguments throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        if (arguments instanceof JSONObject) return (T) ((JSONObject) arguments).opt(key);
        throw new ClassCastException("arguments are not a Map or JSONObject: " + arguments.getClass());
    }

    @Override
    public String toString() {
        return "MethodCall(" + method + ", " + arguments + ")";
    }
}
