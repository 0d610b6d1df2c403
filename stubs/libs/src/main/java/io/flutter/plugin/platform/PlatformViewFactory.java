// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewFactory, written for
// this app's tests and runs.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.MessageCodec;

/** Makes the platform views of one view type. */
public abstract class PlatformViewFactory {
    /** createArgsCodec: the codec of the creation arguments Dart passes (null: none). */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    /** Makes the view with the given id; args are Dart's creation parameters, or null. */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
