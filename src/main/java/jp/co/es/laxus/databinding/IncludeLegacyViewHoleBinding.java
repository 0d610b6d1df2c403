/*
 * Declares handles for the include_legacy_view_hole layout's four plain views, viewFill1 to
 * viewFill3 and viewHole, all typed as View. Static factories inflate that layout or bind a view
 * already inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated overloads, which call ViewDataBinding's inflateInternal or bind.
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

public abstract class IncludeLegacyViewHoleBinding extends ViewDataBinding {
  @NonNull
  public final View viewFill1;

  @NonNull
  public final View viewFill2;

  @NonNull
  public final View viewFill3;

  @NonNull
  public final View viewHole;

  /**
   * All four parameters have the type View, so only the subclass's argument order decides which
   * view lands in which field. The compiler cannot catch a mix-up.
   */
  protected IncludeLegacyViewHoleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View viewFill1, View viewFill2, View viewFill3, View viewHole) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewFill1 = viewFill1;
    this.viewFill2 = viewFill2;
    this.viewFill3 = viewFill3;
    this.viewHole = viewHole;
  }

  @NonNull
  public static IncludeLegacyViewHoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLegacyViewHoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyViewHoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_view_hole, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyViewHoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_view_hole, root, attachToRoot, component);
  }

  public static IncludeLegacyViewHoleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLegacyViewHoleBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing view instead of inflating a new tree, so the caller
    // keeps control of where that view sits.
    return (IncludeLegacyViewHoleBinding)ViewDataBinding.bind(component, view, R.layout.include_legacy_view_hole);
  }
}
