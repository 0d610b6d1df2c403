/*
 * Entry point in the activity component that declares the injection method for
 * BagAnimationSettingsActivity. Hilt_BagAnimationSettingsActivity casts its component to this
 * interface and calls that method to fill the activity's injected fields.
 */
package jp.co.es.laxus.mypage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BagAnimationSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BagAnimationSettingsActivity_GeneratedInjector {
  void injectBagAnimationSettingsActivity(
      BagAnimationSettingsActivity bagAnimationSettingsActivity);
}
