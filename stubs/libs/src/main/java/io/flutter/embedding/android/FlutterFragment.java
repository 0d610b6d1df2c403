// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterFragment, written for
// this app's tests and runs: an androidx Fragment on a cached engine that shows a plain empty view
// (no Dart runs). A back press is sent to Dart as Flutter's "popRoute" call on "flutter/navigation".
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

/** A Fragment that shows a Flutter UI. */
public class FlutterFragment extends Fragment {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";

    private FlutterEngine flutterEngine;

    public FlutterFragment() {
    }

    /** A builder of a FlutterFragment that uses the engine cached in FlutterEngineCache under engineId. */
    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    /** Builds a FlutterFragment on a cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        protected CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    /** The id of the cached engine this fragment uses. */
    public String getCachedEngineId() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_CACHED_ENGINE_ID);
    }

    /** Looks up the cached engine; a missing one is an error, as in Flutter. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String engineId = getCachedEngineId();
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException(
                "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
        flutterEngine.getPlatformViewsController().attach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDetach() {
        if (flutterEngine != null) flutterEngine.getPlatformViewsController().detach();
        flutterEngine = null;
        super.onDetach();
    }

    /** Forwarded by the host: asks Dart to pop its current route. */
    public void onBackPressed() {
        if (flutterEngine == null) return;
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation").invokeMethod("popRoute", null, null);
    }

    /** Forwarded by the host; nothing to do without Dart. */
    public void onNewIntent(Intent intent) {
    }

    /** Forwarded by the host; nothing is drawn, so nothing to do. */
    public void onPostResume() {
    }

    /** Forwarded by the host; no plugin asks for permissions. */
    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Forwarded by the host; no Dart memory to trim. */
    public void onTrimMemory(int level) {
    }

    /** Forwarded by the host; nothing to do without Dart. */
    public void onUserLeaveHint() {
    }
}
