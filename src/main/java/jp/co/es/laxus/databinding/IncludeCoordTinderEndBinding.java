/*
 * Gives typed access to the end-screen layout, a FrameLayout root with a TextView and an ImageView
 * inside it. inflate turns the layout resource into views and hands the root to bind, which
 * resolves each child by id and either returns a fully populated instance or throws.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeCoordTinderEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTerminate;

  @NonNull
  public final ImageView imageStart;

  private IncludeCoordTinderEndBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnTerminate, @NonNull ImageView imageStart) {
    this.rootView = rootView;
    this.btnTerminate = btnTerminate;
    this.imageStart = imageStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoordTinderEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoordTinderEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout params, and attaching is done by hand below.
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.include_coord_tinder_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoordTinderEndBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_terminate;
      TextView btnTerminate = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminate == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so after a break it names the first child not found;
      // a root holding btn_terminate but no image_start reports image_start.
      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      return new IncludeCoordTinderEndBinding((FrameLayout) rootView, btnTerminate, imageStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
