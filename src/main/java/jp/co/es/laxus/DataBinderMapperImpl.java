/*
 * Turns a layout resource id and an inflated root view into the matching ViewDataBinding, and
 * turns a root tag string back into a layout id. getDataBinder translates the resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a small local constant, checks the view's tag against the one
 * expected for that layout, and constructs the binding. getLayoutId goes the other way through
 * InnerLayoutIdLookup. The local constants, the two static tables and the switch cases each list
 * the same seventeen layouts, so adding or removing a layout means editing all four places
 * together. Both tables are written only in their static initialisers.
 */
package jp.co.es.laxus;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import jp.co.es.laxus.databinding.ActivityBagAnimationSettingsBindingImpl;
import jp.co.es.laxus.databinding.ActivityCoordFilterImgBindingImpl;
import jp.co.es.laxus.databinding.ActivityCoordImgTagBindingImpl;
import jp.co.es.laxus.databinding.ActivityCoordRentalHistoryBindingImpl;
import jp.co.es.laxus.databinding.ActivityCoordUploadImageBindingImpl;
import jp.co.es.laxus.databinding.ActivityIntroSplashBindingImpl;
import jp.co.es.laxus.databinding.DialogSimilarBagsBindingImpl;
import jp.co.es.laxus.databinding.FlutterPlatformCameraPreviewBindingImpl;
import jp.co.es.laxus.databinding.FragmentMainAppWebBindingImpl;
import jp.co.es.laxus.databinding.FragmentSearchResultBindingImpl;
import jp.co.es.laxus.databinding.IncludeLayoutPreloadingBagUiBindingImpl;
import jp.co.es.laxus.databinding.IncludeLegacyConfirmAgainBindingImpl;
import jp.co.es.laxus.databinding.IncludeLegacyPostviewBindingImpl;
import jp.co.es.laxus.databinding.IncludeLegacyShootBindingImpl;
import jp.co.es.laxus.databinding.IncludeLegacyViewHoleBindingImpl;
import jp.co.es.laxus.databinding.IncludeProgressBindingImpl;
import jp.co.es.laxus.databinding.IncludeSearchResultEmptyBindingImpl;

