/*
 * Turns the listitem_timesale_cellhalf layout into an object whose public final fields point
 * straight at its widgets, so callers skip repeated id lookups. Both inflate overloads end in
 * bind, which finds fifteen required children by id and reuses the root ConstraintLayout itself as
 * itemTop. bind can also be called directly on a view tree inflated elsewhere. A missing child
 * stops construction with an exception naming its id, so any binding that is returned has every
 * field set to a found view.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

/**
 * Holds references only and does not change the views; its private constructor is reached only
 * from bind.
 */
public final class ListitemTimesaleCellhalfBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnFavorite;

  @NonNull
  public final ImageView imageBag;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imgFavorite;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemTop;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final LinearLayout layoutReferencePrice;

  @NonNull
  public final RelativeLayout layoutStackImages;

  @NonNull
  public final ConstraintLayout layoutTimesale;

  @NonNull
  public final ConstraintLayout layoutUpperHalf;

  @NonNull
  public final TextView textBrandname;

  @NonNull
  public final TextView textProductname;

  @NonNull
  public final TextView textReferenceDetail;

  @NonNull
  public final TextView textReferenceInvestigating;

  @NonNull
  public final TextView textReferencePrice;

  @NonNull
  public final TextView textTimesale;

  private ListitemTimesaleCellhalfBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnFavorite, @NonNull ImageView imageBag,
      @NonNull ImageView imageStatus, @NonNull ImageView imgFavorite,
      @NonNull ConstraintLayout itemTop, @NonNull LinearLayout layoutDetail,
      @NonNull LinearLayout layoutReferencePrice, @NonNull RelativeLayout layoutStackImages,
      @NonNull ConstraintLayout layoutTimesale, @NonNull ConstraintLayout layoutUpperHalf,
      @NonNull TextView textBrandname, @NonNull TextView textProductname,
      @NonNull TextView textReferenceDetail, @NonNull TextView textReferenceInvestigating,
      @NonNull TextView textReferencePrice, @NonNull TextView textTimesale) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.imageBag = imageBag;
    this.imageStatus = imageStatus;
    this.imgFavorite = imgFavorite;
    this.itemTop = itemTop;
    this.layoutDetail = layoutDetail;
    this.layoutReferencePrice = layoutReferencePrice;
    this.layoutStackImages = layoutStackImages;
    this.layoutTimesale = layoutTimesale;
    this.layoutUpperHalf = layoutUpperHalf;
    this.textBrandname = textBrandname;
    this.textProductname = textProductname;
    this.textReferenceDetail = textReferenceDetail;
    this.textReferenceInvestigating = textReferenceInvestigating;
    this.textReferencePrice = textReferencePrice;
    this.textTimesale = textTimesale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ListitemTimesaleCellhalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTimesaleCellhalfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the call returns the inflated root, not parent; parent only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.listitem_timesale_cellhalf, parent, false);
    // With attachToParent true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in declaration order and stops at the first that is absent, so only the
   * first missing view is reported even if several are gone. rootView must be a ConstraintLayout,
   * or a ClassCastException follows once the first four lookups pass.
   */
  @NonNull
  public static ListitemTimesaleCellhalfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_favorite;
      RelativeLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.image_bag;
      ImageView imageBag = ViewBindings.findChildViewById(rootView, id);
      if (imageBag == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      ImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      // No lookup here, so id still holds img_favorite's id; that does not affect the message
      // because nothing breaks out before layout_detail is assigned.
      ConstraintLayout itemTop = (ConstraintLayout) rootView;

      id = R.id.layout_detail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_reference_price;
      LinearLayout layoutReferencePrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutReferencePrice == null) {
        break missingId;
      }

      id = R.id.layout_stack_images;
      RelativeLayout layoutStackImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutStackImages == null) {
        break missingId;
      }

      id = R.id.layout_timesale;
      ConstraintLayout layoutTimesale = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimesale == null) {
        break missingId;
      }

      id = R.id.layout_upper_half;
      ConstraintLayout layoutUpperHalf = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpperHalf == null) {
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

      id = R.id.text_reference_detail;
      TextView textReferenceDetail = ViewBindings.findChildViewById(rootView, id);
      if (textReferenceDetail == null) {
        break missingId;
      }

      id = R.id.text_reference_investigating;
      TextView textReferenceInvestigating = ViewBindings.findChildViewById(rootView, id);
      if (textReferenceInvestigating == null) {
        break missingId;
      }

      id = R.id.text_reference_price;
      TextView textReferencePrice = ViewBindings.findChildViewById(rootView, id);
      if (textReferencePrice == null) {
        break missingId;
      }

      id = R.id.text_timesale;
      TextView textTimesale = ViewBindings.findChildViewById(rootView, id);
      if (textTimesale == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; rootView is cast again for the private
      // field, so itemTop and getRoot return the same object.
      return new ListitemTimesaleCellhalfBinding((ConstraintLayout) rootView, btnFavorite,
          imageBag, imageStatus, imgFavorite, itemTop, layoutDetail, layoutReferencePrice,
          layoutStackImages, layoutTimesale, layoutUpperHalf, textBrandname, textProductname,
          textReferenceDetail, textReferenceInvestigating, textReferencePrice, textTimesale);
    }
    // Runs only after a break, with id holding the lookup that failed; getResourceName turns that
    // number into a package:type/entry string, for example one ending in id/text_timesale if only
    // the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, surfaces a layout that lost a required id before any field can
    // be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
