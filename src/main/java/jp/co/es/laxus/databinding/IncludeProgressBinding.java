/*
 * Wraps a layout whose only bound view is a ProgressView and exposes it as progressView. Static
 * factories inflate include_progress or bind a view already inflated from it. Overloads without a
 * component argument fill in DataBindingUtil's default component and delegate to the deprecated
 * overloads, which call ViewDataBinding.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;
import jp.co.es.laxus.views.ProgressView;

public abstract class IncludeProgressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressView progressView;

  /**
   * The subclass passes in the single view after reading it from the root slot, so progressView is
   * also the binding's root.
   */
  protected IncludeProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressView = progressView;
  }

  @NonNull
  public static IncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the ProgressView is not attached anywhere; the caller must add getRoot() to
    // its own hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_progress, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_progress, root, attachToRoot, component);
  }

  public static IncludeProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeProgressBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeProgressBinding)ViewDataBinding.bind(component, view, R.layout.include_progress);
  }
}
