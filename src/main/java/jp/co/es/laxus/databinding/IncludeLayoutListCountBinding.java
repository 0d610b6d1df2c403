/*
 * Wraps include_layout_list_count, whose root is a LinearLayout containing a RelativeLayout and a
 * count text. bind resolves both by id beneath the root and returns them together with the root;
 * the inflate overloads feed their freshly inflated root to bind.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeLayoutListCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by id, separate from the LinearLayout root.
   */
  @NonNull
  public final RelativeLayout layoutListCount;

  @NonNull
  public final TextView textListCount;

  private IncludeLayoutListCountBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutListCount, @NonNull TextView textListCount) {
    this.rootView = rootView;
    this.layoutListCount = layoutListCount;
    this.textListCount = textListCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLayoutListCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation and attaching happens here, so a
   * true flag needs a non-null parent.
   */
  @NonNull
  public static IncludeLayoutListCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_layout_list_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLayoutListCountBinding bind(@NonNull View rootView) {
    int id;
    // Both ids are checked in order, and the first one missing is reported by its resource name in
    // a NullPointerException.
    missingId: {
      id = R.id.layout_list_count;
      RelativeLayout layoutListCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutListCount == null) {
        break missingId;
      }

      id = R.id.text_list_count;
      TextView textListCount = ViewBindings.findChildViewById(rootView, id);
      if (textListCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new IncludeLayoutListCountBinding((LinearLayout) rootView, layoutListCount,
          textListCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
