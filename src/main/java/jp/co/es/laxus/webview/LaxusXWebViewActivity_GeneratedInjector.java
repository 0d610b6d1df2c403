package jp.co.es.laxus.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in ActivityComponent. Hilt_LaxusXWebViewActivity casts its component to this type to inject
 * itself.
 */
@OriginatingElement(
    topLevelClass = LaxusXWebViewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LaxusXWebViewActivity_GeneratedInjector {
  void injectLaxusXWebViewActivity(LaxusXWebViewActivity laxusXWebViewActivity);
}
