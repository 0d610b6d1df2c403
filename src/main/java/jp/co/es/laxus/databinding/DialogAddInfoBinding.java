/*
 * Inflates or wraps the dialog_add_info layout and exposes its root container and one text view.
 * The inflate overloads inflate detached, optionally attach, and then delegate to bind. In bind
 * the layoutTop field is simply the root view cast to RelativeLayout, so it and getRoot() refer to
 * the same object. Only text_show_info is looked up by id, and its absence is the one case that
 * throws NullPointerException.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class DialogAddInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView textShowInfo;

  private DialogAddInfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutTop,
      @NonNull TextView textShowInfo) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.textShowInfo = textShowInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.dialog_add_info, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the root itself, not a child lookup. A non-RelativeLayout root therefore throws
      // ClassCastException before any id is checked.
      RelativeLayout layoutTop = (RelativeLayout) rootView;

      id = R.id.text_show_info;
      // This is the only lookup that can fail. On a miss, id still holds text_show_info for the
      // message below.
      TextView textShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (textShowInfo == null) {
        break missingId;
      }

      return new DialogAddInfoBinding((RelativeLayout) rootView, layoutTop, textShowInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
