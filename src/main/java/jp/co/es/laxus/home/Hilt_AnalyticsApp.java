/*
 * Base Application that owns the app-wide Dagger component and injects the AnalyticsApp subclass.
 * The component manager obtains the component from the supplier below when it is first asked for
 * one. onCreate runs injection before any superclass startup work.
 */
package jp.co.es.laxus.home;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AnalyticsApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier builds the singleton component with this Application as its context. The manager
   * decides when to call it.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAnalyticsApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_AnalyticsApp.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }


  /**
   * Guards against a second injection if injectApplication is called again, for example from a
   * subclass. Only the first call reaches the component.
   */
  private boolean injected = false;
  protected void injectApplication() {
    if (!injected) {
      injected = true;
      ((AnalyticsApp_GeneratedInjector) generatedComponent()).injectAnalyticsApp(UnsafeCasts.<AnalyticsApp>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so a subclass onCreate that calls super first already
    // sees its injected fields set.
    injectApplication();
    super.onCreate();
  }
}
