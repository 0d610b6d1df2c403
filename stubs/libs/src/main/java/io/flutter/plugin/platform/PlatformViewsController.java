// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewsController, written
// for this app's tests and runs. It keeps the registered factories and, as the engine does, answers
// Dart's "flutter/platform_views" method calls: "create" {id, viewType, params} makes the view with
// the registered factory (answer: the id) and "dispose" {id} disposes of it. A test acting as Dart
// sends those calls with DartExecutor.invokeAppMethod.
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

/** Manages the platform views of one engine. */
public class PlatformViewsController {
    private final Context engineContext;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        synchronized (factories) {
            if (factories.containsKey(viewTypeId)) return false;
            factories.put(viewTypeId, factory);
            return true;
        }
    };
    private Context attachedContext;

    /** Made by FlutterEngine, on the app's end of its messenger. */
    public PlatformViewsController(Context engineContext, BinaryMessenger messenger) {
        this.engineContext = engineContext;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "create": {
                    Number id = call.argument("id");
                    String viewType = call.argument("viewType");
                    PlatformViewFactory factory;
                    synchronized (factories) {
                        factory = factories.get(viewType);
                    }
                    if (id == null || factory == null) {
                        result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
                    } else if (views.containsKey(id.intValue())) {
                        result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                    } else {
                        Context context = attachedContext != null ? attachedContext : engineContext;
                        views.put(id.intValue(), factory.create(context, id.intValue(), call.argument("params")));
                        result.success(id.intValue());
                    }
                    break;
                }
                case "dispose": {
                    Number id = call.argument("id");
                    PlatformView view = id == null ? null : views.remove(id.intValue());
                    if (view == null) {
                        result.error("error", "Disposing unknown platform view with id: " + id, null);
                    } else {
                        view.dispose();
                        result.success(null);
                    }
                    break;
                }
                default:
                    result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** Called by FlutterActivity/FlutterFragment: views are made with the host's context from now on. */
    public void attach(Context context) {
        attachedContext = context;
    }

    /** Called when the host goes: views are made with the engine's context again. */
    public void detach() {
        attachedContext = null;
    }
}
