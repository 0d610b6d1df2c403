/*
 * Binds a layout whose root LinearLayout holds an included toolbar and a RecyclerView, with no
 * variables and no observed fields. The public constructor maps the view tree into a three-slot
 * array, and the private one hands those slots to the parent type. A dirty-flag word, read and
 * written under this object's lock, records whether a rebind is still due, and executeBindings
 * does nothing beyond clearing it.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.es.laxus.R;

public class ActivityCoordRentalHistoryBindingImpl extends ActivityCoordRentalHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is a fixed position in the array that mapBindings returns, and slot 0 is the
        // root, so the toolbar lands in bindings[1] and the list in bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_toolbar, 1);
        sViewsWithIds.put(R.id.grid_goods, 2);
    }

    public ActivityCoordRentalHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes that array for the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityCoordRentalHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as the local field count means there are no observable fields to watch,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , bindings[1] != null ? IncludeCustomToolbarBinding.bind((View) bindings[1]) : null
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        this.topContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending is set here and stays set until executeBindings() clears it, so
                // hasPendingBindings returns true in between.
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
        boolean variableSet = true;
            // Any id is accepted and nothing is stored, since this binding declares no variables.
            return variableSet;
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
