/*
 * Inflates or wraps the fragment_animation_base layout, whose root FrameLayout is also exposed as
 * topContainer, so both fields point to the same view. The inflate overloads inflate unattached,
 * optionally add the view to the parent, and call bind. bind performs no child lookups, only a
 * null check and a cast.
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

public final class FragmentAnimationBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout topContainer;

  private FragmentAnimationBaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnimationBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnimationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the FrameLayout root itself, never the parent.
    View root = inflater.inflate(R.layout.fragment_animation_base, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnimationBaseBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what rejects a null view, since
    // casting null would not.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // topContainer is the root cast, so a root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout topContainer = (FrameLayout) rootView;

    return new FragmentAnimationBaseBinding((FrameLayout) rootView, topContainer);
  }
}
