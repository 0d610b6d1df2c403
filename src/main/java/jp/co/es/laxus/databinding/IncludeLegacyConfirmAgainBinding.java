/*
 * Declares the data-binding type for include_legacy_confirm_again, which holds a LinearLayout, a
 * message text, and cancel and OK texts. Only static entry points live here. inflate and bind fill
 * in the default component when none is given, then delegate to ViewDataBinding with this layout
 * id and cast the binding it returns.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class IncludeLegacyConfirmAgainBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout layoutConfirmAgain;

  @NonNull
  public final TextView textConfirm;

  /**
   * This constructor will be called by View Data Binding,
   * please use {@link IncludeLegacyConfirmAgainBinding#inflate} instead.
   * Alternatively, if you use Data Binding without Android Studio,
   * please use {@link DataBindingUtil}.
   *
   */
  protected IncludeLegacyConfirmAgainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnOk, LinearLayout layoutConfirmAgain,
      TextView textConfirm) {
    // The base class receives the component, root and field count; the four views are stored as
    // given.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutConfirmAgain = layoutConfirmAgain;
    this.textConfirm = textConfirm;
  }

  @NonNull
  public static IncludeLegacyConfirmAgainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLegacyConfirmAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyConfirmAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (IncludeLegacyConfirmAgainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_confirm_again, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyConfirmAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the new root is added to parent; the binding for the layout is
    // returned either way.
    return (IncludeLegacyConfirmAgainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_confirm_again, parent, attachToParent, component);
  }

  public static IncludeLegacyConfirmAgainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLegacyConfirmAgainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view instead of inflating; the cast expects that view to have been
    // inflated from this layout.
    return (IncludeLegacyConfirmAgainBinding) ViewDataBinding.bind(component, view, R.layout.include_legacy_confirm_again);
  }
}
