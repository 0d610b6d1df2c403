/*
 * Binds the td_new_text_card_inner layout, a RelativeLayout card with brand and product texts, an
 * info image, a main image and two more text views, to typed fields. inflate builds the tree and
 * bind finds the six children by id and reuses the root as globalContainer. If any child is absent
 * bind throws with that child's resource name, so a returned binding has all seven view fields
 * set.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class TdNewTextCardInnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final ImageView btnInfo;

  /**
   * Same object as the private rootView; bind takes it from the root by cast, not by lookup.
   */
  @NonNull
  public final RelativeLayout globalContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView textRegist;

  @NonNull
  public final TextView textSkip;

  private TdNewTextCardInnerBinding(@NonNull RelativeLayout rootView, @NonNull TextView brandName,
      @NonNull ImageView btnInfo, @NonNull RelativeLayout globalContainer,
      @NonNull ImageView image, @NonNull TextView productName, @NonNull TextView textRegist,
      @NonNull TextView textSkip) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.btnInfo = btnInfo;
    this.globalContainer = globalContainer;
    this.image = image;
    this.productName = productName;
    this.textRegist = textRegist;
    this.textSkip = textSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdNewTextCardInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdNewTextCardInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated root as the return value; the manual addView below is
    // what attaches it when asked.
    View root = inflater.inflate(R.layout.td_new_text_card_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is brand_name, btn_info, image, product_name, text_regist, text_skip; the first
   * absent one is reported.
   */
  @NonNull
  public static TdNewTextCardInnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      // No lookup, so id still holds btn_info's id; nothing breaks before image reassigns it, so
      // the message stays correct.
      RelativeLayout globalContainer = (RelativeLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.text_regist;
      TextView textRegist = ViewBindings.findChildViewById(rootView, id);
      if (textRegist == null) {
        break missingId;
      }

      id = R.id.text_skip;
      TextView textSkip = ViewBindings.findChildViewById(rootView, id);
      if (textSkip == null) {
        break missingId;
      }

      // globalContainer and rootView are the same RelativeLayout, so changing one's properties
      // changes what getRoot returns.
      return new TdNewTextCardInnerBinding((RelativeLayout) rootView, brandName, btnInfo,
          globalContainer, image, productName, textRegist, textSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
