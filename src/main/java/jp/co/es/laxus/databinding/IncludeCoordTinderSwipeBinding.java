/*
 * Gives typed access to the swipe layout, whose LinearLayout root contains a CardContainer and
 * four ImageViews. inflate builds the view tree and passes its root to bind, which finds the five
 * children in a fixed order and stops at the first one missing. The root is stored twice, as
 * rootView for getRoot() and as the public topContainer field, so both return the same
 * LinearLayout.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andtinder.view.CardContainer;

import jp.co.es.laxus.R;

public final class IncludeCoordTinderSwipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnQuit;

  /**
   * Because findChildViewById is generic, the cast to CardContainer happens at the assignment in
   * bind, so a view with id cardview of another class fails there with ClassCastException.
   */
  @NonNull
  public final CardContainer cardview;

  @NonNull
  public final ImageView imageNO;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageYES;

  @NonNull
  public final LinearLayout topContainer;

  private IncludeCoordTinderSwipeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnQuit, @NonNull CardContainer cardview, @NonNull ImageView imageNO,
      @NonNull ImageView imageView2, @NonNull ImageView imageYES,
      @NonNull LinearLayout topContainer) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoordTinderSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoordTinderSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root; when attachToParent is true the
    // parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.include_coord_tinder_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoordTinderSwipeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookup order is btn_quit, cardview, imageNO, imageView2, imageYES; with imageNO and
      // imageYES both missing, the break happens at imageNO and that is the id reported.
      id = R.id.btn_quit;
      ImageView btnQuit = ViewBindings.findChildViewById(rootView, id);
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

      // topContainer needs no lookup or null check: it is the root view itself, which is already
      // known to be non-null.
      LinearLayout topContainer = (LinearLayout) rootView;

      return new IncludeCoordTinderSwipeBinding((LinearLayout) rootView, btnQuit, cardview, imageNO,
          imageView2, imageYES, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
