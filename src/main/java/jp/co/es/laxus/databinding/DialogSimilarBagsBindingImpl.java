/*
 * Concrete binding for dialog_similar_bags, which declares no variables or expressions. The
 * constructor has the library map views into an array by id, passes the array slots to the
 * superclass fields, and marks the binding dirty. One dirty flag ties the methods together:
 * invalidateAll sets it under the instance lock, hasPendingBindings reads it, and executeBindings
 * only clears it, since nothing is bound. setVariable accepts any id, and onFieldChange never
 * reports a change.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class DialogSimilarBagsBindingImpl extends DialogSimilarBagsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root and
        // is not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_handle, 1);
        sViewsWithIds.put(R.id.text_title_similar_bags, 2);
        sViewsWithIds.put(R.id.recycler_view_similar_bags, 3);
    }

    public DialogSimilarBagsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root in slot 0 plus the three mapped ids in slots 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogSimilarBagsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots match the table above: 1 is the handle view, 3 the recycler, 2 the title, and 0,
        // the root, becomes topContainer.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the root's tag, and setRootTag then associates this binding with the root view.
        this.topContainer.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit 0x1, so hasPendingBindings stays true until executeBindings()
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this layout uses, so invalidating replaces the initial all-ones
            // value with 1.
            mDirtyFlags = 0x1L;
        }
        // Schedules a rebind pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings() write with.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id returns true without storing anything. Callers cannot
        // detect an unknown id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so no change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole pass, and
            // hasPendingBindings becomes false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
