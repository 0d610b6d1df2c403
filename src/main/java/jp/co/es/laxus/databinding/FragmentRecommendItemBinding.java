/*
 * Binds the fragment_recommend_item layout, whose LinearLayout root holds a brand name text, an
 * item image and an item name text. inflate creates the tree, attaches it only on request, and
 * calls bind. bind finds the three children by id in order and returns a holder or throws on the
 * first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class FragmentRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recommendBrandName;

  @NonNull
  public final ImageView recommendItemImage;

  @NonNull
  public final TextView recommendItemName;

  /**
   * Private, so a holder exists only after bind has found all three views.
   */
  private FragmentRecommendItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recommendBrandName, @NonNull ImageView recommendItemImage,
      @NonNull TextView recommendItemName) {
    this.rootView = rootView;
    this.recommendBrandName = recommendBrandName;
    this.recommendItemImage = recommendItemImage;
    this.recommendItemName = recommendItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching; addView below attaches when
    // asked and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recommend_brand_name;
      TextView recommendBrandName = ViewBindings.findChildViewById(rootView, id);
      if (recommendBrandName == null) {
        break missingId;
      }

      id = R.id.recommend_item_image;
      ImageView recommendItemImage = ViewBindings.findChildViewById(rootView, id);
      if (recommendItemImage == null) {
        break missingId;
      }

      id = R.id.recommend_item_name;
      TextView recommendItemName = ViewBindings.findChildViewById(rootView, id);
      if (recommendItemName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown here.
      return new FragmentRecommendItemBinding((LinearLayout) rootView, recommendBrandName,
          recommendItemImage, recommendItemName);
    }
    // For example, if the brand name and image are found but recommend_item_name is not, id was
    // last set to that constant and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
