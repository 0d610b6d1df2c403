/*
 * Base activity that injects LaxusXWebViewActivity through Hilt: a listener added in the
 * constructor runs once a context is available and injects the activity by casting its activity
 * component to LaxusXWebViewActivity_GeneratedInjector. That component comes from an
 * ActivityComponentManager that is created lazily under a lock, and view models get Hilt's
 * activity factory wrapped around the default one.
 */
package jp.co.es.laxus.webview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LaxusXWebViewActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps injection to one call even if the context-available callback fires again.
   */
  private boolean injected = false;

  Hilt_LaxusXWebViewActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectLaxusXWebViewActivityOnce();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Overridable so a subclass can supply another manager; componentManager calls it only while its
   * field is still null.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectLaxusXWebViewActivityOnce() {
    if (!injected) {
      injected = true;
      ((LaxusXWebViewActivity_GeneratedInjector) generatedComponent()).injectLaxusXWebViewActivity(UnsafeCasts.<LaxusXWebViewActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
    // and the second check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
