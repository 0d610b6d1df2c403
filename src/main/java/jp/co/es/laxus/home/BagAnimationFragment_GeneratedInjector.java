/*
 * Hilt entry point installed in the fragment component; FragmentC extends it, so Dagger implements
 * the method below to inject a BagAnimationFragment's fields.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BagAnimationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BagAnimationFragment_GeneratedInjector {
  void injectBagAnimationFragment(BagAnimationFragment bagAnimationFragment);
}
