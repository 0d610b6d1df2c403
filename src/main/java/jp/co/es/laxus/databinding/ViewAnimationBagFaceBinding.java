/*
 * Binds the view_animation_bag_face layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind, which looks up the three child views by id and
 * holds them, with the root, in one immutable object. The root also serves as bagAndFaceFrame, so
 * both fields refer to the same FrameLayout. bind throws a NullPointerException naming the first
 * child id it cannot find.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class ViewAnimationBagFaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bagAndFaceFrame;

  @NonNull
  public final LinearLayout faceFrame;

  @NonNull
  public final ImageView imageBag;

  @NonNull
  public final ImageView imageFace;

  private ViewAnimationBagFaceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bagAndFaceFrame, @NonNull LinearLayout faceFrame,
      @NonNull ImageView imageBag, @NonNull ImageView imageFace) {
    this.rootView = rootView;
    this.bagAndFaceFrame = bagAndFaceFrame;
    this.faceFrame = faceFrame;
    this.imageBag = imageBag;
    this.imageFace = imageFace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimationBagFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnimationBagFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and addView
    // then attaches that same root when requested.
    View root = inflater.inflate(R.layout.view_animation_bag_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimationBagFaceBinding bind(@NonNull View rootView) {
    // Tracks the last looked-up id so a missing child can be reported by name.
    int id;
    // Lookups run in the order face_frame, image_bag, image_face. The first null breaks out of the
    // block with id still holding that child's id, so the error names only the first missing view.
    missingId: {
      id = R.id.face_frame;
      LinearLayout faceFrame = ViewBindings.findChildViewById(rootView, id);
      if (faceFrame == null) {
        break missingId;
      }

      id = R.id.image_bag;
      ImageView imageBag = ViewBindings.findChildViewById(rootView, id);
      if (imageBag == null) {
        break missingId;
      }

      id = R.id.image_face;
      ImageView imageFace = ViewBindings.findChildViewById(rootView, id);
      if (imageFace == null) {
        break missingId;
      }

      // The root itself is the bag-and-face frame. The cast throws ClassCastException if bind is
      // given a view that is not a FrameLayout.
      FrameLayout bagAndFaceFrame = (FrameLayout) rootView;

      return new ViewAnimationBagFaceBinding((FrameLayout) rootView, bagAndFaceFrame, faceFrame,
          imageBag, imageFace);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
