/*
 * Declares the entry point that the fragment-level Hilt component implements. That component can
 * be cast to this type to inject fields into a GoodsFeatureListFragment.
 */
package jp.co.es.laxus.home;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GoodsFeatureListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface GoodsFeatureListFragment_GeneratedInjector {
  void injectGoodsFeatureListFragment(GoodsFeatureListFragment goodsFeatureListFragment);
}
