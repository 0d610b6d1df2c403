/*
 * Both onAttach overloads first wrap the host context through FragmentComponentManager and then
 * inject once, by casting the fragment component to WebBaseFragment_GeneratedInjector. The
 * component manager is created lazily with double-checked locking. getContext and the layout
 * inflater hand out wrapped contexts, so that callers and inflated views reach the component, and
 * view models use Hilt's fragment factory over the default one.
 */
package jp.co.es.laxus.webview;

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
 * Builds the fragment component and injects WebBaseFragment when it is attached.
 */
public abstract class Hilt_WebBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wraps the host context so that views inflated by this fragment can reach its component.
   */
  private ContextWrapper componentContext;

  /**
   * Read once from the host context; when true, getContext keeps returning the wrapper after the
   * fragment is detached instead of null.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * On one attach, onAttach(Context) also reaches onAttach(Activity), so this flag keeps injection
   * to the first call.
   */
  private boolean injected = false;

  Hilt_WebBaseFragment() {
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
    // Hilt fragments must not be retained, so a second attach must come from the same activity.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Built only on the first attach; later attaches reuse this wrapper, which is why
    // onAttach(Activity) checks that the activity has not changed.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Null once the fragment is detached, like the framework's own getContext.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater's own context afresh rather than reusing componentContext.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Same double-checked locking as in the activity base: once the field is set, the volatile
    // read skips the lock.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Set before injecting, so a second call does nothing even if the first one throws.
    if (!injected) {
      injected = true;
      ((WebBaseFragment_GeneratedInjector) generatedComponent()).injectWebBaseFragment(UnsafeCasts.<WebBaseFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
