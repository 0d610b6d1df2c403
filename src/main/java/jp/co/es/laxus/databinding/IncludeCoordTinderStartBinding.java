/*
 * Gives typed access to the start-screen layout, a FrameLayout root holding an ImageView and a
 * TextView. Instances come only from bind, because the constructor is private; both inflate
 * overloads end in bind, which fills both fields or throws before any instance exists.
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

public final class IncludeCoordTinderStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final TextView textStart;

  private IncludeCoordTinderStartBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageStart, @NonNull TextView textStart) {
    this.rootView = rootView;
    this.imageStart = imageStart;
    this.textStart = textStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoordTinderStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoordTinderStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_coord_tinder_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoordTinderStartBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // image_start is checked before text_start, so when both are missing the exception names
      // image_start.
      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.text_start;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      return new IncludeCoordTinderStartBinding((FrameLayout) rootView, imageStart, textStart);
    }
    // The message is the fixed prefix followed by the package:type/entry name from
    // getResourceName, for example ending in :id/text_start when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
