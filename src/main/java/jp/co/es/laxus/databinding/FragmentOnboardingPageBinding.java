/*
 * Gives typed access to the fragment_onboarding_page layout: a PercentFrameLayout root plus an
 * indicator LinearLayout, a next TextView, a top RelativeLayout and an OnboardingViewPager. Both
 * inflate overloads build the view tree without attaching it, add it to the parent only when
 * asked, and then hand the root to bind. bind looks up each child by id in a fixed order and
 * either returns a holder with all four or throws, naming the first id it could not find. The
 * fields are final and set once in the private constructor, so a holder always reflects the tree
 * it was bound from.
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
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;
import jp.co.es.laxus.views.OnboardingViewPager;

public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final OnboardingViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked that every child view is
   * present.
   */
  private FragmentOnboardingPageBinding(@NonNull PercentFrameLayout rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull TextView nextButton,
      @NonNull RelativeLayout topContainer, @NonNull OnboardingViewPager viewPager) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.nextButton = nextButton;
    this.topContainer = topContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can apply its layout params, but attaching is left to
    // the addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      OnboardingViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a PercentFrameLayout. Binding a view of another
      // type throws ClassCastException here, after all four children were found.
      return new FragmentOnboardingPageBinding((PercentFrameLayout) rootView, indicatorLayout,
          nextButton, topContainer, viewPager);
    }
    // id still holds the constant set just before the failed lookup. For example, if
    // indicator_layout is found but next_button is not, the message names next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
