/*
 * Hilt entry point, installed in FragmentComponent, through which the fragment component fills the
 * @Inject members of a SearchWithFiltersDialogFragment.
 */
package jp.co.es.laxus.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchWithFiltersDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchWithFiltersDialogFragment_GeneratedInjector {
  void injectSearchWithFiltersDialogFragment(SearchWithFiltersDialogFragment searchWithFiltersDialogFragment);
}
