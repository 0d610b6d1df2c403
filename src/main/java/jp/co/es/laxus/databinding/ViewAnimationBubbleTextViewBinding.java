/*
 * Binds the view_animation_bubble_text_view layout, whose root is itself the TextView. bind
 * therefore looks up no children and stores that one view as both the root and bubbleTextView.
 * inflate builds the tree, optionally attaches it, and hands the root to bind.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.es.laxus.R;

public final class ViewAnimationBubbleTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView bubbleTextView;

  private ViewAnimationBubbleTextViewBinding(@NonNull TextView rootView,
      @NonNull TextView bubbleTextView) {
    this.rootView = rootView;
    this.bubbleTextView = bubbleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimationBubbleTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnimationBubbleTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the TextView root itself rather than the parent, and addView
    // attaches it afterwards.
    View root = inflater.inflate(R.layout.view_animation_bubble_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimationBubbleTextViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" rather than at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView bubbleTextView = (TextView) rootView;

    return new ViewAnimationBubbleTextViewBinding((TextView) rootView, bubbleTextView);
  }
}
