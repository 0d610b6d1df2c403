/*
 * Declares the data-binding holder for fragment_search_result, exposing seven members: four plain
 * views, an AppBarLayout, and two nested bindings for included layouts. It is abstract, and a
 * concrete subclass fills these fields from the mapped view array. The static inflate and bind
 * methods route through ViewDataBinding, which picks the concrete class by layout id, so callers
 * receive this type. Overloads without a component argument pass DataBindingUtil's default binding
 * component, and the deprecated ones take it explicitly.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView childFragmentContainer;

  @NonNull
  public final ComposeView composeViewSearchResultNavi;

  @NonNull
  public final RelativeLayout dummyFocusable;

  /**
   * Included layouts appear as their own binding objects rather than as views, so their children
   * are reached through these fields.
   */
  @NonNull
  public final IncludeProgressBinding layoutIncludeProgress;

  @NonNull
  public final AppBarLayout layoutNavibar;

  @NonNull
  public final IncludeSearchResultEmptyBinding layoutSearchResultEmpty;

  @NonNull
  public final FragmentContainerView searchResultFragmentContainer;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the concrete
   * subclass passes 2, one per included binding.
   */
  protected FragmentSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView childFragmentContainer, ComposeView composeViewSearchResultNavi,
      RelativeLayout dummyFocusable, IncludeProgressBinding layoutIncludeProgress,
      AppBarLayout layoutNavibar, IncludeSearchResultEmptyBinding layoutSearchResultEmpty,
      FragmentContainerView searchResultFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childFragmentContainer = childFragmentContainer;
    this.composeViewSearchResultNavi = composeViewSearchResultNavi;
    this.dummyFocusable = dummyFocusable;
    this.layoutIncludeProgress = layoutIncludeProgress;
    this.layoutNavibar = layoutNavibar;
    this.layoutSearchResultEmpty = layoutSearchResultEmpty;
    this.searchResultFragmentContainer = searchResultFragmentContainer;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the inflated tree is never attached to a
    // parent here.
    return (FragmentSearchResultBinding) ViewDataBinding.inflateInternal(inflater, jp.co.es.laxus.R.layout.fragment_search_result, null, false, component);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the binding returned always belongs to fragment_search_result
    // whatever parent is given.
    return (FragmentSearchResultBinding) ViewDataBinding.inflateInternal(inflater, jp.co.es.laxus.R.layout.fragment_search_result, root, attachToRoot, component);
  }

  public static FragmentSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that ViewDataBinding creates for this layout id being a
    // subclass of this type.
    return (FragmentSearchResultBinding) ViewDataBinding.bind(component, view, jp.co.es.laxus.R.layout.fragment_search_result);
  }
}
