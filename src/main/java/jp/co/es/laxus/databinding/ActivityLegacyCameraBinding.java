/*
 * Inflates activity_legacy_camera and binds the camera preview plus four included layouts. For
 * each include, bind finds the include's root view by id and passes it at once to that layout's
 * own bind, so each nested binding is made before the next lookup runs. The first missing view
 * stops the walk with a NullPointerException that names its id, and any nested bindings already
 * made are dropped.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_legacy_camera: the camera preview and the four included layers
 * (view hole, shoot buttons, picture confirm and confirm-again), each bound through its own binding.
 */
public final class ActivityLegacyCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IncludeLegacyConfirmAgainBinding incConfirm;

  @NonNull
  public final IncludeLegacyPostviewBinding incPostView;

  @NonNull
  public final IncludeLegacyShootBinding incShoot;

  @NonNull
  public final IncludeLegacyViewHoleBinding incViewHole;

  @NonNull
  public final PreviewView previewView;

  private ActivityLegacyCameraBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeLegacyConfirmAgainBinding incConfirm,
      @NonNull IncludeLegacyPostviewBinding incPostView,
      @NonNull IncludeLegacyShootBinding incShoot,
      @NonNull IncludeLegacyViewHoleBinding incViewHole, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.incConfirm = incConfirm;
    this.incPostView = incPostView;
    this.incShoot = incShoot;
    this.incViewHole = incViewHole;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegacyCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegacyCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_legacy_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegacyCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_confirm;
      // Only the include's root is looked up here. Its inner views are left to
      // IncludeLegacyConfirmAgainBinding.bind.
      View incConfirm = ViewBindings.findChildViewById(rootView, id);
      if (incConfirm == null) {
        break missingId;
      }
      // Built before the next lookup, so if inc_post_view turns out to be missing, the nested
      // binding made here is thrown away with the exception.
      IncludeLegacyConfirmAgainBinding binding_incConfirm = IncludeLegacyConfirmAgainBinding.bind(incConfirm);

      id = R.id.inc_post_view;
      View incPostView = ViewBindings.findChildViewById(rootView, id);
      if (incPostView == null) {
        break missingId;
      }
      IncludeLegacyPostviewBinding binding_incPostView = IncludeLegacyPostviewBinding.bind(incPostView);

      id = R.id.inc_shoot;
      View incShoot = ViewBindings.findChildViewById(rootView, id);
      if (incShoot == null) {
        break missingId;
      }
      IncludeLegacyShootBinding binding_incShoot = IncludeLegacyShootBinding.bind(incShoot);

      id = R.id.inc_view_hole;
      View incViewHole = ViewBindings.findChildViewById(rootView, id);
      if (incViewHole == null) {
        break missingId;
      }
      IncludeLegacyViewHoleBinding binding_incViewHole = IncludeLegacyViewHoleBinding.bind(incViewHole);

      // preview_view is looked up last, so all four nested bindings already exist by the time a
      // missing preview stops bind.
      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The nested bindings are passed in place of the
      // raw include views found above.
      return new ActivityLegacyCameraBinding((FrameLayout) rootView, binding_incConfirm,
          binding_incPostView, binding_incShoot, binding_incViewHole, previewView);
    }
    // id still holds the lookup that broke out of the block, so the message names that view and
    // not one found earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
