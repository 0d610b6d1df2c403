/*
 * Gives typed access to the match layout, a FrameLayout root with two TextViews and two
 * ImageViews. The inflate overloads inflate the layout and pass its root to bind, which checks the
 * four children in turn and throws at the first one missing, naming it by resource name. On
 * success the root is stored both as rootView and as topContainer, so the two fields hold the same
 * view.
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

public final class IncludeFavoriteMatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnMatchContinue;

  @NonNull
  public final TextView btnMatchReserve;

  @NonNull
  public final ImageView imageBlurryMatch;

  @NonNull
  public final ImageView imgMatchBag;

  @NonNull
  public final FrameLayout topContainer;

  private IncludeFavoriteMatchBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnMatchContinue, @NonNull TextView btnMatchReserve,
      @NonNull ImageView imageBlurryMatch, @NonNull ImageView imgMatchBag,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.btnMatchContinue = btnMatchContinue;
    this.btnMatchReserve = btnMatchReserve;
    this.imageBlurryMatch = imageBlurryMatch;
    this.imgMatchBag = imgMatchBag;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFavoriteMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFavoriteMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the layout's own root; the parent, when given, only
    // supplies layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.include_favorite_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFavoriteMatchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Order is btn_match_continue, btn_match_reserve, image_blurry_match, img_match_bag; with
      // only img_match_bag missing, three lookups succeed and the fourth breaks with id set to
      // img_match_bag.
      id = R.id.btn_match_continue;
      TextView btnMatchContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchContinue == null) {
        break missingId;
      }

      id = R.id.btn_match_reserve;
      TextView btnMatchReserve = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchReserve == null) {
        break missingId;
      }

      id = R.id.image_blurry_match;
      ImageView imageBlurryMatch = ViewBindings.findChildViewById(rootView, id);
      if (imageBlurryMatch == null) {
        break missingId;
      }

      id = R.id.img_match_bag;
      ImageView imgMatchBag = ViewBindings.findChildViewById(rootView, id);
      if (imgMatchBag == null) {
        break missingId;
      }

      // No lookup here: the root is reused as topContainer and needs no null check because
      // rootView is non-null.
      FrameLayout topContainer = (FrameLayout) rootView;

      return new IncludeFavoriteMatchBinding((FrameLayout) rootView, btnMatchContinue,
          btnMatchReserve, imageBlurryMatch, imgMatchBag, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
