/*
 * Binds an inflated include_legacy_view_hole tree whose root is a ConstraintLayout. mapBindings
 * fills a five-slot array with the root in slot 0 and the four id-mapped views after it. The
 * constructor hands those views to the parent and keeps the root privately, since the parent has
 * no field for it. The layout has no variables, so the binding methods only manage a dirty flag.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class IncludeLegacyViewHoleBindingImpl extends IncludeLegacyViewHoleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_fill1, 1);
        sViewsWithIds.put(R.id.view_hole, 2);
        sViewsWithIds.put(R.id.view_fill2, 3);
        sViewsWithIds.put(R.id.view_fill3, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public IncludeLegacyViewHoleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeLegacyViewHoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are assigned in map order, so view_hole takes slot 2. The parent wants viewFill1,
        // viewFill2, viewFill3, viewHole, so the arguments read slots 1, 3, 4, 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so clearing the flag is all a rebind does. Afterwards
        // hasPendingBindings reports false until invalidateAll sets the flag again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
