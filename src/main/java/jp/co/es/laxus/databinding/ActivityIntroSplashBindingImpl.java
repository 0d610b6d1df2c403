/*
 * Maps the intro splash layout's views into fixed slots and runs binding passes that have nothing
 * to set. The constructor fills ten slots, hands them to the base class, and then invalidates, so
 * one pass is requested at once. Each pass only clears the dirty flags under the object lock, and
 * hasPendingBindings reads those same flags.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

/**
 * Binding for activity_intro_splash. Slot 0 is the root FrameLayout, exposed as topContainer; the
 * nine ids take slots 1 to 9. No variables are bound, so one dirty bit tracks a pending pass.
 */
public class ActivityIntroSplashBindingImpl extends ActivityIntroSplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The key is a view id and the value is its slot in the array that mapBindings returns.
        // Example: the view with intro_skip_time lands in bindings[9] and is passed as the last
        // TextView before the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.intro_frame, 1);
        sViewsWithIds.put(R.id.intro_backg_image_view, 2);
        sViewsWithIds.put(R.id.intro_backg_video_view, 3);
        sViewsWithIds.put(R.id.intro_center_image_view, 4);
        sViewsWithIds.put(R.id.intro_center_video_view, 5);
        sViewsWithIds.put(R.id.intro_click_layout, 6);
        sViewsWithIds.put(R.id.intro_skip_button, 7);
        sViewsWithIds.put(R.id.intro_skip_text, 8);
        sViewsWithIds.put(R.id.intro_skip_time, 9);
    }

    public ActivityIntroSplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, which are slot 0 for the root plus the nine ids mapped
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityIntroSplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters come in the base class's field order, so each cast uses the slot given to
        // its id above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.VideoView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.VideoView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tag that was used to locate the root while mapping, then tags the root with
        // this binding so the binding can be found from the view.
        this.topContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the single bit and requests a rebind, so a
        // first pass is scheduled from construction.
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
            // Any set bit counts as pending. The all-ones starting value would also read as
            // pending before the constructor's invalidate.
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
        // With no variables, a pass only clears the flags. It takes the same lock as
        // invalidateAll, so a concurrent invalidate is not half-seen.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
