/*
 * Wraps the fragment_goods_list layout, whose root is a FrameLayout, in typed references to two
 * header includes, an empty-result include, a SwipeRefreshLayout and a RecyclerView. Both inflate
 * overloads create the root view and hand it to bind. bind resolves every required child once, in
 * a fixed order, and passes them to the private constructor. Callers then use the public final
 * fields and getRoot instead of repeated findViewById calls.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class FragmentGoodsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding object of the included layout with id inc_hd_1, not its raw view.
   */
  @NonNull
  public final IncludeGoodsCatalogHdAmountOneLineBinding incHd1;

  @NonNull
  public final IncludeGoodsCatalogHdAmount2lineBinding incHd2;

  @NonNull
  public final IncludeSearchResultEmptyBinding layoutSearchResultEmpty;

  @NonNull
  public final SwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final RecyclerView recyclerViewGoodsList;

  private FragmentGoodsListBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeGoodsCatalogHdAmountOneLineBinding incHd1,
      @NonNull IncludeGoodsCatalogHdAmount2lineBinding incHd2,
      @NonNull IncludeSearchResultEmptyBinding layoutSearchResultEmpty,
      @NonNull SwipeRefreshLayout layoutSwipeRefresh, @NonNull RecyclerView recyclerViewGoodsList) {
    this.rootView = rootView;
    this.incHd1 = incHd1;
    this.incHd2 = incHd2;
    this.layoutSearchResultEmpty = layoutSearchResultEmpty;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.recyclerViewGoodsList = recyclerViewGoodsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with true it would return the parent instead
    // of the layout root. Here the parent only supplies layout params; addView below does the
    // attaching, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_goods_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each break jumps past the return to the throw with id still holding the lookup that failed.
    // For example, if inc_hd_1 and inc_hd_2 are found but layout_search_result_empty is not, id
    // equals R.id.layout_search_result_empty when the block exits. Lookups run in this order, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.inc_hd_1;
      View incHd1 = ViewBindings.findChildViewById(rootView, id);
      if (incHd1 == null) {
        break missingId;
      }
      // The include is turned into its binding only after its view is found, so a missing include
      // reaches the throw instead of being bound.
      IncludeGoodsCatalogHdAmountOneLineBinding binding_incHd1 = IncludeGoodsCatalogHdAmountOneLineBinding.bind(incHd1);

      id = R.id.inc_hd_2;
      View incHd2 = ViewBindings.findChildViewById(rootView, id);
      if (incHd2 == null) {
        break missingId;
      }
      IncludeGoodsCatalogHdAmount2lineBinding binding_incHd2 = IncludeGoodsCatalogHdAmount2lineBinding.bind(incHd2);

      id = R.id.layout_search_result_empty;
      View layoutSearchResultEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResultEmpty == null) {
        break missingId;
      }
      IncludeSearchResultEmptyBinding binding_layoutSearchResultEmpty = IncludeSearchResultEmptyBinding.bind(layoutSearchResultEmpty);

      id = R.id.layout_swipe_refresh;
      SwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view_goods_list;
      RecyclerView recyclerViewGoodsList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGoodsList == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FrameLayout; any other root type raises
      // ClassCastException even when every child is present.
      return new FragmentGoodsListBinding((FrameLayout) rootView, binding_incHd1, binding_incHd2,
          binding_layoutSearchResultEmpty, layoutSwipeRefresh, recyclerViewGoodsList);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
