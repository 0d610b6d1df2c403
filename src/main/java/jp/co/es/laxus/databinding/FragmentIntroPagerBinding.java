/*
 * Binds the fragment_intro_pager layout: a FrameLayout root containing a ConstraintLayout, an
 * ImageView and two TextViews. Inflation yields the root, and bind looks up the four views by id
 * before calling the private constructor. bind stops at the first view that is absent and throws
 * with its resource name.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class FragmentIntroPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView introPagerImage;

  @NonNull
  public final TextView textGuide;

  @NonNull
  public final TextView textTitle;

  /**
   * Found by id under the root, so unlike getRoot it does not return the FrameLayout itself.
   */
  @NonNull
  public final ConstraintLayout topContainer;

  private FragmentIntroPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView introPagerImage, @NonNull TextView textGuide, @NonNull TextView textTitle,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.introPagerImage = introPagerImage;
    this.textGuide = textGuide;
    this.textTitle = textTitle;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root; a true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_intro_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroPagerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break after any failed lookup carries id to the throw. For example, if the image and guide
    // text are found but text_title is not, the message names text_title and top_container is
    // never searched.
    missingId: {
      id = R.id.intro_pager_image;
      ImageView introPagerImage = ViewBindings.findChildViewById(rootView, id);
      if (introPagerImage == null) {
        break missingId;
      }

      id = R.id.text_guide;
      TextView textGuide = ViewBindings.findChildViewById(rootView, id);
      if (textGuide == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The view given to bind must be a FrameLayout, or the cast fails with ClassCastException.
      return new FragmentIntroPagerBinding((FrameLayout) rootView, introPagerImage, textGuide,
          textTitle, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
