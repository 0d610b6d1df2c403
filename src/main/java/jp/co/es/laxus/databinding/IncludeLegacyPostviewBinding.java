/*
 * Exposes typed handles for a confirmation layout's image view, root LinearLayout, and cancel and
 * OK text views. Static factories either inflate that layout or attach to a view that is already
 * inflated. Each factory without a component argument passes DataBindingUtil's default component
 * to the deprecated overload that takes one. Those overloads call ViewDataBinding, which returns
 * the binding for include_legacy_postview.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class IncludeLegacyPostviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView confirmImageView;

  @NonNull
  public final LinearLayout layoutPictureConfirm;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  /**
   * The view arguments come from the subclass's slot array and are stored once. The fields are
   * final, so a binding never swaps its views after construction.
   */
  protected IncludeLegacyPostviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnOk, ImageView confirmImageView,
      LinearLayout layoutPictureConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.confirmImageView = confirmImageView;
    this.layoutPictureConfirm = layoutPictureConfirm;
  }

  @NonNull
  public static IncludeLegacyPostviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLegacyPostviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyPostviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_postview, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyPostviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_postview, root, attachToRoot, component);
  }

  public static IncludeLegacyPostviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLegacyPostviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from include_legacy_postview instead of inflating a new tree.
    return (IncludeLegacyPostviewBinding)ViewDataBinding.bind(component, view, R.layout.include_legacy_postview);
  }
}
