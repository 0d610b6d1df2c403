/*
 * Gives typed access to the views of the listitem_coord_rental_history layout. The inflate methods
 * build the layout and pass its root to bind. bind looks up each required child by id in turn and
 * either returns a binding holding them all or throws a NullPointerException naming the first id
 * not found. The root, a LinearLayout, doubles as itemTop, so getRoot() and itemTop are the same
 * view.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class ListitemCoordRentalHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBag;

  @NonNull
  public final LinearLayout itemTop;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final TextView textBrandname;

  @NonNull
  public final TextView textProductname;

  private ListitemCoordRentalHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBag, @NonNull LinearLayout itemTop,
      @NonNull LinearLayout layoutDetail, @NonNull ConstraintLayout layoutImage,
      @NonNull TextView textBrandname, @NonNull TextView textProductname) {
    this.rootView = rootView;
    this.imageBag = imageBag;
    this.itemTop = itemTop;
    this.layoutDetail = layoutDetail;
    this.layoutImage = layoutImage;
    this.textBrandname = textBrandname;
    this.textProductname = textProductname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while the returned view
    // stays the item's own root, which bind needs; the attach is then done by hand below.
    View root = inflater.inflate(R.layout.listitem_coord_rental_history, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCoordRentalHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw, with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.image_bag;
      ImageView imageBag = ViewBindings.findChildViewById(rootView, id);
      if (imageBag == null) {
        break missingId;
      }

      // The root is not looked up: it is taken as itemTop directly, and this cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout itemTop = (LinearLayout) rootView;

      id = R.id.layout_detail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_image;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.text_brandname;
      TextView textBrandname = ViewBindings.findChildViewById(rootView, id);
      if (textBrandname == null) {
        break missingId;
      }

      id = R.id.text_productname;
      TextView textProductname = ViewBindings.findChildViewById(rootView, id);
      if (textProductname == null) {
        break missingId;
      }

      return new ListitemCoordRentalHistoryBinding((LinearLayout) rootView, imageBag, itemTop,
          layoutDetail, layoutImage, textBrandname, textProductname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
