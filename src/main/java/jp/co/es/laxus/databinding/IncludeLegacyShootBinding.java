/*
 * Declares typed handles for the include_legacy_shoot layout. It has a guide block with three step
 * texts and a guidance text, a spacer view, a save area with its button, a cancel text and a
 * switch image. Static factories either inflate that layout or attach to a view already inflated
 * from it. Overloads without a component argument fill in DataBindingUtil's default component and
 * delegate to the deprecated ones, which call into ViewDataBinding.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class IncludeLegacyShootBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnSwitch;

  @NonNull
  public final ImageButton buttonSave;

  @NonNull
  public final LinearLayout layoutBtnSave;

  @NonNull
  public final LinearLayout layoutShootGuide;

  @NonNull
  public final TextView textGuidance;

  @NonNull
  public final TextView textGuidanceTake1;

  @NonNull
  public final TextView textGuidanceTake2;

  @NonNull
  public final TextView textGuidanceTake3;

  @NonNull
  public final View viewSpace;

  /**
   * Parameters come in alphabetical field order, not layout order, and the subclass must pass
   * views in exactly this order. Several share the type TextView, so a misordered argument would
   * compile yet bind the wrong view.
   */
  protected IncludeLegacyShootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, ImageView btnSwitch, ImageButton buttonSave, LinearLayout layoutBtnSave,
      LinearLayout layoutShootGuide, TextView textGuidance, TextView textGuidanceTake1,
      TextView textGuidanceTake2, TextView textGuidanceTake3, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSwitch = btnSwitch;
    this.buttonSave = buttonSave;
    this.layoutBtnSave = layoutBtnSave;
    this.layoutShootGuide = layoutShootGuide;
    this.textGuidance = textGuidance;
    this.textGuidanceTake1 = textGuidanceTake1;
    this.textGuidanceTake2 = textGuidanceTake2;
    this.textGuidanceTake3 = textGuidanceTake3;
    this.viewSpace = viewSpace;
  }

  @NonNull
  public static IncludeLegacyShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the root is added to the given
    // parent; with false the parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLegacyShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no layout parameters from a container until the caller
    // adds it somewhere.
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_shoot, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeLegacyShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_legacy_shoot, root, attachToRoot, component);
  }

  public static IncludeLegacyShootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLegacyShootBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeLegacyShootBinding)ViewDataBinding.bind(component, view, R.layout.include_legacy_shoot);
  }
}
