/*
 * Gives typed access to a toolbar layout: a FrameLayout root that holds an appcompat Toolbar, two
 * RelativeLayouts, an ImageView and two TextViews. Both inflate overloads inflate the layout
 * resource and pass its root to bind. bind looks up the six children one at a time, keeping the id
 * of the current lookup so the first absent child can be named in the exception; only when all six
 * are found does it build an instance, so no public field is null.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeCustomToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgLeftArrow;

  @NonNull
  public final RelativeLayout layoutButtonLeftArrow;

  @NonNull
  public final RelativeLayout layoutButtonRightToolbar;

  /**
   * Typed as the androidx.appcompat Toolbar, so the view with id tool_bar must be that class or a
   * subclass; a platform android.widget.Toolbar would fail with ClassCastException during bind.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView toolbarSkip;

  @NonNull
  public final TextView toolbarTitle;

  private IncludeCustomToolbarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgLeftArrow, @NonNull RelativeLayout layoutButtonLeftArrow,
      @NonNull RelativeLayout layoutButtonRightToolbar, @NonNull Toolbar toolBar,
      @NonNull TextView toolbarSkip, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.imgLeftArrow = imgLeftArrow;
    this.layoutButtonLeftArrow = layoutButtonLeftArrow;
    this.layoutButtonRightToolbar = layoutButtonRightToolbar;
    this.toolBar = toolBar;
    this.toolbarSkip = toolbarSkip;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes on the XML root are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_custom_toolbar, parent, false);
    if (attachToParent) {
      // Adding by hand after inflating with attachToRoot false keeps the returned root as the
      // layout's own view; parent must be non-null here or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomToolbarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow declaration order, from img_left_arrow to toolbar_title; if tool_bar and
      // toolbar_title are both missing, tool_bar is the one reported.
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

      id = R.id.layout_button_right_toolbar;
      RelativeLayout layoutButtonRightToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonRightToolbar == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_skip;
      TextView toolbarSkip = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSkip == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new IncludeCustomToolbarBinding((FrameLayout) rootView, imgLeftArrow,
          layoutButtonLeftArrow, layoutButtonRightToolbar, toolBar, toolbarSkip, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
