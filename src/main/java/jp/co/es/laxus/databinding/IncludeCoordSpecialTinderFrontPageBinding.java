/*
 * Holds typed references to the views of the front-page layout: a FrameLayout root, a TextView and
 * an ImageView. Both inflate overloads inflate the layout resource without attaching it, add it to
 * the parent only when asked, and then pass the root to bind. bind looks up each child by id and
 * returns an instance only when both are present, so every public field is non-null; otherwise it
 * throws.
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

public final class IncludeCoordSpecialTinderFrontPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFrontPage;

  @NonNull
  public final ImageView imageFrontPage;

  private IncludeCoordSpecialTinderFrontPageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnFrontPage, @NonNull ImageView imageFrontPage) {
    this.rootView = rootView;
    this.btnFrontPage = btnFrontPage;
    this.imageFrontPage = imageFrontPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoordSpecialTinderFrontPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout
    // attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoordSpecialTinderFrontPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_coord_special_tinder_front_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoordSpecialTinderFrontPageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_front_page;
      TextView btnFrontPage = ViewBindings.findChildViewById(rootView, id);
      if (btnFrontPage == null) {
        break missingId;
      }

      id = R.id.image_front_page;
      ImageView imageFrontPage = ViewBindings.findChildViewById(rootView, id);
      if (imageFrontPage == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if a root of a different type is passed
      // in.
      return new IncludeCoordSpecialTinderFrontPageBinding((FrameLayout) rootView, btnFrontPage,
          imageFrontPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
