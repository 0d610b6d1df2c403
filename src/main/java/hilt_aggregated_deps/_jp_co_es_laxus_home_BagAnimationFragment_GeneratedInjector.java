package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "jp.co.es.laxus.home.BagAnimationFragment_GeneratedInjector"
)
public class _jp_co_es_laxus_home_BagAnimationFragment_GeneratedInjector {
}
