/*
 * Declares a Hilt entry point in the singleton component, letting that component inject
 * dependencies into an AnalyticsApp instance.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AnalyticsApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AnalyticsApp_GeneratedInjector {
  /**
   * Populates the given app's injectable members from singleton-scoped bindings.
   */
  void injectAnalyticsApp(AnalyticsApp analyticsApp);
}
