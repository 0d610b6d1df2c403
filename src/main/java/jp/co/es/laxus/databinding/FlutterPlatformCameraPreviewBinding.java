/*
 * Declares typed fields for the views of the flutter_platform_camera_preview data-binding layout:
 * a CameraX PreviewView, a guide image, top and bottom texts, and three plain views. Instances are
 * created by the data binding library through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and the resulting concrete subclass is cast to this
 * type. The overloads without a component pass DataBindingUtil's default component and forward to
 * the deprecated overloads that take it. The subclass extracts the views and passes them to the
 * protected constructor.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class FlutterPlatformCameraPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cameraImageViewGuide;

  @NonNull
  public final TextView cameraTextViewBottom;

  @NonNull
  public final TextView cameraTextViewTop;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final View viewHole;

  @NonNull
  public final View viewSpace1;

  @NonNull
  public final View viewSpace2;

  protected FlutterPlatformCameraPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cameraImageViewGuide, TextView cameraTextViewBottom,
      TextView cameraTextViewTop, PreviewView preview, View viewHole, View viewSpace1,
      View viewSpace2) {
    // The local field count tells the base class how many observable fields to track. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameter order differs from the layout order: the subclass reorders its array slots to fit
    // this signature.
    this.cameraImageViewGuide = cameraImageViewGuide;
    this.cameraTextViewBottom = cameraTextViewBottom;
    this.cameraTextViewTop = cameraTextViewTop;
    this.preview = preview;
    this.viewHole = viewHole;
    this.viewSpace1 = viewSpace1;
    this.viewSpace2 = viewSpace2;
  }

  @NonNull
  public static FlutterPlatformCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FlutterPlatformCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FlutterPlatformCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The library inflates and attaches in one step here, and the cast assumes it returns the
    // binding generated for this layout.
    return (FlutterPlatformCameraPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.flutter_platform_camera_preview, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FlutterPlatformCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return (FlutterPlatformCameraPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.flutter_platform_camera_preview, null, false, component);
  }

  public static FlutterPlatformCameraPreviewBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FlutterPlatformCameraPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from flutter_platform_camera_preview, since the library chooses the
    // binding class by that layout id.
    return (FlutterPlatformCameraPreviewBinding) ViewDataBinding.bind(component, view, R.layout.flutter_platform_camera_preview);
  }
}
