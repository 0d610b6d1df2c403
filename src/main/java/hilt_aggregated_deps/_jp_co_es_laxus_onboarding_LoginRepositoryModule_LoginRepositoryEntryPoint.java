package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "jp.co.es.laxus.onboarding.LoginRepositoryModule.LoginRepositoryEntryPoint"
)
public class _jp_co_es_laxus_onboarding_LoginRepositoryModule_LoginRepositoryEntryPoint {
}
