/*
 * Exposes typed references to the views of the activity_coord_rental_history layout: the included
 * custom toolbar's binding, a RecyclerView and a LinearLayout container. The static bind and
 * inflate overloads all resolve through ViewDataBinding with
 * R.layout.activity_coord_rental_history, and the overloads not marked deprecated pass
 * DataBindingUtil's default component.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.es.laxus.R;

public abstract class ActivityCoordRentalHistoryBinding extends ViewDataBinding {
  @NonNull
  public final IncludeCustomToolbarBinding customToolbar;

  /**
   * This class sets neither an adapter nor a layout manager on the RecyclerView; RecyclerView
   * shows no items until both exist.
   */
  @NonNull
  public final RecyclerView gridGoods;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * Subclasses pass the views positionally in this order, so any change to the parameter list must
   * be matched in the subclass.
   */
  protected ActivityCoordRentalHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeCustomToolbarBinding customToolbar, RecyclerView gridGoods,
      LinearLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.gridGoods = gridGoods;
    this.topContainer = topContainer;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, which is null when none has been
   * set.
   */
  public static ActivityCoordRentalHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoordRentalHistoryBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds because the layout id makes the library build the binding class registered
    // for activity_coord_rental_history.
    return (ActivityCoordRentalHistoryBinding)bind(bindingComponent, view, R.layout.activity_coord_rental_history);
  }

  @Deprecated
  @NonNull
  public static ActivityCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityCoordRentalHistoryBinding)inflateInternal(inflater, R.layout.activity_coord_rental_history, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root view is returned detached for
   * the caller to place.
   */
  @NonNull
  public static ActivityCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCoordRentalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityCoordRentalHistoryBinding)inflateInternal(inflater, R.layout.activity_coord_rental_history, null, false, bindingComponent);
  }
}
