/*
 * Holds typed references to the views of the include_favorite_swipe layout, whose root is a
 * FrameLayout, so callers need no lookups of their own. Both inflate overloads pass the new root
 * to bind. bind finds each required child by id, casts the root and builds an immutable instance
 * through the private constructor. bind throws as soon as one required id is absent, so an
 * instance exists only with every field set.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andtinder.view.CardContainer;

import jp.co.es.laxus.R;

public final class IncludeFavoriteSwipeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout btnQuit;

  @NonNull
  public final CardContainer cardview;

  @NonNull
  public final ImageView imageNO;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageYES;

  /**
   * Same object as the view returned by getRoot, since bind fills both from the one root view.
   */
  @NonNull
  public final FrameLayout topContainer;

  private IncludeFavoriteSwipeBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout btnQuit, @NonNull CardContainer cardview,
      @NonNull ImageView imageNO, @NonNull ImageView imageView2, @NonNull ImageView imageYES,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.cardview = cardview;
    this.imageNO = imageNO;
    this.imageView2 = imageView2;
    this.imageYES = imageYES;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFavoriteSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets matching layout parameters.
   * Attaching is done here with addView, so attachToParent true with a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static IncludeFavoriteSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_favorite_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFavoriteSwipeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break out of this block id names the
    // first missing view; with cardview absent, for example, the message ends in the resource name
    // of R.id.cardview.
    missingId: {
      id = R.id.btn_quit;
      RelativeLayout btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardContainer cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.imageNO;
      ImageView imageNO = ViewBindings.findChildViewById(rootView, id);
      if (imageNO == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageYES;
      ImageView imageYES = ViewBindings.findChildViewById(rootView, id);
      if (imageYES == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a FrameLayout throws
      // ClassCastException here, only after all five child lookups have succeeded.
      FrameLayout topContainer = (FrameLayout) rootView;

      return new IncludeFavoriteSwipeBinding((FrameLayout) rootView, btnQuit, cardview, imageNO,
          imageView2, imageYES, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
