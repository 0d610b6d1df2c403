/*
 * Exposes typed references to the views of the activity_coord_img_tag layout: an ImageView, a
 * LinearLayout with a TextView, a ConstraintLayout frame, a FrameLayout container and the included
 * custom toolbar's binding. The static bind and inflate overloads all resolve through
 * ViewDataBinding with R.layout.activity_coord_img_tag. Those not marked deprecated supply
 * DataBindingUtil's default component.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class ActivityCoordImgTagBinding extends ViewDataBinding {
  /**
   * This field is a nested binding for an included layout, not a view; reach the toolbar's views
   * through it and its root through getRoot().
   */
  @NonNull
  public final IncludeCustomToolbarBinding customToolbar;

  @NonNull
  public final ConstraintLayout frameImage;

  @NonNull
  public final LinearLayout layoutTag;

  @NonNull
  public final TextView textTag;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final ImageView viewImg;

  /**
   * Subclasses pass the views positionally in this order, so reordering these parameters must be
   * matched in the subclass, or views land in the wrong fields.
   */
  protected ActivityCoordImgTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeCustomToolbarBinding customToolbar, ConstraintLayout frameImage,
      LinearLayout layoutTag, TextView textTag, FrameLayout topContainer, ImageView viewImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.frameImage = frameImage;
    this.layoutTag = layoutTag;
    this.textTag = textTag;
    this.topContainer = topContainer;
    this.viewImg = viewImg;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null when none has been
   * registered.
   */
  public static ActivityCoordImgTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoordImgTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoordImgTagBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds because the layout id makes the library build the binding class registered
    // for activity_coord_img_tag.
    return (ActivityCoordImgTagBinding)bind(bindingComponent, view, R.layout.activity_coord_img_tag);
  }

  @Deprecated
  @NonNull
  public static ActivityCoordImgTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityCoordImgTagBinding)inflateInternal(inflater, R.layout.activity_coord_img_tag, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root view comes back detached.
   */
  @NonNull
  public static ActivityCoordImgTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCoordImgTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityCoordImgTagBinding)inflateInternal(inflater, R.layout.activity_coord_img_tag, null, false, bindingComponent);
  }
}
