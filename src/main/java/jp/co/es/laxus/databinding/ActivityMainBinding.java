/*
 * Inflates activity_main and binds nine fields: six views found by id, two included layouts
 * wrapped in their own bindings, and the root reused as topContainer. bind walks them in
 * field-name order and stops at the first id not found, throwing a NullPointerException that names
 * it. Each include is turned into its nested binding right after its view is found. The binding
 * object is created only once every lookup has succeeded.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_main. The two included layouts are bound through their own binding
 * classes, and topContainer is the root itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ComposeView homeFilter;

  @NonNull
  public final IncludeBottomNavigationBinding incBottom;

  @NonNull
  public final IncludeLayoutListCountBinding incCount;

  @NonNull
  public final AppBarLayout layoutNavibar;

  @NonNull
  public final ComposeView middleTab;

  @NonNull
  public final ComposeView navigationBar;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ComposeView homeFilter,
      @NonNull IncludeBottomNavigationBinding incBottom,
      @NonNull IncludeLayoutListCountBinding incCount, @NonNull AppBarLayout layoutNavibar,
      @NonNull ComposeView middleTab, @NonNull ComposeView navigationBar,
      @NonNull RelativeLayout topContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.homeFilter = homeFilter;
    this.incBottom = incBottom;
    this.incCount = incCount;
    this.layoutNavibar = layoutNavibar;
    this.middleTab = middleTab;
    this.navigationBar = navigationBar;
    this.topContainer = topContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating, so parent must be non-null whenever
    // attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if coordinator_layout is found but home_filter is not, the break leaves id at
      // home_filter. The message then names home_filter, and the coordinator view found a moment
      // earlier is discarded.
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.home_filter;
      ComposeView homeFilter = ViewBindings.findChildViewById(rootView, id);
      if (homeFilter == null) {
        break missingId;
      }

      // The include's root view is found here and is handed straight to
      // IncludeBottomNavigationBinding.bind, before any later lookup.
      id = R.id.inc_bottom;
      View incBottom = ViewBindings.findChildViewById(rootView, id);
      if (incBottom == null) {
        break missingId;
      }
      IncludeBottomNavigationBinding binding_incBottom = IncludeBottomNavigationBinding.bind(incBottom);

      // The same pattern as inc_bottom: find the include's root, then wrap it in its own binding
      // before moving on.
      id = R.id.inc_count;
      View incCount = ViewBindings.findChildViewById(rootView, id);
      if (incCount == null) {
        break missingId;
      }
      IncludeLayoutListCountBinding binding_incCount = IncludeLayoutListCountBinding.bind(incCount);

      id = R.id.layout_navibar;
      AppBarLayout layoutNavibar = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavibar == null) {
        break missingId;
      }

      id = R.id.middle_tab;
      ComposeView middleTab = ViewBindings.findChildViewById(rootView, id);
      if (middleTab == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      ComposeView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      // topContainer takes no lookup and cannot break out of the block. The same root is cast
      // again as rootView at the constructor call.
      RelativeLayout topContainer = (RelativeLayout) rootView;

      id = R.id.view_pager;
      // view_pager is looked up last. If it alone is missing, every earlier view and both nested
      // bindings were already made and are dropped with the throw.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, coordinatorLayout, homeFilter,
          binding_incBottom, binding_incCount, layoutNavibar, middleTab, navigationBar,
          topContainer, viewPager);
    }
    // The message uses the id of the failed lookup, turned into its package-qualified resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
