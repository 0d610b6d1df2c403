/*
 * Gives typed access to the views of the half-width goods catalog cell layout. inflate builds the
 * view tree from the layout resource, adds it to the parent only when asked, and then passes the
 * root to bind. bind looks up each required child by id, in a fixed order, inside a labeled block.
 * The first lookup that returns null breaks out of the block to an error path, which turns the
 * last id tried into its resource name for the exception message. When every child is found, the
 * private constructor stores them as final fields, and getRoot returns the root ConstraintLayout.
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
 * Each public field holds one required child view and is set once at construction, so a maintainer
 * can rely on every field being non-null after bind returns.
 */
public final class ListitemGoodsCatalogCellhalfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnFavorite;

  @NonNull
  public final RelativeLayout evaluateLayout;

  @NonNull
  public final TextView evaluateNewItem;

  @NonNull
  public final ImageView evaluateStar1;

  @NonNull
  public final ImageView evaluateStar2;

  @NonNull
  public final ImageView evaluateStar3;

  @NonNull
  public final ImageView evaluateStar4;

  @NonNull
  public final ImageView evaluateStar5;

  @NonNull
  public final TextView evaluateStarScore;

  @NonNull
  public final LinearLayout evaluateStarsLayout;

  @NonNull
  public final ImageView imageBag;

  @NonNull
  public final ImageView imageEvent;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imgFavorite;

  /**
   * Unlike the other fields, this is the root cast to ConstraintLayout rather than a child found
   * by id, so it can never be reported as missing.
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

  /**
   * The constructor is private, so instances only come from bind, which passes a constructor
   * argument only after its null check.
   */
  private ListitemGoodsCatalogCellhalfBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnFavorite, @NonNull RelativeLayout evaluateLayout,
      @NonNull TextView evaluateNewItem, @NonNull ImageView evaluateStar1,
      @NonNull ImageView evaluateStar2, @NonNull ImageView evaluateStar3,
      @NonNull ImageView evaluateStar4, @NonNull ImageView evaluateStar5,
      @NonNull TextView evaluateStarScore, @NonNull LinearLayout evaluateStarsLayout,
      @NonNull ImageView imageBag, @NonNull ImageView imageEvent, @NonNull ImageView imageStatus,
      @NonNull ImageView imgFavorite, @NonNull ConstraintLayout itemTop,
      @NonNull LinearLayout layoutDetail, @NonNull LinearLayout layoutReferencePrice,
      @NonNull RelativeLayout layoutStackImages, @NonNull ConstraintLayout layoutUpperHalf,
      @NonNull TextView textBrandname, @NonNull TextView textProductname,
      @NonNull TextView textReferenceDetail, @NonNull TextView textReferenceInvestigating,
      @NonNull TextView textReferencePrice) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.evaluateLayout = evaluateLayout;
    this.evaluateNewItem = evaluateNewItem;
    this.evaluateStar1 = evaluateStar1;
    this.evaluateStar2 = evaluateStar2;
    this.evaluateStar3 = evaluateStar3;
    this.evaluateStar4 = evaluateStar4;
    this.evaluateStar5 = evaluateStar5;
    this.evaluateStarScore = evaluateStarScore;
    this.evaluateStarsLayout = evaluateStarsLayout;
    this.imageBag = imageBag;
    this.imageEvent = imageEvent;
    this.imageStatus = imageStatus;
    this.imgFavorite = imgFavorite;
    this.itemTop = itemTop;
    this.layoutDetail = layoutDetail;
    this.layoutReferencePrice = layoutReferencePrice;
    this.layoutStackImages = layoutStackImages;
    this.layoutUpperHalf = layoutUpperHalf;
    this.textBrandname = textBrandname;
    this.textProductname = textProductname;
    this.textReferenceDetail = textReferenceDetail;
    this.textReferenceInvestigating = textReferenceInvestigating;
    this.textReferencePrice = textReferencePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGoodsCatalogCellhalfBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGoodsCatalogCellhalfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root and not the
    // parent. The parent is still passed so the inflater can build layout params for the root.
    // Attaching then happens through addView. If attachToParent is true, parent must be non-null,
    // or the addView call is made on null.
    View root = inflater.inflate(R.layout.listitem_goods_catalog_cellhalf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGoodsCatalogCellhalfBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Every null check below leaves this block with break; only a full run of lookups reaches the
    // return at its end.
    missingId: {
      id = R.id.btn_favorite;
      // findChildViewById returns a generic View type, so a view with this id but of another class
      // fails here with a ClassCastException instead of the missing-view message.
      RelativeLayout btnFavorite = ViewBindings.findChildViewById(rootView, R.id.btn_favorite);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.evaluate_layout;
      RelativeLayout evaluateLayout = ViewBindings.findChildViewById(rootView, R.id.evaluate_layout);
      if (evaluateLayout == null) {
        break missingId;
      }

      id = R.id.evaluate_new_item;
      TextView evaluateNewItem = ViewBindings.findChildViewById(rootView, R.id.evaluate_new_item);
      if (evaluateNewItem == null) {
        break missingId;
      }

      id = R.id.evaluate_star_1;
      ImageView evaluateStar1 = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_1);
      if (evaluateStar1 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_2;
      ImageView evaluateStar2 = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_2);
      if (evaluateStar2 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_3;
      ImageView evaluateStar3 = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_3);
      if (evaluateStar3 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_4;
      ImageView evaluateStar4 = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_4);
      if (evaluateStar4 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_5;
      ImageView evaluateStar5 = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_5);
      if (evaluateStar5 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_score;
      TextView evaluateStarScore = ViewBindings.findChildViewById(rootView, R.id.evaluate_star_score);
      if (evaluateStarScore == null) {
        break missingId;
      }

      id = R.id.evaluate_stars_layout;
      LinearLayout evaluateStarsLayout = ViewBindings.findChildViewById(rootView, R.id.evaluate_stars_layout);
      if (evaluateStarsLayout == null) {
        break missingId;
      }

      id = R.id.image_bag;
      ImageView imageBag = ViewBindings.findChildViewById(rootView, R.id.image_bag);
      if (imageBag == null) {
        break missingId;
      }

      id = R.id.image_event;
      ImageView imageEvent = ViewBindings.findChildViewById(rootView, R.id.image_event);
      if (imageEvent == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, R.id.image_status);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      ImageView imgFavorite = ViewBindings.findChildViewById(rootView, R.id.img_favorite);
      if (imgFavorite == null) {
        break missingId;
      }

      // The root is cast without a lookup or a null check, and id is not updated. A root of
      // another class throws ClassCastException here.
      ConstraintLayout itemTop = (ConstraintLayout) rootView;

      id = R.id.layout_detail;
      LinearLayout layoutDetail = ViewBindings.findChildViewById(rootView, R.id.layout_detail);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_reference_price;
      LinearLayout layoutReferencePrice = ViewBindings.findChildViewById(rootView, R.id.layout_reference_price);
      if (layoutReferencePrice == null) {
        break missingId;
      }

      id = R.id.layout_stack_images;
      RelativeLayout layoutStackImages = ViewBindings.findChildViewById(rootView, R.id.layout_stack_images);
      if (layoutStackImages == null) {
        break missingId;
      }

      id = R.id.layout_upper_half;
      ConstraintLayout layoutUpperHalf = ViewBindings.findChildViewById(rootView, R.id.layout_upper_half);
      if (layoutUpperHalf == null) {
        break missingId;
      }

      id = R.id.text_brandname;
      TextView textBrandname = ViewBindings.findChildViewById(rootView, R.id.text_brandname);
      if (textBrandname == null) {
        break missingId;
      }

      id = R.id.text_productname;
      TextView textProductname = ViewBindings.findChildViewById(rootView, R.id.text_productname);
      if (textProductname == null) {
        break missingId;
      }

      id = R.id.text_reference_detail;
      TextView textReferenceDetail = ViewBindings.findChildViewById(rootView, R.id.text_reference_detail);
      if (textReferenceDetail == null) {
        break missingId;
      }

      id = R.id.text_reference_investigating;
      TextView textReferenceInvestigating = ViewBindings.findChildViewById(rootView, R.id.text_reference_investigating);
      if (textReferenceInvestigating == null) {
        break missingId;
      }

      id = R.id.text_reference_price;
      TextView textReferencePrice = ViewBindings.findChildViewById(rootView, R.id.text_reference_price);
      if (textReferencePrice == null) {
        break missingId;
      }

      // rootView is cast again and stored both as rootView and, through the earlier local, as
      // itemTop. Argument order must match the constructor's parameter order, since many
      // parameters share a type and a swap would still compile.
      return new ListitemGoodsCatalogCellhalfBinding((ConstraintLayout) rootView, btnFavorite,
          evaluateLayout, evaluateNewItem, evaluateStar1, evaluateStar2, evaluateStar3, evaluateStar4,
          evaluateStar5, evaluateStarScore, evaluateStarsLayout, imageBag, imageEvent, imageStatus,
          imgFavorite, itemTop, layoutDetail, layoutReferencePrice, layoutStackImages, layoutUpperHalf,
          textBrandname, textProductname, textReferenceDetail, textReferenceInvestigating,
          textReferencePrice);
    }
    // Reached only by a break. For example, if the layout lacks evaluate_star_3, the stars 1 and 2
    // are found first and id is left at R.id.evaluate_star_3. getResourceName then yields the
    // package:id/evaluate_star_3 form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException, so callers see that type rather than
    // a checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
