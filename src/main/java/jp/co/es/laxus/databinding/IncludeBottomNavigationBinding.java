/*
 * Gives typed access to include_bottom_navigation: a LinearLayout root and the
 * BottomNavigationView inside it. inflate builds the tree and optionally attaches it, then bind
 * looks up the one required child by id and throws if it is absent.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.es.laxus.R;

public final class IncludeBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout layoutBottomNavigation;

  /**
   * Private, so instances come only from bind after the navigation view was found.
   */
  private IncludeBottomNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout layoutBottomNavigation) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.layoutBottomNavigation = layoutBottomNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; attaching below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBottomNavigationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // layoutBottomNavigation is the root itself, so no lookup is done and it can never be the
      // reported missing id. It and rootView refer to the same object.
      LinearLayout layoutBottomNavigation = (LinearLayout) rootView;

      // Both casts require the root to be a LinearLayout, or ClassCastException is thrown.
      return new IncludeBottomNavigationBinding((LinearLayout) rootView, bottomNavigation,
          layoutBottomNavigation);
    }
    // Only bottom_navigation is looked up, so it is always the id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
