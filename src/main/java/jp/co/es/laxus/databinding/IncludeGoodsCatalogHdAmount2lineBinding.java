/*
 * Gives typed access to the include_goods_catalog_hd_amount_2line header, a RelativeLayout holding
 * a close control, a name text, and amount and CO2 texts. inflate reads the layout and passes the
 * root to bind. bind checks each required child id in a fixed order and either returns a fully
 * populated instance or throws, naming the first absent view. The private constructor sets every
 * final field once.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeGoodsCatalogHdAmount2lineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final TextView firstName;

  /**
   * Refers to the same RelativeLayout as rootView, not to a child found by id.
   */
  @NonNull
  public final RelativeLayout layoutHdAmount2line;

  @NonNull
  public final LinearLayout totalAmountCO2Info;

  @NonNull
  public final TextView totalAmountCo2;

  @NonNull
  public final TextView totalAmountInfo;

  @NonNull
  public final TextView totalAmountUsed;

  private IncludeGoodsCatalogHdAmount2lineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout closeButton, @NonNull TextView firstName,
      @NonNull RelativeLayout layoutHdAmount2line, @NonNull LinearLayout totalAmountCO2Info,
      @NonNull TextView totalAmountCo2, @NonNull TextView totalAmountInfo,
      @NonNull TextView totalAmountUsed) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.firstName = firstName;
    this.layoutHdAmount2line = layoutHdAmount2line;
    this.totalAmountCO2Info = totalAmountCO2Info;
    this.totalAmountCo2 = totalAmountCo2;
    this.totalAmountInfo = totalAmountInfo;
    this.totalAmountUsed = totalAmountUsed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGoodsCatalogHdAmount2lineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is supplied only for layout parameters during inflation, and the root is attached
   * by hand when asked. attachToParent true therefore needs a non-null parent, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static IncludeGoodsCatalogHdAmount2lineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_goods_catalog_hd_amount_2line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGoodsCatalogHdAmount2lineBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search, so the message built below reports the first id that
    // was not found; for example, R.id.first_name when close_button exists but first_name does
    // not.
    missingId: {
      id = R.id.close_button;
      RelativeLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      // The root cast sits between the lookups, so a root that is not a RelativeLayout raises
      // ClassCastException only after close_button and first_name have both been found.
      RelativeLayout layoutHdAmount2line = (RelativeLayout) rootView;

      id = R.id.total_amount_CO2_info;
      LinearLayout totalAmountCO2Info = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountCO2Info == null) {
        break missingId;
      }

      id = R.id.total_amount_co2;
      TextView totalAmountCo2 = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountCo2 == null) {
        break missingId;
      }

      id = R.id.total_amount_info;
      TextView totalAmountInfo = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountInfo == null) {
        break missingId;
      }

      id = R.id.total_amount_used;
      TextView totalAmountUsed = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountUsed == null) {
        break missingId;
      }

      return new IncludeGoodsCatalogHdAmount2lineBinding((RelativeLayout) rootView, closeButton,
          firstName, layoutHdAmount2line, totalAmountCO2Info, totalAmountCo2, totalAmountInfo,
          totalAmountUsed);
    }
    // getResourceName turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
