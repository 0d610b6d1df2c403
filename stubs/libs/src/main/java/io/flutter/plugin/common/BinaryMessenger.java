// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger, written for this
// app's tests and runs. No Dart runs: messages cross in-process as Java objects (a ByteBuffer
// stays a ByteBuffer), between the app's end and the "Dart" end that a test drives (see DartExecutor).
package io.flutter.plugin.common;

/** Sends messages over named channels to the other side and takes in messages from it. */
public interface BinaryMessenger {

    /** Sends a message on a channel without waiting for a reply. */
    default void send(String channel, Object message) {
        send(channel, message, null);
    }

    /** Sends a message on a channel; callback, when given, gets the other side's reply (null: none). */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the handler of messages arriving on a channel, replacing any earlier one; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Takes a reply. */
    interface BinaryReply {
        void reply(Object reply);
    }

    /** Handles a message from the other side; reply is called once, now or later. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }
}
