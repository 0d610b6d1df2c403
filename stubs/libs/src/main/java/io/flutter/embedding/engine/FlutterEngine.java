// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine, written for this
// app's tests and runs: no Dart runs and nothing is drawn; the engine holds its DartExecutor (the
// in-process messenger, see there) and its PlatformViewsController.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

/** A Flutter engine. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        platformViewsController =
            new PlatformViewsController(appContext != null ? appContext : context, dartExecutor.getBinaryMessenger());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
