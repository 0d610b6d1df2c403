/*
 * Entry point installed in the fragment component. Casting that component to this type lets a
 * HomeFilterFragment have its injected fields filled.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomeFilterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeFilterFragment_GeneratedInjector {
  void injectHomeFilterFragment(HomeFilterFragment homeFilterFragment);
}
