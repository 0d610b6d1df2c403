/*
 * Inflates activity_launch without attaching it, optionally adds it to a parent, then binds by
 * looking up the one required child and casting the root. If the child is missing, bind throws a
 * NullPointerException that names the id it looked up.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_launch: the splash logo under a FrameLayout root, which is also
 * exposed as topContainer.
 */
public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final FrameLayout topContainer;

  private ActivityLaunchBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashLogo,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and then added by hand, so parent must be non-null
    // whenever attachToParent is true. The one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // No lookup for topContainer, because the root is that view. A root of another type fails
      // this cast with ClassCastException.
      FrameLayout topContainer = (FrameLayout) rootView;

      return new ActivityLaunchBinding((FrameLayout) rootView, splashLogo, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
