/*
 * Wraps one inflated activity_question_list tree. bind looks up each required child by ID in a
 * fixed order and fails on the first missing ID; otherwise it stores each view in a final field.
 * Both inflate overloads only inflate the layout and pass its root to bind. A view added to the
 * layout therefore needs a field, a constructor parameter and a lookup step in bind before callers
 * can reach it.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andtinder.view.CardContainer;

import jp.co.es.laxus.R;

/**
 * Holds the views of activity_question_list: the start page, the card page (layout2nd) with its
 * swipe cards and YES/NO images, and the picker page (layout3rd) with its two spinners.
 */
public final class ActivityQuestionListBinding implements ViewBinding {
  /**
   * The same object bind received, typed as FrameLayout because bind casts it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnQuit;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final CardContainer cardview;

  @NonNull
  public final ImageView imageNO;

  @NonNull
  public final ImageView imageResultNO;

  @NonNull
  public final ImageView imageResultYES;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final ImageView imageYES;

  @NonNull
  public final RelativeLayout layout2nd;

  @NonNull
  public final LinearLayout layout3rd;

  @NonNull
  public final Spinner spinnerQ1;

  @NonNull
  public final Spinner spinnerQ2;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textFinalSubtitle;

  @NonNull
  public final TextView textFinalTitle;

  @NonNull
  public final TextView textQ1;

  @NonNull
  public final TextView textQ2;

  @NonNull
  public final TextView textQuestionTitle;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView textStartList;

  /**
   * Private, so every instance comes out of bind after all twenty lookups found a view, and no
   * field holds null.
   */
  private ActivityQuestionListBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnQuit,
      @NonNull TextView cardTitle, @NonNull CardContainer cardview, @NonNull ImageView imageNO,
      @NonNull ImageView imageResultNO, @NonNull ImageView imageResultYES,
      @NonNull ImageView imageStart, @NonNull ImageView imageYES, @NonNull RelativeLayout layout2nd,
      @NonNull LinearLayout layout3rd, @NonNull Spinner spinnerQ1, @NonNull Spinner spinnerQ2,
      @NonNull TextView textCount, @NonNull TextView textFinalSubtitle,
      @NonNull TextView textFinalTitle, @NonNull TextView textQ1, @NonNull TextView textQ2,
      @NonNull TextView textQuestionTitle, @NonNull TextView textStart,
      @NonNull TextView textStartList) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.cardTitle = cardTitle;
    this.cardview = cardview;
    this.imageNO = imageNO;
    this.imageResultNO = imageResultNO;
    this.imageResultYES = imageResultYES;
    this.imageStart = imageStart;
    this.imageYES = imageYES;
    this.layout2nd = layout2nd;
    this.layout3rd = layout3rd;
    this.spinnerQ1 = spinnerQ1;
    this.spinnerQ2 = spinnerQ2;
    this.textCount = textCount;
    this.textFinalSubtitle = textFinalSubtitle;
    this.textFinalTitle = textFinalTitle;
    this.textQ1 = textQ1;
    this.textQ2 = textQ2;
    this.textQuestionTitle = textQuestionTitle;
    this.textStart = textStart;
    this.textStartList = textStartList;
  }

  /**
   * Returns the root stored at construction; every view in the public fields was found under it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's own layout_ attributes have nothing to be resolved against and
   * are dropped; use the three-argument form when a parent is at hand.
   */
  @NonNull
  public static ActivityQuestionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, because inflate with true returns the
    // parent rather than the new root, and bind needs the root itself. The parent is still passed
    // so the root gets layout params from it.
    View root = inflater.inflate(R.layout.activity_question_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the ID that failed, and the
    // labelled block lets every failure share the one error path below.
    int id;
    missingId: {
      // Lookups run in field order; if several views are missing, only the first one reached here
      // is reported.
      id = R.id.btn_quit;
      ImageView btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardContainer cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.imageNO;
      ImageView imageNO = ViewBindings.findChildViewById(rootView, id);
      if (imageNO == null) {
        break missingId;
      }

      id = R.id.imageResultNO;
      ImageView imageResultNO = ViewBindings.findChildViewById(rootView, id);
      if (imageResultNO == null) {
        break missingId;
      }

      id = R.id.imageResultYES;
      ImageView imageResultYES = ViewBindings.findChildViewById(rootView, id);
      if (imageResultYES == null) {
        break missingId;
      }

      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.imageYES;
      ImageView imageYES = ViewBindings.findChildViewById(rootView, id);
      if (imageYES == null) {
        break missingId;
      }

      id = R.id.layout_2nd;
      RelativeLayout layout2nd = ViewBindings.findChildViewById(rootView, id);
      if (layout2nd == null) {
        break missingId;
      }

      id = R.id.layout_3rd;
      LinearLayout layout3rd = ViewBindings.findChildViewById(rootView, id);
      if (layout3rd == null) {
        break missingId;
      }

      id = R.id.spinnerQ1;
      // Both spinners are required; a layout variant without them fails at one of these two steps.
      Spinner spinnerQ1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQ1 == null) {
        break missingId;
      }

      id = R.id.spinnerQ2;
      Spinner spinnerQ2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQ2 == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_final_subtitle;
      TextView textFinalSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textFinalSubtitle == null) {
        break missingId;
      }

      id = R.id.text_final_title;
      TextView textFinalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFinalTitle == null) {
        break missingId;
      }

      id = R.id.textQ1;
      TextView textQ1 = ViewBindings.findChildViewById(rootView, id);
      if (textQ1 == null) {
        break missingId;
      }

      id = R.id.textQ2;
      TextView textQ2 = ViewBindings.findChildViewById(rootView, id);
      if (textQ2 == null) {
        break missingId;
      }

      id = R.id.text_question_title;
      TextView textQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textQuestionTitle == null) {
        break missingId;
      }

      id = R.id.text_start;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      id = R.id.text_start_list;
      TextView textStartList = ViewBindings.findChildViewById(rootView, id);
      if (textStartList == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed; the cast throws ClassCastException if bind
      // is handed a root that is not a FrameLayout.
      return new ActivityQuestionListBinding((FrameLayout) rootView, btnQuit, cardTitle, cardview,
          imageNO, imageResultNO, imageResultYES, imageStart, imageYES, layout2nd, layout3rd,
          spinnerQ1, spinnerQ2, textCount, textFinalSubtitle, textFinalTitle, textQ1, textQ2,
          textQuestionTitle, textStart, textStartList);
    }
    // getResourceName turns the int held in id into its full resource name, such as the
    // id/btn_quit entry, so the message names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means no caller ever receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
