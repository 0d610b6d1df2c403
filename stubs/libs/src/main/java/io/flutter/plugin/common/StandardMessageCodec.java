// Stand-in for the Flutter embedding's io.flutter.plugin.common.StandardMessageCodec, written for
// this app's tests and runs: messages (null, booleans, numbers, strings, byte arrays, lists, maps)
// are passed on as the Java objects they are.
package io.flutter.plugin.common;

/** The codec of Flutter's standard message values. */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
