/*
 * Entry point installed in the fragment component. The component implements it, so its
 * injectTimeSalePageViewFragment method fills the injected members of a given fragment.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TimeSalePageViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TimeSalePageViewFragment_GeneratedInjector {
  void injectTimeSalePageViewFragment(TimeSalePageViewFragment timeSalePageViewFragment);
}
