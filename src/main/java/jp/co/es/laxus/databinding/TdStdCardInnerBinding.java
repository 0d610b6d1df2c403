/*
 * Binds the td_std_card_inner layout, a RelativeLayout whose only required child is an image view,
 * to typed fields. bind exposes the root twice, as rootView through getRoot and as
 * globalContainer, and throws naming the image id if that child is absent.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class TdStdCardInnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout globalContainer;

  @NonNull
  public final ImageView image;

  private TdStdCardInnerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout globalContainer, @NonNull ImageView image) {
    this.rootView = rootView;
    this.globalContainer = globalContainer;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdStdCardInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdStdCardInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.td_std_card_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup happens, so the only id this method can report is image.
   */
  @NonNull
  public static TdStdCardInnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The cast happens before any id is assigned; Java still accepts the later use of id because
      // the only break follows its assignment.
      RelativeLayout globalContainer = (RelativeLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout has already thrown ClassCastException above, before
      // the image lookup.
      return new TdStdCardInnerBinding((RelativeLayout) rootView, globalContainer, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
