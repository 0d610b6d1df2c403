/*
 * Gives typed access to a layout whose FrameLayout root holds an ImageView and two TextViews.
 * inflate creates the views and passes the root to bind; bind resolves the three children in order
 * and returns an instance only when all exist, otherwise it throws with the first missing id's
 * resource name. topContainer and getRoot() both give back the root.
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

public final class IncludeFavoriteStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBlurryStart;

  @NonNull
  public final TextView textSkip;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final FrameLayout topContainer;

  private IncludeFavoriteStartBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageBlurryStart, @NonNull TextView textSkip, @NonNull TextView textStart,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.imageBlurryStart = imageBlurryStart;
    this.textSkip = textSkip;
    this.textStart = textStart;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFavoriteStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attaching, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFavoriteStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_favorite_start, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFavoriteStartBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_blurry_start;
      ImageView imageBlurryStart = ViewBindings.findChildViewById(rootView, id);
      if (imageBlurryStart == null) {
        break missingId;
      }

      id = R.id.text_skip;
      TextView textSkip = ViewBindings.findChildViewById(rootView, id);
      if (textSkip == null) {
        break missingId;
      }

      // text_start is checked last, so it is reported only when image_blurry_start and text_skip
      // are both present.
      id = R.id.text_start;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      FrameLayout topContainer = (FrameLayout) rootView;

      // The constructor is private, so this is the only place an instance is built, and only after
      // all three lookups succeeded.
      return new IncludeFavoriteStartBinding((FrameLayout) rootView, imageBlurryStart, textSkip,
          textStart, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
