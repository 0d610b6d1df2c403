package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "jp.co.es.laxus.onboarding.LoginViewModel_HiltModules.KeyModule"
)
public class _jp_co_es_laxus_onboarding_LoginViewModel_HiltModules_KeyModule {
}
