/*
 * Concrete binding for flutter_platform_camera_preview, which has no variables or expressions. The
 * constructor has the library collect the root and seven id'd views into an eight-slot array,
 * passes seven of them to the superclass, and keeps the root FrameLayout itself. A single dirty
 * bit is set by invalidateAll, checked by hasPendingBindings and cleared by executeBindings,
 * always under the instance lock. setVariable and onFieldChange do nothing but return constants.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class FlutterPlatformCameraPreviewBindingImpl extends FlutterPlatformCameraPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here decide which array index each view lands in. Slot 0 is implicitly the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview, 1);
        sViewsWithIds.put(R.id.view_space1, 2);
        sViewsWithIds.put(R.id.view_hole, 3);
        sViewsWithIds.put(R.id.view_space2, 4);
        sViewsWithIds.put(R.id.cameraTextViewTop, 5);
        sViewsWithIds.put(R.id.cameraImageViewGuide, 6);
        sViewsWithIds.put(R.id.cameraTextViewBottom, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FlutterPlatformCameraPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven mapped ids at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FlutterPlatformCameraPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts map slots to fields: 6 is the guide image, 7 the bottom text, 5 the top text, 1
        // the preview, 3 the hole view, and 2 and 4 are space1 and space2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.camera.view.PreviewView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            );
        // The base class has no field for the root, so it is held here, and its tag is cleared
        // before setRootTag links the root to this binding.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts in the dirty state, so the first rebind pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag used, replacing the initial all-ones value.
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pass that calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, and only executeBindings() resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set while nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change notification never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to evaluate: clearing the flag is the whole pass and ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
