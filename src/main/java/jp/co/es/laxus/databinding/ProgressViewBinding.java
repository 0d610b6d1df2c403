/*
 * Binds the progress_view layout, a RelativeLayout holding a CircleView and a Lottie animation
 * view, to typed fields. inflate creates the tree and bind checks both children, throwing with the
 * missing id's name if either is absent.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.es.laxus.R;
import jp.co.es.laxus.views.CircleView;

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final LottieAnimationView progress;

  private ProgressViewBinding(@NonNull RelativeLayout rootView, @NonNull CircleView circleView,
      @NonNull LottieAnimationView progress) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * circle_view is checked before progress, so if both are missing the error names circle_view.
   */
  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.circle_view;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      // This child uses the platform id android.R.id.progress, not one from the app's R class, so
      // the layout must declare it under the android namespace and an error would name it as
      // android:id/progress.
      id = android.R.id.progress;
      LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new ProgressViewBinding((RelativeLayout) rootView, circleView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
