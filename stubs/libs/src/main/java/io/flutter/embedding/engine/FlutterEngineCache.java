// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngineCache, written for
// this app's tests and runs: the process-wide map of engines by id.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/** Engines kept by id so that screens can reuse them. */
public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /** The engine kept under engineId, or null. */
    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** Keeps engine under engineId, replacing any other; a null engine removes the id. */
    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    /** Forgets every engine (e.g. between tests). */
    public synchronized void clear() {
        engines.clear();
    }
}
