/*
 * Inflates activity_laxus_xweb_view and binds its five required children into final fields. bind
 * looks them up in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names it. The binding is built only when all five are found, with the
 * root cast to RelativeLayout.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_laxus_xweb_view: the back arrow and close icon above the web page,
 * and the bottom bar with the kit card and the bag management button.
 */
public final class ActivityLaxusXwebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonBagMange;

  @NonNull
  public final RelativeLayout buttonLeftArrow;

  @NonNull
  public final CardView cardButtonKit;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final LinearLayout linearLayoutLaxusxButtom;

  private ActivityLaxusXwebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonBagMange, @NonNull RelativeLayout buttonLeftArrow,
      @NonNull CardView cardButtonKit, @NonNull ImageView imageViewClose,
      @NonNull LinearLayout linearLayoutLaxusxButtom) {
    this.rootView = rootView;
    this.buttonBagMange = buttonBagMange;
    this.buttonLeftArrow = buttonLeftArrow;
    this.cardButtonKit = cardButtonKit;
    this.imageViewClose = imageViewClose;
    this.linearLayoutLaxusxButtom = linearLayoutLaxusxButtom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaxusXwebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaxusXwebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating, so a null parent together with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.activity_laxus_xweb_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaxusXwebViewBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.button_bag_mange;
      // findChildViewById searches only the views below the root and returns null when none
      // carries the id. The root itself is never matched.
      RelativeLayout buttonBagMange = ViewBindings.findChildViewById(rootView, id);
      if (buttonBagMange == null) {
        break missingId;
      }

      // Example: if button_bag_mange is found but button_left_arrow is not, id holds
      // button_left_arrow when the block is left. The message is then "Missing required view with
      // ID: " followed by that resource's full name.
      id = R.id.button_left_arrow;
      RelativeLayout buttonLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeftArrow == null) {
        break missingId;
      }

      id = R.id.card_button_kit;
      CardView cardButtonKit = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonKit == null) {
        break missingId;
      }

      id = R.id.image_view_close;
      ImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.linear_layout_laxusx_buttom;
      LinearLayout linearLayoutLaxusxButtom = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLaxusxButtom == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // RelativeLayout fails with ClassCastException.
      return new ActivityLaxusXwebViewBinding((RelativeLayout) rootView, buttonBagMange,
          buttonLeftArrow, cardButtonKit, imageViewClose, linearLayoutLaxusxButtom);
    }
    // getResourceName turns the id back into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
