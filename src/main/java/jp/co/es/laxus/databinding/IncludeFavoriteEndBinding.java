/*
 * Gives typed access to a FrameLayout layout that holds one TextView. bind resolves that child and
 * returns an instance, or throws naming the missing id; the inflate overloads inflate the layout
 * and then call bind.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeFavoriteEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnTerminate;

  /**
   * Same object as rootView: bind assigns the root itself here, so topContainer and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final FrameLayout topContainer;

  private IncludeFavoriteEndBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnTerminate, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.btnTerminate = btnTerminate;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFavoriteEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFavoriteEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_favorite_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFavoriteEndBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // This is the only lookup, so btn_terminate is the only id the exception can report.
      id = R.id.btn_terminate;
      TextView btnTerminate = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminate == null) {
        break missingId;
      }

      // Taken by cast instead of lookup and not null-checked, since it is the root passed in; a
      // root that is not a FrameLayout throws ClassCastException here.
      FrameLayout topContainer = (FrameLayout) rootView;

      return new IncludeFavoriteEndBinding((FrameLayout) rootView, btnTerminate, topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
