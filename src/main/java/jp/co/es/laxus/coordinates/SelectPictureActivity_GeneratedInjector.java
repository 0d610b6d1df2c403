package jp.co.es.laxus.coordinates;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in the activity component. Calling it fills the activity's injected fields.
 */
@OriginatingElement(
    topLevelClass = SelectPictureActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SelectPictureActivity_GeneratedInjector {
  void injectSelectPictureActivity(SelectPictureActivity selectPictureActivity);
}
