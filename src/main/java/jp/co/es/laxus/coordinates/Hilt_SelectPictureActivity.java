/*
 * Base activity that wires SelectPictureActivity into the activity component. The constructor
 * registers a listener, and once the activity's context becomes available during creation that
 * listener runs the injection. The component manager is built lazily the first time
 * generatedComponent or componentManager is called. Injection goes through the
 * SelectPictureActivity_GeneratedInjector entry point. View models come from Hilt's activity
 * factory, which wraps the default one.
 */
package jp.co.es.laxus.coordinates;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the activity component and injects SelectPictureActivity.
 */
public abstract class Hilt_SelectPictureActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  Hilt_SelectPictureActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field is first read without the lock, and only a null
    // value leads into the synchronized block, so two threads cannot each create a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The framework's default factory is passed in so that Hilt's factory can wrap it.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }


  private boolean injected = false;
  protected void injectActivity() {
    if (!injected) {
      // The flag is set before injecting, so a second listener call, or a call made during
      // injection, returns without injecting twice.
      injected = true;
      ((SelectPictureActivity_GeneratedInjector) generatedComponent()).injectSelectPictureActivity(UnsafeCasts.<SelectPictureActivity>unsafeCast(this));
    }
  }
}
