/*
 * Hilt entry point, installed in FragmentComponent, through which the fragment component fills the
 * @Inject members of a SimilarBagsDialogFragment.
 */
package jp.co.es.laxus.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SimilarBagsDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SimilarBagsDialogFragment_GeneratedInjector {
  void injectSimilarBagsDialogFragment(SimilarBagsDialogFragment similarBagsDialogFragment);
}
