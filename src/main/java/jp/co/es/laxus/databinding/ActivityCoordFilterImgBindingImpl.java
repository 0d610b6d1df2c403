/*
 * Concrete binding for activity_coord_filter_img that also owns the binding of an include_progress
 * layout. mapBindings fills a 16-slot array from the include table and the id table; the
 * constructor then casts the slots into the parent's fields, binds the custom toolbar on its own
 * and registers the progress binding as contained. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to the progress binding, so the two are
 * dirtied, queried and run together. The toolbar binding is left out of that chain.
 */
package jp.co.es.laxus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class ActivityCoordFilterImgBindingImpl extends ActivityCoordFilterImgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 16 slots. setIncludes(0, ...) records that the
        // include_progress layout sits inside the view in slot 0 and that its binding goes into
        // slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"include_progress"},
            new int[] {3},
            new int[] {jp.co.es.laxus.R.layout.include_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // custom_toolbar is listed as a plain view with an id, not as an include, so slot 2 holds
        // a View and the constructor wraps it with IncludeCustomToolbarBinding.bind.
        sViewsWithIds.put(R.id.custom_toolbar, 2);
        sViewsWithIds.put(R.id.frame_image, 4);
        sViewsWithIds.put(R.id.gpuimage, 5);
        sViewsWithIds.put(R.id.text_original, 6);
        sViewsWithIds.put(R.id.image_brightness, 7);
        sViewsWithIds.put(R.id.text_brightness, 8);
        sViewsWithIds.put(R.id.seekbar_brightness, 9);
        sViewsWithIds.put(R.id.image_contrast, 10);
        sViewsWithIds.put(R.id.text_contrast, 11);
        sViewsWithIds.put(R.id.seekbar_contrast, 12);
        sViewsWithIds.put(R.id.image_saturation, 13);
        sViewsWithIds.put(R.id.text_saturation, 14);
        sViewsWithIds.put(R.id.seekbar_saturation, 15);
    }
    @Nullable
    private final jp.co.es.laxus.databinding.IncludeProgressBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityCoordFilterImgBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityCoordFilterImgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // When no custom_toolbar view was found, slot 2 is null and the customToolbar field stays
        // null instead of failing in bind.
        super(bindingComponent, root, 0
            , (bindings[2] != null) ? jp.co.es.laxus.databinding.IncludeCustomToolbarBinding.bind((View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (jp.co.cyberagent.android.gpuimage.GPUImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Slot 3 holds a binding object, not a View, because mapBindings stores the include's
        // binding there; setContainedBinding links it to this binding as its container.
        this.mboundView0 = (jp.co.es.laxus.databinding.IncludeProgressBinding) bindings[3];
        this.setContainedBinding(mboundView0);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // topContainer was filled from slot 0, the root FrameLayout, so its mapping tag is cleared
        // here just as mboundView1's is.
        this.topContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included progress binding is invalidated as well, so a full rebind refreshes both
        // layouts.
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
        // Pending work in the include also counts: with this binding's own flags at 0 but the
        // progress binding dirty, the result is still true.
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
        // Passing the owner on lets the included binding observe LiveData on the same lifecycle;
        // the toolbar binding is not given the owner here.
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
