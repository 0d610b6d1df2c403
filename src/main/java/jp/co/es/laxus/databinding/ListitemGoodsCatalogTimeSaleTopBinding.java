/*
 * Gives typed access to the views of the time sale top list item. inflate builds the view from the
 * layout resource, adds it to the parent only when asked, and passes the root to bind. bind looks
 * up dummy_space, image_event and text_countdown_arrival in that order. The first one not found
 * ends the labeled block, and its resource name goes into a NullPointerException. itemTop is the
 * root itself, cast to ConstraintLayout, and is the same object getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

/**
 * 上段-タイムセールビューアイテム
 */
public final class ListitemGoodsCatalogTimeSaleTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout dummySpace;

  @NonNull
  public final ImageView imageEvent;

  @NonNull
  public final ConstraintLayout itemTop;

  @NonNull
  public final TextView textCountdownArrival;

  private ListitemGoodsCatalogTimeSaleTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout dummySpace, @NonNull ImageView imageEvent,
      @NonNull ConstraintLayout itemTop, @NonNull TextView textCountdownArrival) {
    this.rootView = rootView;
    this.dummySpace = dummySpace;
    this.imageEvent = imageEvent;
    this.itemTop = itemTop;
    this.textCountdownArrival = textCountdownArrival;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGoodsCatalogTimeSaleTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGoodsCatalogTimeSaleTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the inflated root; attaching is done afterwards
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_goods_catalog_time_sale_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGoodsCatalogTimeSaleTopBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so the error path below can name whichever view was not
    // found.
    int id;
    // Each failed lookup breaks here to the error path; the return inside the block is reached
    // only when all three children exist.
    missingId: {
      id = R.id.dummy_space;
      RelativeLayout dummySpace = ViewBindings.findChildViewById(rootView, R.id.dummy_space);
      if (dummySpace == null) {
        break missingId;
      }

      id = R.id.image_event;
      ImageView imageEvent = ViewBindings.findChildViewById(rootView, R.id.image_event);
      if (imageEvent == null) {
        break missingId;
      }

      // The root is cast between lookups with no null check. id still holds image_event here, but
      // this step cannot break, and a root of another class throws ClassCastException instead.
      ConstraintLayout itemTop = (ConstraintLayout) rootView;

      id = R.id.text_countdown_arrival;
      TextView textCountdownArrival = ViewBindings.findChildViewById(rootView, R.id.text_countdown_arrival);
      if (textCountdownArrival == null) {
        break missingId;
      }

      return new ListitemGoodsCatalogTimeSaleTopBinding((ConstraintLayout) rootView, dummySpace,
          imageEvent, itemTop, textCountdownArrival);
    }
    // Reached only through a break. For example, if text_countdown_arrival is absent, the first
    // two lookups succeed and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
