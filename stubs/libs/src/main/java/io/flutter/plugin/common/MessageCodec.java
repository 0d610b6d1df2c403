// Stand-in for the Flutter embedding's io.flutter.plugin.common.MessageCodec, written for this
// app's tests and runs. Messages cross the stand-in messenger as Java objects, so a codec here only
// names the message type of a channel; it encodes nothing.
package io.flutter.plugin.common;

/** The codec of a channel whose messages are of type T. */
public interface MessageCodec<T> {
}
