/*
 * Concrete data binding for fragment_search_result. A static table lists the two included layouts
 * and the five views with ids, each with its slot index. mapBindings walks the tree once, fills a
 * nine-slot array, and the constructor unpacks it into fields. The layout has no variables or
 * expressions, so the binding work only passes invalidation, lifecycle owner and pending-binding
 * checks on to the two included bindings. mDirtyFlags records which included binding changed and
 * is read and written under the object's lock.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchResultBindingImpl extends FragmentSearchResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 is the root FrameLayout, 1 the CoordinatorLayout, 2 and 3 the included
        // bindings, and 4 to 8 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // include_progress is included inside the view in slot 0 and fills slot 3; the next call
        // places include_search_result_empty inside slot 1 and fills slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"include_progress"},
            new int[] {3},
            new int[] {jp.co.es.laxus.R.layout.include_progress});
        sIncludes.setIncludes(1, 
            new String[] {"include_search_result_empty"},
            new int[] {2},
            new int[] {jp.co.es.laxus.R.layout.include_search_result_empty});
        // Maps each view id to its slot so mapBindings can place views that are found by id rather
        // than by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.co.es.laxus.R.id.dummy_focusable, 4);
        sViewsWithIds.put(jp.co.es.laxus.R.id.search_result_fragment_container, 5);
        sViewsWithIds.put(jp.co.es.laxus.R.id.layout_navibar, 6);
        sViewsWithIds.put(jp.co.es.laxus.R.id.compose_view_search_result_navi, 7);
        sViewsWithIds.put(jp.co.es.laxus.R.id.child_fragment_container, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView1;

    public FragmentSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields: 0 for layoutIncludeProgress and 1 for
        // layoutSearchResultEmpty, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (androidx.compose.ui.platform.ComposeView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (jp.co.es.laxus.databinding.IncludeProgressBinding) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (jp.co.es.laxus.databinding.IncludeSearchResultEmptyBinding) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            );
        // Links each included binding to this one so rebind requests they raise are routed through
        // this binding.
        setContainedBinding(layoutIncludeProgress);
        setContainedBinding(layoutSearchResultEmpty);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag used to find this view once the lookup is done.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, which belongs to no field; it only marks the binding dirty so a
                // pass runs. Assignment replaces any earlier flags instead of adding to them.
                mDirtyFlags = 0x4L;
        }
        layoutSearchResultEmpty.invalidateAll();
        layoutIncludeProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags under the lock, then each included binding outside it, and
            // returns true if any has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutSearchResultEmpty.hasPendingBindings()) {
            return true;
        }
        if (layoutIncludeProgress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutSearchResultEmpty.setLifecycleOwner(lifecycleOwner);
        layoutIncludeProgress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the observed object was registered under. Ids other than 0 and
        // 1 report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutIncludeProgress((jp.co.es.laxus.databinding.IncludeProgressBinding) object, fieldId);
            case 1 :
                return onChangeLayoutSearchResultEmpty((jp.co.es.laxus.databinding.IncludeSearchResultEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutIncludeProgress(jp.co.es.laxus.databinding.IncludeProgressBinding LayoutIncludeProgress, int fieldId) {
        // fieldId 0 is BR._all, meaning the whole included binding changed. Changes to single
        // properties return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutSearchResultEmpty(jp.co.es.laxus.databinding.IncludeSearchResultEmptyBinding LayoutSearchResultEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 1 (0x2) for layoutSearchResultEmpty, alongside any flags already
                    // set.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all flags before the pass, so changes reported while it runs mark the binding
            // dirty again rather than being lost.
            mDirtyFlags = 0;
        }
        // Runs each included binding's pending pass immediately, the empty-state layout first and
        // then the progress layout.
        androidx.databinding.ViewDataBinding.executeBindingsOn(layoutSearchResultEmpty);
        androidx.databinding.ViewDataBinding.executeBindingsOn(layoutIncludeProgress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutIncludeProgress
        flag 1 (0x2L): layoutSearchResultEmpty
        flag 2 (0x4L): null
    flag mapping end*/
}
