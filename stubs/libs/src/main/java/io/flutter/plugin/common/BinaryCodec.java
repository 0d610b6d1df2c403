// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryCodec, written for this app's
// tests and runs: messages are ByteBuffers, passed on as they are.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** The codec of raw binary messages. */
public final class BinaryCodec implements MessageCodec<ByteBuffer> {
    public static final BinaryCodec INSTANCE = new BinaryCodec();

    private BinaryCodec() {
    }
}
