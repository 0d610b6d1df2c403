/*
 * Binds the layout this class inflates, whose FrameLayout root holds a terminate text view and an
 * end image. inflate builds the tree, attaches it only on request, and passes it to bind. bind
 * requires both children, returns a holder or throws naming the first one missing.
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

public final class IncludeCoordSpecialTinderEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTerminate;

  @NonNull
  public final ImageView imageEnd;

  /**
   * Private, so a holder exists only after bind has found both views.
   */
  private IncludeCoordSpecialTinderEndBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnTerminate, @NonNull ImageView imageEnd) {
    this.rootView = rootView;
    this.btnTerminate = btnTerminate;
    this.imageEnd = imageEnd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoordSpecialTinderEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoordSpecialTinderEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches when asked and then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.include_coord_special_tinder_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoordSpecialTinderEndBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order, so if both children are missing the message names
      // btn_terminate.
      id = R.id.btn_terminate;
      TextView btnTerminate = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminate == null) {
        break missingId;
      }

      id = R.id.image_end;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new IncludeCoordSpecialTinderEndBinding((FrameLayout) rootView, btnTerminate,
          imageEnd);
    }
    // Reaching this point means one of the two lookups returned null, and id still holds that
    // lookup's constant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
