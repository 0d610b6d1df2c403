/*
 * Exposes typed references to the views of the activity_coord_filter_img layout: a GPUImageView,
 * three groups of ImageView, TextView and SeekBar for brightness, contrast and saturation, an
 * extra TextView, the container views and the included custom toolbar's binding. The static bind
 * and inflate overloads all resolve through ViewDataBinding with
 * R.layout.activity_coord_filter_img. The overloads that are not deprecated pass DataBindingUtil's
 * default component, so callers normally never supply one.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.es.laxus.R;

public abstract class ActivityCoordFilterImgBinding extends ViewDataBinding {
  /**
   * This field is a nested binding for an included layout rather than a view; the toolbar's own
   * views are reached through it, and its root through customToolbar.getRoot().
   */
  @NonNull
  public final IncludeCustomToolbarBinding customToolbar;

  @NonNull
  public final ConstraintLayout frameImage;

  /**
   * GPUImageView comes from the GPUImage library and draws its image through OpenGL filters, so
   * the filter is applied to what this view shows and not to the ImageView fields.
   */
  @NonNull
  public final GPUImageView gpuimage;

  @NonNull
  public final ImageView imageBrightness;

  @NonNull
  public final ImageView imageContrast;

  @NonNull
  public final ImageView imageSaturation;

  /**
   * This class attaches no listeners to the three SeekBars and sets none of their ranges; any
   * reaction to their progress must be wired by the code that holds the binding.
   */
  @NonNull
  public final SeekBar seekbarBrightness;

  @NonNull
  public final SeekBar seekbarContrast;

  @NonNull
  public final SeekBar seekbarSaturation;

  @NonNull
  public final TextView textBrightness;

  @NonNull
  public final TextView textContrast;

  @NonNull
  public final TextView textOriginal;

  @NonNull
  public final TextView textSaturation;

  /**
   * In ActivityCoordFilterImgBindingImpl this container is filled from slot 0, the root of the
   * mapped view tree.
   */
  @NonNull
  public final FrameLayout topContainer;

  /**
   * Subclasses pass the views positionally in this order, so any change to the parameter list must
   * be matched at the call site, or a view is stored in the wrong field or fails its cast.
   */
  protected ActivityCoordFilterImgBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeCustomToolbarBinding customToolbar, ConstraintLayout frameImage,
      GPUImageView gpuimage, ImageView imageBrightness, ImageView imageContrast,
      ImageView imageSaturation, SeekBar seekbarBrightness, SeekBar seekbarContrast,
      SeekBar seekbarSaturation, TextView textBrightness, TextView textContrast,
      TextView textOriginal, TextView textSaturation, FrameLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.frameImage = frameImage;
    this.gpuimage = gpuimage;
    this.imageBrightness = imageBrightness;
    this.imageContrast = imageContrast;
    this.imageSaturation = imageSaturation;
    this.seekbarBrightness = seekbarBrightness;
    this.seekbarContrast = seekbarContrast;
    this.seekbarSaturation = seekbarSaturation;
    this.textBrightness = textBrightness;
    this.textContrast = textContrast;
    this.textOriginal = textOriginal;
    this.textSaturation = textSaturation;
    this.topContainer = topContainer;
  }

  public static ActivityCoordFilterImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoordFilterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because the layout id makes the library build the binding class registered for
   * activity_coord_filter_img.
   */
  @Deprecated
  public static ActivityCoordFilterImgBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityCoordFilterImgBinding)bind(bindingComponent, view, R.layout.activity_coord_filter_img);
  }

  @Deprecated
  @NonNull
  public static ActivityCoordFilterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityCoordFilterImgBinding)inflateInternal(inflater, R.layout.activity_coord_filter_img, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root comes back detached and the
   * caller must add it to a parent.
   */
  @NonNull
  public static ActivityCoordFilterImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCoordFilterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityCoordFilterImgBinding)inflateInternal(inflater, R.layout.activity_coord_filter_img, null, false, bindingComponent);
  }
}
