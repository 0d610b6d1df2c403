/*
 * Binds the fragment_home_app_web layout: a LinearLayout root holding a RelativeLayout with id
 * layout_fill and a NestedWebView. The inflate overloads only create the root view and route it
 * through bind. bind resolves both children under the root, uses the root itself as topContainer
 * and returns the binding.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;
import jp.co.es.laxus.webview.NestedWebView;

public final class FragmentHomeAppWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutFill;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final NestedWebView webviewApp;

  private FragmentHomeAppWebBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutFill, @NonNull LinearLayout topContainer,
      @NonNull NestedWebView webviewApp) {
    this.rootView = rootView;
    this.layoutFill = layoutFill;
    this.topContainer = topContainer;
    this.webviewApp = webviewApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAppWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the layout root rather than the parent reaches
    // bind. addView handles attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_app_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAppWebBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.layout_fill;
      RelativeLayout layoutFill = ViewBindings.findChildViewById(rootView, id);
      if (layoutFill == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, so it needs no id check and is the same object as
      // getRoot. It does not change id, so a failure on webview_app still reports that id.
      LinearLayout topContainer = (LinearLayout) rootView;

      id = R.id.webview_app;
      NestedWebView webviewApp = ViewBindings.findChildViewById(rootView, id);
      if (webviewApp == null) {
        break missingId;
      }

      return new FragmentHomeAppWebBinding((LinearLayout) rootView, layoutFill, topContainer,
          webviewApp);
    }
    // Names the missing view by its resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
