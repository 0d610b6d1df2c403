/*
 * Gives typed access to the views of the listitem_goods_catalog_cell_one_third layout through one
 * private root field and 23 public view fields. inflate builds the layout under an optional parent
 * and hands the root to bind. bind resolves every child id one after another; the first id that
 * yields no view stops the lookups and becomes a NullPointerException naming that resource, while
 * a full set goes to the private constructor. Once built, the binding only exposes these
 * references, keeps no other state and never changes the views.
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

public final class ListitemGoodsCatalogCellOneThirdBinding implements ViewBinding {
  /**
   * Returned by getRoot(); holds the same object as itemTop.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnFavorite and imgFavorite are separate views, a RelativeLayout and an ImageView found under
   * different ids.
   */
  @NonNull
  public final RelativeLayout btnFavorite;

  @NonNull
  public final RelativeLayout evaluateLayout;

  @NonNull
  public final TextView evaluateNewItem;

  /**
   * The five star ImageViews are resolved and stored one field each, in order 1 to 5; nothing here
   * groups them into an array or links them to evaluateStarScore.
   */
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
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imgFavorite;

  /**
   * Not found by id: bind fills it with the root view itself, so it aliases rootView.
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
   * Takes every view already resolved by bind. The parameter order must match the call in bind,
   * since many neighbouring parameters share a type and a swapped pair of ImageViews or TextViews
   * would still compile.
   */
  private ListitemGoodsCatalogCellOneThirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnFavorite, @NonNull RelativeLayout evaluateLayout,
      @NonNull TextView evaluateNewItem, @NonNull ImageView evaluateStar1,
      @NonNull ImageView evaluateStar2, @NonNull ImageView evaluateStar3,
      @NonNull ImageView evaluateStar4, @NonNull ImageView evaluateStar5,
      @NonNull TextView evaluateStarScore, @NonNull LinearLayout evaluateStarsLayout,
      @NonNull ImageView imageBag, @NonNull ImageView imageStatus, @NonNull ImageView imgFavorite,
      @NonNull ConstraintLayout itemTop, @NonNull LinearLayout layoutDetail,
      @NonNull LinearLayout layoutReferencePrice, @NonNull RelativeLayout layoutStackImages,
      @NonNull ConstraintLayout layoutUpperHalf, @NonNull TextView textBrandname,
      @NonNull TextView textProductname, @NonNull TextView textReferenceDetail,
      @NonNull TextView textReferenceInvestigating, @NonNull TextView textReferencePrice) {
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
  public static ListitemGoodsCatalogCellOneThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no layout params from the root's layout_
    // attributes, so they take effect only once a container assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGoodsCatalogCellOneThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the cell's own
    // ConstraintLayout rather than parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.listitem_goods_catalog_cell_one_third, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGoodsCatalogCellOneThirdBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    // Lookups run in field order and stop at the first miss, so the message names only that id.
    // For example, if both evaluate_star_3 and image_bag are absent, the exception names
    // evaluate_star_3 because it is checked first.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, which is why the root is taken by cast below rather than looked up.
      id = R.id.btn_favorite;
      RelativeLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.evaluate_layout;
      RelativeLayout evaluateLayout = ViewBindings.findChildViewById(rootView, id);
      if (evaluateLayout == null) {
        break missingId;
      }

      id = R.id.evaluate_new_item;
      TextView evaluateNewItem = ViewBindings.findChildViewById(rootView, id);
      if (evaluateNewItem == null) {
        break missingId;
      }

      id = R.id.evaluate_star_1;
      ImageView evaluateStar1 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStar1 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_2;
      ImageView evaluateStar2 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStar2 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_3;
      ImageView evaluateStar3 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStar3 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_4;
      ImageView evaluateStar4 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStar4 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_5;
      ImageView evaluateStar5 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStar5 == null) {
        break missingId;
      }

      id = R.id.evaluate_star_score;
      TextView evaluateStarScore = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStarScore == null) {
        break missingId;
      }

      id = R.id.evaluate_stars_layout;
      LinearLayout evaluateStarsLayout = ViewBindings.findChildViewById(rootView, id);
      if (evaluateStarsLayout == null) {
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

      // Cast of the root with no null check, placed among the lookups; if the root is not a
      // ConstraintLayout this throws ClassCastException instead of the missing-view exception.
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

      // Last lookup; reaching the return means all 22 looked-up ids resolved, with itemTop making
      // the 23rd field.
      id = R.id.text_reference_price;
      TextView textReferencePrice = ViewBindings.findChildViewById(rootView, id);
      if (textReferencePrice == null) {
        break missingId;
      }

      // rootView and itemTop are the same object passed twice, once as the private root and once
      // as the public field.
      return new ListitemGoodsCatalogCellOneThirdBinding((ConstraintLayout) rootView, btnFavorite,
          evaluateLayout, evaluateNewItem, evaluateStar1, evaluateStar2, evaluateStar3,
          evaluateStar4, evaluateStar5, evaluateStarScore, evaluateStarsLayout, imageBag,
          imageStatus, imgFavorite, itemTop, layoutDetail, layoutReferencePrice, layoutStackImages,
          layoutUpperHalf, textBrandname, textProductname, textReferenceDetail,
          textReferenceInvestigating, textReferencePrice);
    }
    // id still holds the failing lookup's value, and getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
