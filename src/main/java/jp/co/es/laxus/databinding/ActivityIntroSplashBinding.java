/*
 * Declares typed fields for the views of the activity_intro_splash layout: background and center
 * images and videos, a clickable area, a frame, a skip button with two text views, and the root
 * container. It also provides static bind and inflate entry points. Every entry point delegates to
 * ViewDataBinding with the layout id and casts the result to this type, using DataBindingUtil's
 * default component when none is given. A subclass supplies the views through the protected
 * constructor, which stores each one once.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public abstract class ActivityIntroSplashBinding extends ViewDataBinding {
  @NonNull
    public final ImageView introBackgImageView;
    @NonNull
    public final VideoView introBackgVideoView;
    @NonNull
    public final ImageView introCenterImageView;
    @NonNull
    public final VideoView introCenterVideoView;
    @NonNull
    public final LinearLayout introClickLayout;
    @NonNull
    public final FrameLayout introFrame;
    @NonNull
    public final LinearLayout introSkipButton;
    @NonNull
    public final TextView introSkipText;
    @NonNull
    public final TextView introSkipTime;
    @NonNull
    public final FrameLayout topContainer;

    /**
     * The ten view arguments are stored under the matching field names, while _bindingComponent,
     * _root and _localFieldCount go straight to ViewDataBinding.
     */
    protected ActivityIntroSplashBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView introBackgImageView, VideoView introBackgVideoView,
        ImageView introCenterImageView, VideoView introCenterVideoView, LinearLayout introClickLayout,
        FrameLayout introFrame, LinearLayout introSkipButton, TextView introSkipText,
        TextView introSkipTime, FrameLayout topContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.introBackgImageView = introBackgImageView;
        this.introBackgVideoView = introBackgVideoView;
        this.introCenterImageView = introCenterImageView;
        this.introCenterVideoView = introCenterVideoView;
        this.introClickLayout = introClickLayout;
        this.introFrame = introFrame;
        this.introSkipButton = introSkipButton;
        this.introSkipText = introSkipText;
        this.introSkipTime = introSkipTime;
        this.topContainer = topContainer;
    }

    //region Rebind
    @Deprecated
    public static ActivityIntroSplashBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding returned depends on the layout id, so the cast holds only for a view
        // inflated from activity_intro_splash.
        return (ActivityIntroSplashBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_intro_splash);
    }

    public static ActivityIntroSplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    //endregion

    //region Inflate
    @NonNull
    public static ActivityIntroSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Routes the three-argument form through the deprecated component overload, passing the
        // default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityIntroSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityIntroSplashBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_intro_splash, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityIntroSplashBinding inflate(@NonNull LayoutInflater inflater) {
        // This form inflates detached, because a null parent and false are passed down.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityIntroSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Here root is null and attachToRoot is false, so the inflated tree is returned without
        // joining any hierarchy.
        return (ActivityIntroSplashBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_intro_splash, null, false, bindingComponent);
    }
    //endregion
}
