/*
 * Binds the one-line amount layout include_goods_catalog_hd_amount_one_line: a RelativeLayout root
 * with prefix, amount and postfix text views. The inflate overloads hand the inflated root to
 * bind. bind resolves the three texts by id and returns an instance with every field non-null, or
 * throws on the first missing one.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class IncludeGoodsCatalogHdAmountOneLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root view itself, the same reference getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutHdAmountOneLine;

  @NonNull
  public final TextView textPointAmount;

  @NonNull
  public final TextView textPointPostfix;

  @NonNull
  public final TextView textPointPrefix;

  private IncludeGoodsCatalogHdAmountOneLineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutHdAmountOneLine, @NonNull TextView textPointAmount,
      @NonNull TextView textPointPostfix, @NonNull TextView textPointPrefix) {
    this.rootView = rootView;
    this.layoutHdAmountOneLine = layoutHdAmountOneLine;
    this.textPointAmount = textPointAmount;
    this.textPointPostfix = textPointPostfix;
    this.textPointPrefix = textPointPrefix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGoodsCatalogHdAmountOneLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws from addView; otherwise the parent is used only
   * to derive layout parameters during inflation.
   */
  @NonNull
  public static IncludeGoodsCatalogHdAmountOneLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_goods_catalog_hd_amount_one_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGoodsCatalogHdAmountOneLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when all three texts are present.
      RelativeLayout layoutHdAmountOneLine = (RelativeLayout) rootView;

      // Lookups run amount, postfix, then prefix; when several views are absent, only the first in
      // that order is named in the exception.
      id = R.id.text_point_amount;
      TextView textPointAmount = ViewBindings.findChildViewById(rootView, id);
      if (textPointAmount == null) {
        break missingId;
      }

      id = R.id.text_point_postfix;
      TextView textPointPostfix = ViewBindings.findChildViewById(rootView, id);
      if (textPointPostfix == null) {
        break missingId;
      }

      id = R.id.text_point_prefix;
      TextView textPointPrefix = ViewBindings.findChildViewById(rootView, id);
      if (textPointPrefix == null) {
        break missingId;
      }

      return new IncludeGoodsCatalogHdAmountOneLineBinding((RelativeLayout) rootView,
          layoutHdAmountOneLine, textPointAmount, textPointPostfix, textPointPrefix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
