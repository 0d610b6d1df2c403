/*
 * Gives typed access to the footer space list item, whose layout has no required children, so bind
 * only wraps the root RelativeLayout. inflate builds the view from the layout resource, adds it to
 * the parent only when asked, and then passes it to bind. itemTop and getRoot both refer to that
 * root.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.es.laxus.R;

/**
 * フッタースペースビューアイテム
 */
public final class ListitemGoodsCatalogFooterSpaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemTop;

  private ListitemGoodsCatalogFooterSpaceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemTop) {
    this.rootView = rootView;
    this.itemTop = itemTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGoodsCatalogFooterSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGoodsCatalogFooterSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params here, and attaching is left
    // to addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_goods_catalog_footer_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGoodsCatalogFooterSpaceBinding bind(@NonNull View rootView) {
    // The check is explicit because no child lookup follows that would otherwise fail on a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout fails this cast with a ClassCastException.
    RelativeLayout itemTop = (RelativeLayout) rootView;

    return new ListitemGoodsCatalogFooterSpaceBinding((RelativeLayout) rootView, itemTop);
  }
}
