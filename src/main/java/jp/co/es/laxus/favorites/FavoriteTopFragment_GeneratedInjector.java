/*
 * Hilt entry point installed in the fragment component. Its single method is how a
 * FavoriteTopFragment receives its injected members from that component.
 */
package jp.co.es.laxus.favorites;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FavoriteTopFragment.class
)
public interface FavoriteTopFragment_GeneratedInjector {
  void injectFavoriteTopFragment(FavoriteTopFragment favoriteTopFragment);
}
