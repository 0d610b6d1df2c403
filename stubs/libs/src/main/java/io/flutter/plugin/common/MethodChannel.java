// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel, written for this
// app's tests and runs. Calls cross the stand-in messenger as MethodCall objects; replies as a
// private envelope (success value or error), or null for "not implemented", as in Flutter.
package io.flutter.plugin.common;

import android.util.Log;
import java.io.PrintWriter;
import java.io.StringWriter;

/** A named channel of method calls between the app and Dart. */
public class MethodChannel {
    private static final String TAG = "MethodChannel";

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) throw new IllegalArgumentException("messenger and name are required");
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls method on the other side; callback, when given, gets its result. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else if (reply instanceof Envelope) {
                Envelope envelope = (Envelope) reply;
                if (envelope.errorCode == null) {
                    callback.success(envelope.result);
                } else {
                    callback.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                }
            } else {
                callback.error("error", "Unexpected reply: " + reply, null);
            }
        });
    }

    /**
     * Sets the handler of calls from the other side, replacing any earlier one; null removes it. A
     * RuntimeException thrown by the handler is answered as the error "error".
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                MethodCall call = (MethodCall) message;
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Envelope(result, null, null, null));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Envelope(null, errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e(TAG + "#" + name, "Failed to handle method call", e);
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                reply.reply(new Envelope(null, "error", e.getMessage(), trace.toString()));
            }
        });
    }

    /** Handles a call from the other side; the result is given once, now or later. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The outcome of a method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** A reply of success (errorCode null) or error. */
    private static final class Envelope {
        final Object result;
        final String errorCode;
        final String errorMessage;
        final Object errorDetails;

        Envelope(Object result, String errorCode, String errorMessage, Object errorDetails) {
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }
    }
}
