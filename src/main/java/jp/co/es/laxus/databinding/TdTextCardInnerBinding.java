/*
 * Binds the td_text_card_inner layout, a RelativeLayout holding a brand name text view and an
 * image view, to typed fields. bind looks up the two children by id, reuses the root as
 * globalContainer, and throws with the missing child's resource name if either lookup fails.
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

public final class TdTextCardInnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final RelativeLayout globalContainer;

  @NonNull
  public final ImageView image;

  private TdTextCardInnerBinding(@NonNull RelativeLayout rootView, @NonNull TextView brandName,
      @NonNull RelativeLayout globalContainer, @NonNull ImageView image) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.globalContainer = globalContainer;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdTextCardInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdTextCardInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.td_text_card_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * brand_name is checked first, so a root that is not a RelativeLayout only reaches the cast, and
   * its ClassCastException, once brand_name is found.
   */
  @NonNull
  public static TdTextCardInnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.brand_name;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      // No id is assigned here; id still holds brand_name's id until image overwrites it, and no
      // break falls in between.
      RelativeLayout globalContainer = (RelativeLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new TdTextCardInnerBinding((RelativeLayout) rootView, brandName, globalContainer,
          image);
    }
    // Reached only after a break, with id set to whichever of brand_name or image was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
