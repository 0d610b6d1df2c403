/*
 * Holds the views of the include_search_result_empty layout and runs the binding bookkeeping for a
 * layout with no variables or observed fields. The public constructor has mapBindings collect four
 * views into an array: the root at slot 0 and the three ids registered in sViewsWithIds at slots 1
 * to 3. The private constructor hands them to the base class. Binding state lives only in
 * mDirtyFlags, guarded by synchronized(this): invalidateAll marks it, hasPendingBindings reads it
 * and executeBindings clears it.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import jp.co.es.laxus.R;

public class IncludeSearchResultEmptyBindingImpl extends IncludeSearchResultEmptyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the array slot mapBindings fills for that id; the size 4 passed below
        // counts these three plus the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.folder_empty_face_mark, 1);
        sViewsWithIds.put(R.id.folder_empty_text_line1, 2);
        sViewsWithIds.put(R.id.folder_empty_text_line2, 3);
    }

    public IncludeSearchResultEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludeSearchResultEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (EmojiAppCompatTextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            );
        this.topContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with a single dirty bit, so hasPendingBindings reports
        // true until the first executeBindings clears it.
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
        // Stores nothing and reports true for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty bits; no view is given a value, so a requested rebind ends here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
