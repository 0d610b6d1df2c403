/*
 * Entry point in the fragment component; calling injectRecommendSimilarDialogFragment on the
 * component fills the injected members of the given dialog fragment instance.
 */
package jp.co.es.laxus.recommend.similar;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RecommendSimilarDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RecommendSimilarDialogFragment_GeneratedInjector {
  void injectRecommendSimilarDialogFragment(
      RecommendSimilarDialogFragment recommendSimilarDialogFragment);
}
