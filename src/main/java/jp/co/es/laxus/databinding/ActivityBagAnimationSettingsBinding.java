/*
 * Holds typed references to the views of the activity_bag_animation_settings layout and offers
 * static factories that either inflate that layout or attach to a view that is already inflated.
 * Every bind and inflate overload ends in ViewDataBinding's bind or inflateInternal with
 * R.layout.activity_bag_animation_settings, so the data binding library picks the concrete
 * subclass that is returned, not this class.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zcw.togglebutton.ToggleButton;

import jp.co.es.laxus.R;

public abstract class ActivityBagAnimationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutBagAnimationSettingsNavi;

  @NonNull
  public final RelativeLayout layoutButtonClose;

  /**
   * Both switches are ToggleButton widgets from the com.zcw.togglebutton package, not the platform
   * android.widget.ToggleButton, so their state and listener API comes from that library.
   */
  @NonNull
  public final ToggleButton switchBagAnimation;

  @NonNull
  public final ToggleButton switchVibration;

  @NonNull
  public final TextView textTitle;

  /**
   * Only subclasses call this; _localFieldCount goes straight to ViewDataBinding and sets how many
   * observable local fields the binding can track.
   */
  protected ActivityBagAnimationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layoutBagAnimationSettingsNavi,
      RelativeLayout layoutButtonClose, ToggleButton switchBagAnimation,
      ToggleButton switchVibration, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBagAnimationSettingsNavi = layoutBagAnimationSettingsNavi;
    this.layoutButtonClose = layoutButtonClose;
    this.switchBagAnimation = switchBagAnimation;
    this.switchVibration = switchVibration;
    this.textTitle = textTitle;
  }

  /**
   * Uses the default DataBindingComponent registered on DataBindingUtil, which is null when none
   * has been set.
   */
  public static ActivityBagAnimationSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBagAnimationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBagAnimationSettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds because the layout id makes the library build the binding class registered
    // for this layout.
    return (ActivityBagAnimationSettingsBinding)bind(bindingComponent, view, R.layout.activity_bag_animation_settings);
  }

  @Deprecated
  @NonNull
  public static ActivityBagAnimationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityBagAnimationSettingsBinding)inflateInternal(inflater, R.layout.activity_bag_animation_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityBagAnimationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the returned root view has no parent
    // and no parent layout params until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBagAnimationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityBagAnimationSettingsBinding)inflateInternal(inflater, R.layout.activity_bag_animation_settings, null, false, bindingComponent);
  }
}
