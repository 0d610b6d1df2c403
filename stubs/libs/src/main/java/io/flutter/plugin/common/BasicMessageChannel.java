// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel, written for
// this app's tests and runs: messages of type T cross the stand-in messenger as they are.
package io.flutter.plugin.common;

import android.util.Log;

/** A named channel of plain messages between the app and Dart. */
public final class BasicMessageChannel<T> {
    private static final String TAG = "BasicMessageChannel";

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        if (messenger == null || name == null || codec == null) {
            throw new IllegalArgumentException("messenger, name and codec are required");
        }
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message to the other side without waiting for a reply. */
    public void send(T message) {
        send(message, null);
    }

    /** Sends a message to the other side; callback, when given, gets its reply (null: none). */
    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, callback == null ? null : reply -> callback.reply((T) reply));
    }

    /**
     * Sets the handler of messages from the other side, replacing any earlier one; null removes
     * it. A RuntimeException thrown by the handler is logged and answered with null.
     */
    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                handler.onMessage((T) message, reply::reply);
            } catch (RuntimeException e) {
                Log.e(TAG + "#" + name, "Failed to handle message", e);
                reply.reply(null);
            }
        });
    }

    /** Handles a message from the other side; reply is called once, now or later. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** Takes a reply. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
