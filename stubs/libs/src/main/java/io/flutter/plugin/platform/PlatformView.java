// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformView, written for this
// app's tests and runs.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view that Dart embeds in its UI. */
public interface PlatformView {
    /** The view to embed. */
    View getView();

    /** Called once when Dart disposes of the view. */
    void dispose();
}
