/*
 * Concrete binding for the preloading bag layout; it binds no variables or expressions and only
 * exposes views. Construction maps the view tree once into an 11-slot array, with index 0 for the
 * root and 1 to 10 taken from sViewsWithIds, and passes the slots to the abstract parent.
 * mDirtyFlags, guarded by this, tracks pending work: invalidateAll sets it and requests a rebind,
 * and executeBindings clears it without touching any view.
 */
package jp.co.es.laxus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IncludeLayoutPreloadingBagUiBindingImpl extends IncludeLayoutPreloadingBagUiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; the constructor reads slot
        // 9 for the brand name, 1 for the image, 10 for the product name, and so on.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.es.laxus.R.id.bag_initial_image, 1);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_stars_layout, 2);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_1, 3);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_2, 4);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_3, 5);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_4, 6);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_5, 7);
        sViewsWithIds.put(jp.co.es.laxus.R.id.evaluate_star_score, 8);
        sViewsWithIds.put(jp.co.es.laxus.R.id.bag_initial_brand_name, 9);
        sViewsWithIds.put(jp.co.es.laxus.R.id.bag_initial_product_name, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IncludeLayoutPreloadingBagUiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot 0 plus the ten ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private IncludeLayoutPreloadingBagUiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the next scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; any nonzero value makes hasPendingBindings return
                // true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // dirty flag
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
