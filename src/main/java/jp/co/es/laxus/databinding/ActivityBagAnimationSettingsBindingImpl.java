/*
 * Concrete binding for the bag animation settings layout. Its static table gives each view that
 * has an id a slot in the array that mapBindings fills, and the private constructor casts those
 * slots into the parent's fields. The layout carries no variables or expressions, so the dirty
 * flag only records whether a rebind was requested, and executeBindings clears it without touching
 * any view.
 */
package jp.co.es.laxus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class ActivityBagAnimationSettingsBindingImpl extends ActivityBagAnimationSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the bindings array. Slot 0 is the root LinearLayout, so the views
        // with ids start at 1, and the array length given to mapBindings (6) must exceed the
        // highest slot, 5.
        sViewsWithIds.put(R.id.layout_bag_animation_settings_navi, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.layout_button_close, 3);
        sViewsWithIds.put(R.id.switch_bag_animation, 4);
        sViewsWithIds.put(R.id.switch_vibration, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBagAnimationSettingsBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBagAnimationSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 registers no observables, which is why onFieldChange has
        // nothing to react to and returns false.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.zcw.togglebutton.ToggleButton) bindings[4]
            , (com.zcw.togglebutton.ToggleButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag the root view carried while it was mapped; setRootTag then stores
        // this binding on the root so a later bind on the same view can find it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Replaces the all-ones start value of the dirty flag with 1 and schedules a rebind; until
        // executeBindings runs, hasPendingBindings returns true.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any variable id and stores nothing, since there are no variable fields
        // to hold a value.
        boolean variableSet = true;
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
