// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewRegistry, written for
// this app's tests and runs.
package io.flutter.plugin.platform;

/** The factories of the platform view types Dart can embed. */
public interface PlatformViewRegistry {
    /** Registers factory for viewTypeId; false, and nothing changes, when the type is taken. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
