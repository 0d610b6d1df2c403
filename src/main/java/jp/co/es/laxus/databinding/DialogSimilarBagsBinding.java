/*
 * Declares typed fields for the views of the dialog_similar_bags data-binding layout: a handle
 * view, a list, a title and the top container. Instances come from ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout id, and the library returns the concrete subclass,
 * which is cast back to this type. The overloads without a component all pass DataBindingUtil's
 * default component and delegate to the deprecated overloads that take one. The protected
 * constructor receives views the subclass has already extracted.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.es.laxus.R;

public abstract class DialogSimilarBagsBinding extends ViewDataBinding {
  @NonNull
  public final View bottomSheetHandle;

  @NonNull
  public final RecyclerView recyclerViewSimilarBags;

  @NonNull
  public final TextView textTitleSimilarBags;

  @NonNull
  public final LinearLayout topContainer;

  protected DialogSimilarBagsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSheetHandle, RecyclerView recyclerViewSimilarBags, TextView textTitleSimilarBags,
      LinearLayout topContainer) {
    // _localFieldCount tells the base class how many observable fields to track. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetHandle = bottomSheetHandle;
    this.recyclerViewSimilarBags = recyclerViewSimilarBags;
    this.textTitleSimilarBags = textTitleSimilarBags;
    this.topContainer = topContainer;
  }

  @NonNull
  public static DialogSimilarBagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSimilarBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component and forwards the attach choice unchanged to the four-argument
    // overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSimilarBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflation and binding happen together here. When attachToParent is true the library handles
    // attaching, unlike the view-binding classes, which add the view by hand.
    return (DialogSimilarBagsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_similar_bags, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static DialogSimilarBagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: the parent is null and attaching is false, so no layout params come from
    // a parent.
    return (DialogSimilarBagsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_similar_bags, null, false, component);
  }

  public static DialogSimilarBagsBinding bind(@NonNull View view) {
    // Binds an already inflated view tree, again with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSimilarBagsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from dialog_similar_bags, because the
    // library picks the binding class by this layout id.
    return (DialogSimilarBagsBinding) ViewDataBinding.bind(component, view, R.layout.dialog_similar_bags);
  }
}
