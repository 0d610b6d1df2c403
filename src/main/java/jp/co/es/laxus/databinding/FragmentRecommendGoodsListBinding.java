/*
 * Gives typed access to the fragment_recommend_goods_list layout: a LinearLayout root holding two
 * images, a RecyclerView and a title text. inflate builds the tree, optionally adds it to a
 * parent, and passes it to bind. bind checks the four children in declaration order and either
 * returns a holder with all of them or throws with the first missing id. Each bind call creates a
 * new holder, and nothing is kept between calls.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class FragmentRecommendGoodsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView recommendBaseImg;

  @NonNull
  public final RecyclerView recommendRecyclerView;

  @NonNull
  public final TextView title;

  private FragmentRecommendGoodsListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView recommendBaseImg,
      @NonNull RecyclerView recommendRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.recommendBaseImg = recommendBaseImg;
    this.recommendRecyclerView = recommendRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The explicit addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recommend_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendGoodsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.recommend_base_img;
      ImageView recommendBaseImg = ViewBindings.findChildViewById(rootView, id);
      if (recommendBaseImg == null) {
        break missingId;
      }

      // This id is camelCase, unlike the others, so its constant is R.id.recommendRecyclerView;
      // renaming it in the layout changes this name.
      id = R.id.recommendRecyclerView;
      RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even though every
      // child was found.
      return new FragmentRecommendGoodsListBinding((LinearLayout) rootView, closeIcon,
          recommendBaseImg, recommendRecyclerView, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message. id here is
    // always one of the R constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
