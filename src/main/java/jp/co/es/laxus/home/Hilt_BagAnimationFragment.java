/*
 * Base fragment that wires BagAnimationFragment into the fragment component. On attach it wraps
 * the host context once and then injects once through the BagAnimationFragment_GeneratedInjector
 * entry point. Both getContext and the layout inflater hand out wrapped contexts, so views created
 * under the fragment can reach its component. The component manager is created lazily under a
 * lock. View models come from Hilt's fragment factory, which wraps the default one.
 */
package jp.co.es.laxus.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the fragment component and injects BagAnimationFragment when it is attached.
 */
public abstract class Hilt_BagAnimationFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wraps the attach context, so views inflated by the fragment can reach its component.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  Hilt_BagAnimationFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a second attach to a different activity: once the wrapper exists, it must point at
    // this same activity, or the cached wrapper and the injected fields would still belong to the
    // old host.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Runs only once, so later attaches keep the first wrapper along with the flag read from the
    // first context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // This flag is read once from the attach context and decides how getContext behaves after
      // detach for the rest of the fragment's life.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Null while detached, as the framework fragment reports, unless the fix is disabled.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper on demand when getContext is called while the framework context exists
    // but initializeComponentContext has not yet run.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the framework inflater on every call, so each inflated view sees a context tied to
    // this fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field keeps creation to one manager even when two
    // threads ask at once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * This flag keeps injection to one pass, since both onAttach overloads call inject.
   */
  private boolean injected = false;

  protected void inject() {
    if (!injected) {
      // The flag is set before the entry point runs, so a call that arrives during injection does
      // nothing.
      injected = true;
      ((BagAnimationFragment_GeneratedInjector) this.generatedComponent()).injectBagAnimationFragment(UnsafeCasts.<BagAnimationFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory receives the framework default so it can wrap it.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
