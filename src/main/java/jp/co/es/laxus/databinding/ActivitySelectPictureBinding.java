/*
 * Binds an inflated activity_select_picture tree. bind finds the crop button, cropper, included
 * toolbar, app bar and Compose host under the root, and wraps the toolbar's own views in a nested
 * binding. It throws with the first ID it cannot find. The root is kept twice: once as rootView
 * for getRoot and once as the public topContainer.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenchtose.nocropper.CropperView;
import com.google.android.material.appbar.AppBarLayout;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_select_picture. layoutCropper is the AppBarLayout directly under the
 * CoordinatorLayout root (also exposed as topContainer), holding the toolbar and the cropper.
 */
public final class ActivitySelectPictureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView cropButton;

  @NonNull
  public final CropperView cropperView;

  @NonNull
  public final IncludeCustomToolbarBinding customToolbar;

  @NonNull
  public final AppBarLayout layoutCropper;

  @NonNull
  public final ComposeView photoSelect;

  @NonNull
  public final CoordinatorLayout topContainer;

  private ActivitySelectPictureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView cropButton, @NonNull CropperView cropperView,
      @NonNull IncludeCustomToolbarBinding customToolbar, @NonNull AppBarLayout layoutCropper,
      @NonNull ComposeView photoSelect, @NonNull CoordinatorLayout topContainer) {
    this.rootView = rootView;
    this.cropButton = cropButton;
    this.cropperView = cropperView;
    this.customToolbar = customToolbar;
    this.layoutCropper = layoutCropper;
    this.photoSelect = photoSelect;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so bind receives the new CoordinatorLayout rather than
    // the parent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_select_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPictureBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break the error path below can name the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.crop_button;
      ImageView cropButton = ViewBindings.findChildViewById(rootView, id);
      if (cropButton == null) {
        break missingId;
      }

      id = R.id.cropper_view;
      CropperView cropperView = ViewBindings.findChildViewById(rootView, id);
      if (cropperView == null) {
        break missingId;
      }

      id = R.id.custom_toolbar;
      // The include's root is found as a plain View and then passed to
      // IncludeCustomToolbarBinding.bind, so its inner views are reached through customToolbar
      // rather than through fields here.
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }
      IncludeCustomToolbarBinding binding_customToolbar = IncludeCustomToolbarBinding.bind(customToolbar);

      id = R.id.layout_cropper;
      AppBarLayout layoutCropper = ViewBindings.findChildViewById(rootView, id);
      if (layoutCropper == null) {
        break missingId;
      }

      id = R.id.photo_select;
      ComposeView photoSelect = ViewBindings.findChildViewById(rootView, id);
      if (photoSelect == null) {
        break missingId;
      }

      // No lookup is needed: topContainer is the root itself, so it cannot be missing and is the
      // same object getRoot returns.
      CoordinatorLayout topContainer = (CoordinatorLayout) rootView;

      // Reached only after all five lookups succeed; casting rootView throws ClassCastException if
      // bind is given a root that is not a CoordinatorLayout.
      return new ActivitySelectPictureBinding((CoordinatorLayout) rootView, cropButton, cropperView,
          binding_customToolbar, layoutCropper, photoSelect, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
