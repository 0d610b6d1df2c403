/*
 * Concrete binding for activity_coord_img_tag that also owns the binding of an include_progress
 * layout. mapBindings fills an 8-slot array from the include and id tables; the constructor casts
 * the slots into the parent's fields, wraps the custom toolbar view in its own binding and
 * registers the progress binding as contained. Invalidation, the pending check, the lifecycle
 * owner and execution are all forwarded to the progress binding, so both stay in step, while the
 * toolbar binding takes no part.
 */
package jp.co.es.laxus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class ActivityCoordImgTagBindingImpl extends ActivityCoordImgTagBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table covers all 8 slots. setIncludes(0, ...) places the include_progress
        // layout inside the view in slot 0 and puts its binding in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"include_progress"},
            new int[] {3},
            new int[] {jp.co.es.laxus.R.layout.include_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // custom_toolbar is mapped as a plain view in slot 2, which is why the constructor builds
        // IncludeCustomToolbarBinding from it rather than reading a binding from the array.
        sViewsWithIds.put(R.id.custom_toolbar, 2);
        sViewsWithIds.put(R.id.frame_image, 4);
        sViewsWithIds.put(R.id.view_img, 5);
        sViewsWithIds.put(R.id.layout_tag, 6);
        sViewsWithIds.put(R.id.text_tag, 7);
    }
    @Nullable
    private final jp.co.es.laxus.databinding.IncludeProgressBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityCoordImgTagBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCoordImgTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A null slot 2, meaning no custom_toolbar view was mapped, leaves customToolbar null
        // instead of calling bind on null.
        super(bindingComponent, root, 0
            , (bindings[2] != null) ? jp.co.es.laxus.databinding.IncludeCustomToolbarBinding.bind((View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            );
        // Slot 3 already holds the include's binding, and setContainedBinding makes this binding
        // its container.
        this.mboundView0 = (jp.co.es.laxus.databinding.IncludeProgressBinding) bindings[3];
        this.setContainedBinding(mboundView0);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // topContainer comes from slot 0, the root FrameLayout, so its mapping tag is cleared like
        // mboundView1's.
        this.topContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The progress binding is invalidated too, so one call marks both layouts for a rebind.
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
        // The include's pending state counts as well: own flags at 0 but the progress binding
        // still dirty gives true.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner so it observes LiveData on the same
        // lifecycle; the toolbar binding does not.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Own flags are cleared first, then the include is handed to executeBindingsOn.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
