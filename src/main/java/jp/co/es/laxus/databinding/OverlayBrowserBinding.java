/*
 * Wraps the overlay_browser layout so callers reach its two text views, its WebView and its root
 * FrameLayout through fields. The inflate overloads create the tree and pass it to bind, which
 * looks up the three children by id, throws if any is absent, and otherwise builds the binding.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class OverlayBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView overlayBrowserBottom;

  @NonNull
  public final TextView overlayBrowserTitle;

  @NonNull
  public final WebView overlayWebview;

  /**
   * The root FrameLayout itself, not a separate child, so it always equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout topContainer;

  private OverlayBrowserBinding(@NonNull FrameLayout rootView,
      @NonNull TextView overlayBrowserBottom, @NonNull TextView overlayBrowserTitle,
      @NonNull WebView overlayWebview, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.overlayBrowserBottom = overlayBrowserBottom;
    this.overlayBrowserTitle = overlayBrowserTitle;
    this.overlayWebview = overlayWebview;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent; attaching,
    // which needs a non-null parent, happens in the next step.
    View root = inflater.inflate(R.layout.overlay_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks overlay_browser_bottom, then overlay_browser_title, then overlay_webview; the first one
   * missing is the one reported.
   */
  @NonNull
  public static OverlayBrowserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.overlay_browser_bottom;
      TextView overlayBrowserBottom = ViewBindings.findChildViewById(rootView, id);
      if (overlayBrowserBottom == null) {
        break missingId;
      }

      id = R.id.overlay_browser_title;
      TextView overlayBrowserTitle = ViewBindings.findChildViewById(rootView, id);
      if (overlayBrowserTitle == null) {
        break missingId;
      }

      id = R.id.overlay_webview;
      WebView overlayWebview = ViewBindings.findChildViewById(rootView, id);
      if (overlayWebview == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a FrameLayout throws ClassCastException
      // here, after all three children were found.
      FrameLayout topContainer = (FrameLayout) rootView;

      return new OverlayBrowserBinding((FrameLayout) rootView, overlayBrowserBottom,
          overlayBrowserTitle, overlayWebview, topContainer);
    }
    // Reached only through a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
