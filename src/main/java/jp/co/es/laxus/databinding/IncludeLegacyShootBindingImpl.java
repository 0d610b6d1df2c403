/*
 * Binds an inflated include_legacy_shoot tree whose root is a ConstraintLayout. mapBindings fills
 * an eleven-slot array: slot 0 holds the root and slots 1 to 10 hold the views in the static id
 * map. The constructor casts those slots into the parent's fields. The parent has no field for the
 * root, so it is kept here as mboundView0. The layout declares no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a dirty flag.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class IncludeLegacyShootBindingImpl extends IncludeLegacyShootBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this map, not the order of the parent's fields. Adding a view means
        // a new slot here, a larger count passed to mapBindings and a matching cast in the
        // constructor.
        sViewsWithIds.put(R.id.layout_shoot_guide, 1);
        sViewsWithIds.put(R.id.text_guidance_take1, 2);
        sViewsWithIds.put(R.id.text_guidance_take2, 3);
        sViewsWithIds.put(R.id.text_guidance_take3, 4);
        sViewsWithIds.put(R.id.text_guidance, 5);
        sViewsWithIds.put(R.id.view_space, 6);
        sViewsWithIds.put(R.id.layout_btn_save, 7);
        sViewsWithIds.put(R.id.btn_cancel, 8);
        sViewsWithIds.put(R.id.buttonSave, 9);
        sViewsWithIds.put(R.id.btn_switch, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public IncludeLegacyShootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private IncludeLegacyShootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 (btn_cancel) goes first and slot 10 (btn_switch) second, because the parent takes
        // its views in that order. Each cast must match the view's type in the layout, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageButton) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (View) bindings[6]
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
