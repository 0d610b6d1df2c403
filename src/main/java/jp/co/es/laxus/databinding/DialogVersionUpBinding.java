/*
 * Inflates or wraps the dialog_version_up layout and exposes its button, title text and web view
 * as typed fields. The two inflate overloads inflate without attaching, optionally add the view to
 * the parent, and pass the root to bind. bind resolves each required child by id, casts the root
 * to LinearLayout and builds the binding. It throws NullPointerException naming the first id it
 * cannot find.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class DialogVersionUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView titleArea;

  @NonNull
  public final WebView webInfo;

  private DialogVersionUpBinding(@NonNull LinearLayout rootView, @NonNull Button positiveButton,
      @NonNull TextView titleArea, @NonNull WebView webInfo) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.titleArea = titleArea;
    this.webInfo = webInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_version_up, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is positive_button, title_area, web_info. If the button is missing, the web view
    // is never searched and the message names positive_button.
    missingId: {
      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_area;
      TextView titleArea = ViewBindings.findChildViewById(rootView, id);
      if (titleArea == null) {
        break missingId;
      }

      id = R.id.web_info;
      WebView webInfo = ViewBindings.findChildViewById(rootView, id);
      if (webInfo == null) {
        break missingId;
      }

      // All three children were found. The root cast throws ClassCastException if the layout root
      // is not a LinearLayout.
      return new DialogVersionUpBinding((LinearLayout) rootView, positiveButton, titleArea,
          webInfo);
    }
    // Converts the id from the failed step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
