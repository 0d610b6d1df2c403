/*
 * Concrete binding for fragment_main_app_web, with no variables and no observed fields. The public
 * constructor collects the layout's views into a twelve-slot array through
 * ViewDataBinding.mapBindings. The private constructor casts each slot into the fields of
 * FragmentMainAppWebBinding. mDirtyFlags records whether a rebind is pending between invalidateAll
 * and executeBindings.
 */
package jp.co.es.laxus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.es.laxus.R;

public class FragmentMainAppWebBindingImpl extends FragmentMainAppWebBinding {

  @Nullable
  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts with all bits set, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  // Maps view ids to their index in the bindings array.
  static {
    sViewsWithIds.put(R.id.title_area, 1);
    sViewsWithIds.put(R.id.button_left_arrow, 2);
    sViewsWithIds.put(R.id.img_left_arrow, 3);
    sViewsWithIds.put(R.id.page_title, 4);
    sViewsWithIds.put(R.id.button_faq, 5);
    sViewsWithIds.put(R.id.button_notification, 6);
    sViewsWithIds.put(R.id.img_notification, 7);
    sViewsWithIds.put(R.id.text_talk_count, 8);
    sViewsWithIds.put(R.id.btn_close, 9);
    sViewsWithIds.put(R.id.bag_detail_relativeLayout, 10);
    sViewsWithIds.put(R.id.webview_app, 11);
  }

  public FragmentMainAppWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 slots are one for the root at index 0 plus the eleven ids registered in sViewsWithIds at
    // indices 1 to 11.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentMainAppWebBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are read back by the indices from the static map. For example, index 10
    // (bag_detail_relativeLayout) becomes the first view argument and index 0, the root, becomes
    // topContainer.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[10]
        , (RelativeLayout) bindings[9]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[6]
        , (ImageView) bindings[3]
        , (ImageView) bindings[7]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (RelativeLayout) bindings[1]
        , (LinearLayout) bindings[0]
        , (WebView) bindings[11]
        );
    // Clears the root's tag; setRootTag then attaches this binding to root.
    this.topContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value marks pending work, and requestRebind schedules a later
      // executeBindings.
      mDirtyFlags = 1L;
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
    // Returns true for any variable id without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no variables to apply, executing bindings only clears the dirty flags, after which
      // hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
}
