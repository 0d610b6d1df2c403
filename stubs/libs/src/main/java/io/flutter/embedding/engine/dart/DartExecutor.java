// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor, written for
// this app's tests and runs. No Dart runs. The executor is a messenger with two ends: the app's end
// (getBinaryMessenger(), and the executor itself) and the Dart end, which a test drives as the
// Dart side would. A message sent on one end reaches the handler that the other end keeps for that
// channel name, synchronously on the calling thread.
//  - Toward Dart: every message is recorded (getMessagesToDart()) and left unanswered.
//  - Toward the app: a message on a channel that has no app handler is answered with null (for a
//    MethodChannel call: notImplemented).
//  - A ByteBuffer crossing the engine is copied into a new direct buffer positioned at 0: from the
//    app end it carries the bytes [0, position) (Flutter's rule for platform messages); from the
//    Dart end the bytes [position, limit) (the whole of a Dart ByteData).
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs Dart code (here: none) and carries the messages between the app and Dart. */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final End appEnd = new End(true);
    private final End dartEnd = new End(false);
    private final List<Message> messagesToDart = Collections.synchronizedList(new ArrayList<>());
    private DartEntrypoint entrypoint;

    /** Starts Dart at the entrypoint; a second start is ignored, as in Flutter. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    /** The app's end of the messenger. */
    public BinaryMessenger getBinaryMessenger() {
        return appEnd;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        appEnd.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        appEnd.setMessageHandler(channel, handler);
    }

    // ----- The Dart side, for tests -----

    /** Every message the app sent toward Dart, oldest first (a MethodChannel call is a MethodCall). */
    public List<Message> getMessagesToDart() {
        synchronized (messagesToDart) {
            return new ArrayList<>(messagesToDart);
        }
    }

    /** Calls, as Dart, the app's handler of channel; the returned result fills in when it answers. */
    public CapturedResult invokeAppMethod(String channel, String method, Object arguments) {
        CapturedResult result = new CapturedResult();
        new MethodChannel(dartEnd, channel).invokeMethod(method, arguments, result);
        return result;
    }

    /** A message sent toward Dart. */
    public static final class Message {
        public final String channel;
        public final Object message;

        Message(String channel, Object message) {
            this.channel = channel;
            this.message = message;
        }

        /** The message as a method call, or null when it is not one. */
        public MethodCall getMethodCall() {
            return message instanceof MethodCall ? (MethodCall) message : null;
        }

        @Override
        public String toString() {
            return channel + ": " + message;
        }
    }

    /** The result of a call made with invokeAppMethod. */
    public static final class CapturedResult implements MethodChannel.Result {
        public enum Status { PENDING, SUCCESS, ERROR, NOT_IMPLEMENTED }

        private volatile Status status = Status.PENDING;
        private volatile Object result;
        private volatile String errorCode;
        private volatile String errorMessage;
        private volatile Object errorDetails;

        @Override
        public void success(Object result) {
            this.result = result;
            status = Status.SUCCESS;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            status = Status.ERROR;
        }

        @Override
        public void notImplemented() {
            status = Status.NOT_IMPLEMENTED;
        }

        public Status getStatus() {
            return status;
        }

        public Object getResult() {
            return result;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public Object getErrorDetails() {
            return errorDetails;
        }

        @Override
        public String toString() {
            return status == Status.ERROR
                ? "ERROR(" + errorCode + ", " + errorMessage + ")"
                : status == Status.SUCCESS ? "SUCCESS(" + result + ")" : status.name();
        }
    }

    /** Where a Dart program starts. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** main() of the app's bundle. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }

    /** One end of the messenger. */
    private final class End implements BinaryMessenger {
        private final boolean app;
        private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        End(boolean app) {
            this.app = app;
        }

        private End other() {
            return app ? dartEnd : appEnd;
        }

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            Object carried = carry(message, app);
            if (app) messagesToDart.add(new Message(channel, carried));
            other().deliver(channel, carried, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            synchronized (this) {
                if (handler == null) handlers.remove(channel);
                else handlers.put(channel, handler);
            }
        }

        /** Hands a message from the other end to this end's handler of channel. */
        void deliver(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler;
            synchronized (this) {
                handler = handlers.get(channel);
            }
            if (handler == null && !app) return;
            if (handler == null) {
                Log.w(TAG, "No handler for message on channel " + channel + "; answering with null.");
                if (callback != null) callback.reply(null);
                return;
            }
            AtomicBoolean replied = new AtomicBoolean();
            BinaryReply reply = r -> {
                if (replied.getAndSet(true)) throw new IllegalStateException("Reply already submitted");
                if (callback != null) callback.reply(carry(r, app));
            };
            try {
                handler.onMessage(message, reply);
            } catch (RuntimeException e) {
                Log.e(TAG, "Uncaught exception in handler of channel " + channel, e);
                if (!replied.get()) reply.reply(null);
            }
        }
    }

    /** Copies a ByteBuffer as the engine carries it (see the top of this file); other messages pass as they are. */
    private static Object carry(Object message, boolean fromApp) {
        if (!(message instanceof ByteBuffer)) return message;
        ByteBuffer source = ((ByteBuffer) message).duplicate();
        if (fromApp) {
            source.limit(source.position());
            source.position(0);
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
        copy.put(source);
        copy.flip();
        return copy;
    }
}
