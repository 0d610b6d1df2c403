/*
 * Inflates activity_onboarding_page and wraps its root. No child views are looked up, so binding
 * cannot fail because of a missing id.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.es.laxus.R;

/**
 * Holds the root of activity_onboarding_page, whose fragment_container hosts the onboarding pages.
 */
public final class ActivityOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityOnboardingPageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand after inflating, so a null parent together with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.activity_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingPageBinding bind(@NonNull View rootView) {
    // The only check is this cast. A root that is not a FrameLayout throws ClassCastException, not
    // the NullPointerException that the other bindings throw for a missing view.
    return new ActivityOnboardingPageBinding((FrameLayout) rootView);
  }
}