/**
 * Maps each data-binding layout of the app to its generated-style Impl class. DataBindingUtil
 * reaches it through androidx.databinding.DataBinderMapperImpl. A layout's root must carry the tag
 * "layout/NAME_0", as the layout files do.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 17 with no gaps. 0 is left free because SparseIntArray.get returns 0
   * for a key it does not hold, so in getDataBinder 0 means "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBAGANIMATIONSETTINGS = 1;
  private static final int LAYOUT_ACTIVITYCOORDFILTERIMG = 2;
  private static final int LAYOUT_ACTIVITYCOORDIMGTAG = 3;
  private static final int LAYOUT_ACTIVITYCOORDRENTALHISTORY = 4;
  private static final int LAYOUT_ACTIVITYCOORDUPLOADIMAGE = 5;
  private static final int LAYOUT_ACTIVITYINTROSPLASH = 6;
  private static final int LAYOUT_DIALOGSIMILARBAGS = 7;
  private static final int LAYOUT_FLUTTERPLATFORMCAMERAPREVIEW = 8;
  private static final int LAYOUT_FRAGMENTMAINAPPWEB = 9;
  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 10;
  private static final int LAYOUT_INCLUDELAYOUTPRELOADINGBAGUI = 11;
  private static final int LAYOUT_INCLUDELEGACYCONFIRMAGAIN = 12;
  private static final int LAYOUT_INCLUDELEGACYPOSTVIEW = 13;
  private static final int LAYOUT_INCLUDELEGACYSHOOT = 14;
  private static final int LAYOUT_INCLUDELEGACYVIEWHOLE = 15;
  private static final int LAYOUT_INCLUDEPROGRESS = 16;
  private static final int LAYOUT_INCLUDESEARCHRESULTEMPTY = 17;

  /**
   * Keyed by R.layout resource id and valued by the local constants above; the capacity of 17
   * matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each resource id must map to the constant whose case below builds that layout's binding;
    // pairing an id with the wrong constant would check the wrong tag and throw for a correctly
    // tagged view.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bag_animation_settings, LAYOUT_ACTIVITYBAGANIMATIONSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coord_filter_img, LAYOUT_ACTIVITYCOORDFILTERIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coord_img_tag, LAYOUT_ACTIVITYCOORDIMGTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coord_rental_history, LAYOUT_ACTIVITYCOORDRENTALHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coord_upload_image, LAYOUT_ACTIVITYCOORDUPLOADIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_splash, LAYOUT_ACTIVITYINTROSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_similar_bags, LAYOUT_DIALOGSIMILARBAGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flutter_platform_camera_preview, LAYOUT_FLUTTERPLATFORMCAMERAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_app_web, LAYOUT_FRAGMENTMAINAPPWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_layout_preloading_bag_ui, LAYOUT_INCLUDELAYOUTPRELOADINGBAGUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_legacy_confirm_again, LAYOUT_INCLUDELEGACYCONFIRMAGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_legacy_postview, LAYOUT_INCLUDELEGACYPOSTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_legacy_shoot, LAYOUT_INCLUDELEGACYSHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_legacy_view_hole, LAYOUT_INCLUDELEGACYVIEWHOLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_progress, LAYOUT_INCLUDEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_search_result_empty, LAYOUT_INCLUDESEARCHRESULTEMPTY);
  }

  /**
   * Returns null for a layout id that is not in the table; for a known id it either returns a new
   * binding or throws, never null, because every case ends in a return or a throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.include_progress looks up to 16 (LAYOUT_INCLUDEPROGRESS), while a resource
    // id absent from the table looks up to 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view passed with an unknown layout
      // id still just gets null.
      final Object tag = view.getTag();
      // A null tag throws RuntimeException here; a non-null tag that differs from the expected
      // string gets past this check and throws IllegalArgumentException in its case instead.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with equals against a String literal, so a tag of any other type, or
      // the String tag of a different layout, never matches and throws IllegalArgumentException
      // carrying the received tag.
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYBAGANIMATIONSETTINGS: {
          // Trace: layoutId R.layout.activity_bag_animation_settings gives 1, which selects this
          // case. Tag "layout/activity_bag_animation_settings_0" builds the binding, while tag
          // "layout/include_progress_0" throws, because the check is tied to the selected layout
          // rather than being a lookup in sKeys.
          if ("layout/activity_bag_animation_settings_0".equals(tag)) {
            // Every successful call constructs a new binding object; this class keeps no reference
            // to it.
            return new ActivityBagAnimationSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bag_animation_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCOORDFILTERIMG: {
          if ("layout/activity_coord_filter_img_0".equals(tag)) {
            return new ActivityCoordFilterImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coord_filter_img is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCOORDIMGTAG: {
          if ("layout/activity_coord_img_tag_0".equals(tag)) {
            return new ActivityCoordImgTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coord_img_tag is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCOORDRENTALHISTORY: {
          if ("layout/activity_coord_rental_history_0".equals(tag)) {
            return new ActivityCoordRentalHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coord_rental_history is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCOORDUPLOADIMAGE: {
          if ("layout/activity_coord_upload_image_0".equals(tag)) {
            return new ActivityCoordUploadImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coord_upload_image is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYINTROSPLASH: {
          if ("layout/activity_intro_splash_0".equals(tag)) {
            return new ActivityIntroSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_splash is invalid. Received: " + tag);
        }
        case LAYOUT_DIALOGSIMILARBAGS: {
          if ("layout/dialog_similar_bags_0".equals(tag)) {
            return new DialogSimilarBagsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_similar_bags is invalid. Received: " + tag);
        }
        case LAYOUT_FLUTTERPLATFORMCAMERAPREVIEW: {
          if ("layout/flutter_platform_camera_preview_0".equals(tag)) {
            return new FlutterPlatformCameraPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for flutter_platform_camera_preview is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMAINAPPWEB: {
          if ("layout/fragment_main_app_web_0".equals(tag)) {
            return new FragmentMainAppWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_app_web is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDELAYOUTPRELOADINGBAGUI: {
          if ("layout/include_layout_preloading_bag_ui_0".equals(tag)) {
            return new IncludeLayoutPreloadingBagUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_preloading_bag_ui is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDELEGACYCONFIRMAGAIN: {
          if ("layout/include_legacy_confirm_again_0".equals(tag)) {
            return new IncludeLegacyConfirmAgainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_legacy_confirm_again is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDELEGACYPOSTVIEW: {
          if ("layout/include_legacy_postview_0".equals(tag)) {
            return new IncludeLegacyPostviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_legacy_postview is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDELEGACYSHOOT: {
          if ("layout/include_legacy_shoot_0".equals(tag)) {
            return new IncludeLegacyShootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_legacy_shoot is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDELEGACYVIEWHOLE: {
          if ("layout/include_legacy_view_hole_0".equals(tag)) {
            return new IncludeLegacyViewHoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_legacy_view_hole is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDEPROGRESS: {
          if ("layout/include_progress_0".equals(tag)) {
            return new IncludeProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_progress is invalid. Received: " + tag);
        }
        case LAYOUT_INCLUDESEARCHRESULTEMPTY: {
          if ("layout/include_search_result_empty_0".equals(tag)) {
            return new IncludeSearchResultEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_search_result_empty is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not one of the seventeen layouts.
    return null;
  }

  /**
   * Only merge layouts bind several root views; the app has none.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The views array and layoutId are ignored, so every input, known layout or not, yields null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, which is never a valid Android resource id.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_search_result_0" gives R.layout.fragment_search_result, while
    // "layout/fragment_search_result_1" gives 0, since only exact keys match.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is checked before unboxing, so a missing key returns 0 instead of throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The layouts bind no variables, so only the catch-all id 0 has a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  /**
   * Holds the reverse table, from tag string to resource id. As a nested class it is initialised
   * on first use, which is the first getLayoutId call with a non-null tag, not when
   * DataBinderMapperImpl itself loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys here must equal the strings tested in getDataBinder; otherwise a tag accepted there
     * would map to 0 here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_bag_animation_settings_0", R.layout.activity_bag_animation_settings);
      sKeys.put("layout/activity_coord_filter_img_0", R.layout.activity_coord_filter_img);
      sKeys.put("layout/activity_coord_img_tag_0", R.layout.activity_coord_img_tag);
      sKeys.put("layout/activity_coord_rental_history_0", R.layout.activity_coord_rental_history);
      sKeys.put("layout/activity_coord_upload_image_0", R.layout.activity_coord_upload_image);
      sKeys.put("layout/activity_intro_splash_0", R.layout.activity_intro_splash);
      sKeys.put("layout/dialog_similar_bags_0", R.layout.dialog_similar_bags);
      sKeys.put("layout/flutter_platform_camera_preview_0", R.layout.flutter_platform_camera_preview);
      sKeys.put("layout/fragment_main_app_web_0", R.layout.fragment_main_app_web);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/include_layout_preloading_bag_ui_0", R.layout.include_layout_preloading_bag_ui);
      sKeys.put("layout/include_legacy_confirm_again_0", R.layout.include_legacy_confirm_again);
      sKeys.put("layout/include_legacy_postview_0", R.layout.include_legacy_postview);
      sKeys.put("layout/include_legacy_shoot_0", R.layout.include_legacy_shoot);
      sKeys.put("layout/include_legacy_view_hole_0", R.layout.include_legacy_view_hole);
      sKeys.put("layout/include_progress_0", R.layout.include_progress);
      sKeys.put("layout/include_search_result_empty_0", R.layout.include_search_result_empty);
    }
  }
}
