/*
 * Declares the data-binding type for include_layout_preloading_bag_ui, a layout with a product
 * image, brand and product name texts, and five star images plus a score text inside a stars row.
 * The class is abstract. Its static inflate and bind methods delegate to ViewDataBinding, which
 * builds the concrete binding for this layout id, and they return that binding cast to this type.
 * The overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * then call the deprecated overloads that take an explicit component.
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

public abstract class IncludeLayoutPreloadingBagUiBinding extends ViewDataBinding {
  @NonNull
  public final TextView bagInitialBrandName;

  @NonNull
  public final ImageView bagInitialImage;

  @NonNull
  public final TextView bagInitialProductName;

  @NonNull
  public final ImageView evaluateStar1;

  @NonNull
  public final ImageView evaluateStar2;

  @NonNull
  public final ImageView evaluateStar3;

  @NonNull
  public final ImageView evaluateStar4;

  @NonNull
  public final ImageView evaluateStar5;

  @NonNull
  public final TextView evaluateStarScore;

  @NonNull
  public final LinearLayout evaluateStarsLayout;

  /**
   * This constructor will be called by View Data Binding,
   * please use {@link IncludeLayoutPreloadingBagUiBinding#inflate} instead.
   * Alternatively, if you use Data Binding without Android Studio,
   * please use {@link DataBindingUtil}.
   *
   */
  protected IncludeLayoutPreloadingBagUiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bagInitialBrandName, ImageView bagInitialImage,
      TextView bagInitialProductName, ImageView evaluateStar1, ImageView evaluateStar2,
      ImageView evaluateStar3, ImageView evaluateStar4, ImageView evaluateStar5,
      TextView evaluateStarScore, LinearLayout evaluateStarsLayout) {
    // Passes the component, root and local field count to the base class; the remaining arguments
    // are stored unchanged in the public fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bagInitialBrandName = bagInitialBrandName;
    this.bagInitialImage = bagInitialImage;
    this.bagInitialProductName = bagInitialProductName;
    this.evaluateStar1 = evaluateStar1;
    this.evaluateStar2 = evaluateStar2;
    this.evaluateStar3 = evaluateStar3;
    this.evaluateStar4 = evaluateStar4;
    this.evaluateStar5 = evaluateStar5;
    this.evaluateStarScore = evaluateStarScore;
    this.evaluateStarsLayout = evaluateStarsLayout;
  }

  @NonNull
  public static IncludeLayoutPreloadingBagUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLayoutPreloadingBagUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeLayoutPreloadingBagUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached and without parent-derived layout
    // parameters.
    return (IncludeLayoutPreloadingBagUiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_layout_preloading_bag_ui, null, false, component);
  }

  @NonNull
  @Deprecated
  public static IncludeLayoutPreloadingBagUiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // The cast relies on the binding created for this layout id being of this type.
    return (IncludeLayoutPreloadingBagUiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_layout_preloading_bag_ui, parent, attachToParent, component);
  }

  public static IncludeLayoutPreloadingBagUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLayoutPreloadingBagUiBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind works on a view already inflated from this layout instead of inflating
    // one. Unlike inflate, this method carries no @NonNull annotation.
    return (IncludeLayoutPreloadingBagUiBinding) ViewDataBinding.bind(component, view, R.layout.include_layout_preloading_bag_ui);
  }
}
