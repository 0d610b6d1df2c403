// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity, written for
// this app's tests and runs: an Activity on a cached engine that shows a plain empty view (no Dart
// runs). A back press is sent to Dart as Flutter's "popRoute" call on "flutter/navigation".
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

/** An Activity that shows a Flutter UI. */
public class FlutterActivity extends Activity {
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine flutterEngine;

    /** A builder of an Intent that starts a FlutterActivity on the engine cached under engineId. */
    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(FlutterActivity.class, engineId);
    }

    /** Builds the Intent of a FlutterActivity on a cached engine. */
    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String engineId;

        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.engineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                .putExtra(EXTRA_CACHED_ENGINE_ID, engineId)
                .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false);
        }
    }

    /** The id of the cached engine this activity uses, from its Intent. */
    public String getCachedEngineId() {
        return getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    /** Looks up the cached engine (a missing one is an error, as in Flutter) and shows an empty view. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getCachedEngineId();
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException(
                "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
        flutterEngine.getPlatformViewsController().attach(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) flutterEngine.getPlatformViewsController().detach();
        flutterEngine = null;
        super.onDestroy();
    }

    /** Asks Dart to pop its current route. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (flutterEngine == null) return;
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation").invokeMethod("popRoute", null, null);
    }
}
