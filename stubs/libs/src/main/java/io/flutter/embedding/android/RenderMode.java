// Stand-in for the Flutter embedding's io.flutter.embedding.android.RenderMode, written for this
// app's tests and runs (nothing is rendered; the mode is only kept).
package io.flutter.embedding.android;

/** How a Flutter UI would be drawn. */
public enum RenderMode {
    surface,
    texture,
    image
}
