/*
 * Base class that wires Hilt injection into BagAnimationSettingsActivity. The constructor
 * registers a context-available listener, and that listener calls injectInternal. injectInternal
 * gets the activity component from a lazily built ActivityComponentManager and casts it to the
 * GeneratedInjector interface. It then injects the activity at most once. The default ViewModel
 * factory is also routed through Hilt so that Hilt ViewModels resolve.
 */
package jp.co.es.laxus.mypage;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BagAnimationSettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile makes the double-checked lazy creation in componentManager publish a fully built
   * manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against a second injection if the listener fires again, for example after the context
   * is re-established.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package, such as BagAnimationSettingsActivity, can
   * extend it.
   */
  Hilt_BagAnimationSettingsActivity() {
    _initHiltInternal();
  }

  /**
   * Injection waits for the context-available callback instead of running in the constructor,
   * because building the component needs the activity attached first.
   */
  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectInternal();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so ViewModels not handled by Hilt still come from the platform
    // default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The flag is set before injection runs, so a re-entrant call does nothing even if injection
   * throws.
   */
  protected void injectInternal() {
    if (!injected) {
      injected = true;
      ((BagAnimationSettingsActivity_GeneratedInjector) generatedComponent()).injectBagAnimationSettingsActivity(UnsafeCasts.<BagAnimationSettingsActivity>unsafeCast(this));
    }
  }

  /**
   * Double-checked locking: the unlocked read avoids the monitor once the manager exists, and the
   * second check inside the lock stops two threads from both creating one.
   */
  @Override
  public final ActivityComponentManager componentManager() {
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
