package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "jp.co.es.laxus.favorites.FavoriteViewModel_HiltModules.BindsModule"
)
public class _jp_co_es_laxus_favorites_FavoriteViewModel_HiltModules_BindsModule {
}
