/*
 * Concrete binding for the upload-image layout, which declares no variables or observed fields but
 * embeds a progress include that it keeps in step with itself. The constructor maps seven slots,
 * hands the view slots to the parent type, and keeps the progress binding that mapBindings has
 * already built. A dirty-flag word, guarded by this object's lock, marks whether this binding
 * still needs a rebind.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zcw.togglebutton.ToggleButton;

import jp.co.es.laxus.R;

public class ActivityCoordUploadImageBindingImpl extends ActivityCoordUploadImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are seven slots: the root at 0, the progress include at 2, and the five id-mapped
        // views at 1 and 3 to 6. setIncludes attaches include_progress to the root's slot 0, so
        // mapBindings builds an IncludeProgressBinding for slot 2 rather than a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_progress"},
            new int[] {2},
            new int[] {R.layout.include_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_toolbar, 1);
        sViewsWithIds.put(R.id.edit_detail, 3);
        sViewsWithIds.put(R.id.edit_tag, 4);
        sViewsWithIds.put(R.id.switch_fb, 5);
        sViewsWithIds.put(R.id.layout_btn_upload, 6);
    }
    // views
    @Nullable
    private final IncludeProgressBinding mboundView0;

    public ActivityCoordUploadImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCoordUploadImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar slot holds a raw view, which is wrapped here with its own bind; if that view
        // is absent, null is passed.
        super(bindingComponent, root, 0
            , bindings[1] != null ? IncludeCustomToolbarBinding.bind((View) bindings[1]) : null
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (TextView) bindings[6]
            , (ToggleButton) bindings[5]
            , (RelativeLayout) bindings[0]
            );
        // The progress binding is forwarded by invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings(), so its state follows this binding.
        this.mboundView0 = (IncludeProgressBinding) bindings[2];
        setContainedBinding(this.mboundView0);
        this.topContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The include is invalidated too, so its own flags mark it pending before the rebind
        // request.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending for this binding, even when this binding's
        // own flags are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared first, then the include runs its own pending bindings.
        ViewDataBinding.executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
