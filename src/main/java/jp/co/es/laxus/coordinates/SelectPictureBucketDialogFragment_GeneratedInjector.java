/*
 * Entry point in the fragment component; calling its one method fills
 * SelectPictureBucketDialogFragment's injected fields from that component.
 */
package jp.co.es.laxus.coordinates;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectPictureBucketDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectPictureBucketDialogFragment_GeneratedInjector {
  void injectSelectPictureBucketDialogFragment(SelectPictureBucketDialogFragment selectPictureBucketDialogFragment);
}
