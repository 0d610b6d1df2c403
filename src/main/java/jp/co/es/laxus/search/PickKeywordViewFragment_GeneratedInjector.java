/*
 * Entry point in the fragment component; its injectPickKeywordViewFragment fills the injected
 * members of the fragment passed to it.
 */
package jp.co.es.laxus.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PickKeywordViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PickKeywordViewFragment_GeneratedInjector {
  void injectPickKeywordViewFragment(PickKeywordViewFragment pickKeywordViewFragment);
}
