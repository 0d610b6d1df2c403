/*
 * Gives typed access to the title image list item, whose root LinearLayout holds one required
 * ImageView. inflate builds the view from the layout resource, adds it to the parent only when
 * asked, and then calls bind. bind casts the root and looks up view_title_image, throwing a
 * NullPointerException with its resource name if it is absent.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class ListitemGoodsCatalogTitleImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemTop;

  @NonNull
  public final ImageView viewTitleImage;

  private ListitemGoodsCatalogTitleImgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemTop, @NonNull ImageView viewTitleImage) {
    this.rootView = rootView;
    this.itemTop = itemTop;
    this.viewTitleImage = viewTitleImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemGoodsCatalogTitleImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemGoodsCatalogTitleImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned, then attaches through addView. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_goods_catalog_title_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemGoodsCatalogTitleImgBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another class fails with ClassCastException
    // before the image view is checked.
    LinearLayout itemTop = (LinearLayout) rootView;

    int id;
    // With a single lookup, view_title_image is the only id the error path can report.
    missingId: {
      id = R.id.view_title_image;
      ImageView viewTitleImage = ViewBindings.findChildViewById(rootView, R.id.view_title_image);
      if (viewTitleImage == null) {
        break missingId;
      }

      return new ListitemGoodsCatalogTitleImgBinding((LinearLayout) rootView, itemTop, viewTitleImage);
    }
    // Reached only by the break above, so id is always R.id.view_title_image here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
