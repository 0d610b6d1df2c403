/*
 * Wraps the fragment_home_banner layout, a RelativeLayout root holding one ImageView, the only
 * view this binding exposes. The inflate overloads create the root and pass it to bind, which
 * checks for the image and builds the binding.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class FragmentHomeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentHomeBannerImageVIew;

  private FragmentHomeBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentHomeBannerImageVIew) {
    this.rootView = rootView;
    this.fragmentHomeBannerImageVIew = fragmentHomeBannerImageVIew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, so bind receives the layout root; attaching
    // uses addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBannerBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block: the null check throws directly,
    // naming fragmentHomeBannerImageVIew through getResourceName.
    int id = R.id.fragmentHomeBannerImageVIew;
    ImageView fragmentHomeBannerImageVIew = ViewBindings.findChildViewById(rootView, id);
    if (fragmentHomeBannerImageVIew == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new FragmentHomeBannerBinding((RelativeLayout) rootView, fragmentHomeBannerImageVIew);
  }
}
