/*
 * Entry point installed in the fragment component, whose implementation of
 * injectRegisterChannelListFragment fills the injected members of the fragment instance passed in.
 */
package jp.co.es.laxus.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterChannelListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterChannelListFragment_GeneratedInjector {
  void injectRegisterChannelListFragment(
      RegisterChannelListFragment registerChannelListFragment);
}
