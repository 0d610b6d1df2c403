/*
 * Declares the view fields of the activity_coord_upload_image layout and the static entry points
 * that obtain a concrete binding for it. Each bind and inflate overload funnels into
 * ViewDataBinding with the layout id and casts the result. The overloads without a component
 * argument supply DataBindingUtil's default component. The fields are set once in the protected
 * constructor, which a concrete subclass calls after mapping the views.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zcw.togglebutton.ToggleButton;

import jp.co.es.laxus.R;

public abstract class ActivityCoordUploadImageBinding extends ViewDataBinding {
  @NonNull
    public final IncludeCustomToolbarBinding customToolbar;
    @NonNull
    public final EditText editDetail;
    @NonNull
    public final EditText editTag;
    @NonNull
    public final TextView layoutBtnUpload;
    @NonNull
    public final ToggleButton switchFb;
    @NonNull
    public final RelativeLayout topContainer;

    /**
     * _localFieldCount goes to ViewDataBinding and gives the number of observable fields the
     * subclass watches.
     */
    protected ActivityCoordUploadImageBinding(Object _bindingComponent, View _root,
        int _localFieldCount, IncludeCustomToolbarBinding customToolbar, EditText editDetail,
        EditText editTag, TextView layoutBtnUpload, ToggleButton switchFb, RelativeLayout topContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customToolbar = customToolbar;
        this.editDetail = editDetail;
        this.editTag = editTag;
        this.layoutBtnUpload = layoutBtnUpload;
        this.switchFb = switchFb;
        this.topContainer = topContainer;
    }

    //region Rebind
    @Deprecated
    public static ActivityCoordUploadImageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The binding returned is chosen by the layout id, so the cast holds only if view was
        // inflated from activity_coord_upload_image.
        return (ActivityCoordUploadImageBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_coord_upload_image);
    }

    public static ActivityCoordUploadImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    //endregion

    //region Inflate
    @NonNull
    public static ActivityCoordUploadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCoordUploadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout, into root when attachToRoot is true, and binds the
        // resulting tree with the given component.
        return (ActivityCoordUploadImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_coord_upload_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCoordUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCoordUploadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false are passed here, so the tree is returned detached.
        return (ActivityCoordUploadImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_coord_upload_image, null, false, bindingComponent);
    }
    //endregion
}
