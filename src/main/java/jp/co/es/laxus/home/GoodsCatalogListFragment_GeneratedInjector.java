/*
 * Hilt entry point installed in the fragment component; FragmentC extends it, so Dagger implements
 * the method below to fill a GoodsCatalogListFragment's fields.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GoodsCatalogListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GoodsCatalogListFragment_GeneratedInjector {
  void injectGoodsCatalogListFragment(GoodsCatalogListFragment goodsCatalogListFragment);
}
