/*
 * Declares twelve typed view fields of the fragment_main_app_web layout on top of ViewDataBinding:
 * six RelativeLayouts, two ImageViews, two TextViews, a LinearLayout and a WebView. It looks up no
 * views itself. Every inflate and bind overload forwards to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id and a binding component, then casts the result. The
 * views arrive through the protected constructor from the concrete subclass.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class FragmentMainAppWebBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bagDetailRelativeLayout;

  @NonNull
  public final RelativeLayout btnClose;

  @NonNull
  public final RelativeLayout buttonFaq;

  @NonNull
  public final RelativeLayout buttonLeftArrow;

  @NonNull
  public final RelativeLayout buttonNotification;

  @NonNull
  public final ImageView imgLeftArrow;

  @NonNull
  public final ImageView imgNotification;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView textTalkCount;

  @NonNull
  public final RelativeLayout titleArea;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final WebView webviewApp;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the shown subclass passes 0, matching its
   * onFieldChange, which handles no fields. Each view argument is stored as-is into its final
   * field.
   */
  protected FragmentMainAppWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bagDetailRelativeLayout, RelativeLayout btnClose, RelativeLayout buttonFaq,
      RelativeLayout buttonLeftArrow, RelativeLayout buttonNotification, ImageView imgLeftArrow,
      ImageView imgNotification, TextView pageTitle, TextView textTalkCount,
      RelativeLayout titleArea, LinearLayout topContainer, WebView webviewApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bagDetailRelativeLayout = bagDetailRelativeLayout;
    this.btnClose = btnClose;
    this.buttonFaq = buttonFaq;
    this.buttonLeftArrow = buttonLeftArrow;
    this.buttonNotification = buttonNotification;
    this.imgLeftArrow = imgLeftArrow;
    this.imgNotification = imgNotification;
    this.pageTitle = pageTitle;
    this.textTalkCount = textTalkCount;
    this.titleArea = titleArea;
    this.topContainer = topContainer;
    this.webviewApp = webviewApp;
  }

  @NonNull
  public static FragmentMainAppWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in DataBindingUtil's default component and delegates to the two-argument overload,
    // which inflates with a null root and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding object, which is cast to this
    // type here.
    return (FragmentMainAppWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_app_web, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMainAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentMainAppWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_app_web, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static FragmentMainAppWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainAppWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to produce for the given view.
    return (FragmentMainAppWebBinding) ViewDataBinding.bind(component, view, R.layout.fragment_main_app_web);
  }
}
