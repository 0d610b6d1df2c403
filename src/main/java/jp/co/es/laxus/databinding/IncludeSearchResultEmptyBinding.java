package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import jp.co.es.laxus.R;

/**
 * Binding for the include_search_result_empty layout. The four view fields are set once in the
 * constructor and are declared non-null.
 */
public abstract class IncludeSearchResultEmptyBinding extends ViewDataBinding {
  @NonNull
  public final EmojiAppCompatTextView folderEmptyFaceMark;

  @NonNull
  public final TextView folderEmptyTextLine1;

  @NonNull
  public final TextView folderEmptyTextLine2;

  @NonNull
  public final LinearLayout topContainer;

  protected IncludeSearchResultEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmojiAppCompatTextView folderEmptyFaceMark, TextView folderEmptyTextLine1,
      TextView folderEmptyTextLine2, LinearLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderEmptyFaceMark = folderEmptyFaceMark;
    this.folderEmptyTextLine1 = folderEmptyTextLine1;
    this.folderEmptyTextLine2 = folderEmptyTextLine2;
    this.topContainer = topContainer;
  }

  /**
   * Uses the process-wide default component. The view must be the root of an
   * include_search_result_empty layout for the cast in the two-argument bind to hold.
   */
  public static IncludeSearchResultEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method will attach all the views to the component instead of flushing
   * the views as they are created.
   */
  @NonNull
  public static IncludeSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument inflate, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method will NOT attach all the views to the component and will flush
   * the views as they are created.
   */
  @Deprecated
  public static IncludeSearchResultEmptyBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id passed here decides which binding is produced, so the cast relies on the view
    // coming from this layout.
    return (IncludeSearchResultEmptyBinding)bind(bindingComponent, view, R.layout.include_search_result_empty);
  }

  /**
   * This version of the method will NOT attach all the views to the component and will flush
   * the views as they are created.
   */
  @Deprecated
  @NonNull
  public static IncludeSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (IncludeSearchResultEmptyBinding)inflateInternal(inflater, R.layout.include_search_result_empty, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncludeSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and must be added to a view hierarchy by
    // the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method won't attach all the views to the component and will flush
   * the views as they are created.
   */
  @Deprecated
  @NonNull
  public static IncludeSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attach set to false means the root's layout params are not resolved against
    // any parent.
    return (IncludeSearchResultEmptyBinding)inflateInternal(inflater, R.layout.include_search_result_empty, null, false, bindingComponent);
  }
}
