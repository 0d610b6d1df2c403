/*
 * Holds typed references to the views of the fragment_goods_page layout: a RelativeLayout root
 * with a FragmentContainerView, an AppBarLayout, a LinearLayout, a left-arrow button area and a
 * title TextView. The inflate overloads produce the root view and hand it to bind. bind looks up
 * six children by id, reuses the root itself as topContainer and builds the binding through the
 * private constructor. A missing child ends bind with an exception naming its id, so a returned
 * binding has every field set.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.es.laxus.R;

public final class FragmentGoodsPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView containerFragmentPage;

  @NonNull
  public final ImageView imgLeftArrow;

  @NonNull
  public final RelativeLayout layoutButtonLeftArrow;

  @NonNull
  public final LinearLayout layoutGoodsPageNavi;

  @NonNull
  public final AppBarLayout layoutNavibar;

  @NonNull
  public final TextView textTitle;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout topContainer;

  private FragmentGoodsPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView containerFragmentPage, @NonNull ImageView imgLeftArrow,
      @NonNull RelativeLayout layoutButtonLeftArrow, @NonNull LinearLayout layoutGoodsPageNavi,
      @NonNull AppBarLayout layoutNavibar, @NonNull TextView textTitle,
      @NonNull RelativeLayout topContainer) {
    this.rootView = rootView;
    this.containerFragmentPage = containerFragmentPage;
    this.imgLeftArrow = imgLeftArrow;
    this.layoutButtonLeftArrow = layoutButtonLeftArrow;
    this.layoutGoodsPageNavi = layoutGoodsPageNavi;
    this.layoutNavibar = layoutNavibar;
    this.textTitle = textTitle;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which would then return the parent rather than the
    // layout root. This way bind receives the layout root whether or not the view is attached.
    View root = inflater.inflate(R.layout.fragment_goods_page, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsPageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Every lookup sets id before searching, so a break leaves id naming the first view not found.
    // For example, it holds R.id.layout_navibar when the four earlier views exist but the
    // AppBarLayout does not.
    missingId: {
      id = R.id.container_fragment_page;
      FragmentContainerView containerFragmentPage = ViewBindings.findChildViewById(rootView, id);
      if (containerFragmentPage == null) {
        break missingId;
      }

      id = R.id.img_left_arrow;
      ImageView imgLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftArrow == null) {
        break missingId;
      }

      id = R.id.layout_button_left_arrow;
      RelativeLayout layoutButtonLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonLeftArrow == null) {
        break missingId;
      }

      id = R.id.layout_goods_page_navi;
      LinearLayout layoutGoodsPageNavi = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoodsPageNavi == null) {
        break missingId;
      }

      id = R.id.layout_navibar;
      AppBarLayout layoutNavibar = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavibar == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no missing-id check applies; a root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout topContainer = (RelativeLayout) rootView;

      return new FragmentGoodsPageBinding((RelativeLayout) rootView, containerFragmentPage,
          imgLeftArrow, layoutButtonLeftArrow, layoutGoodsPageNavi, layoutNavibar, textTitle,
          topContainer);
    }
    // Converts the failed id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
