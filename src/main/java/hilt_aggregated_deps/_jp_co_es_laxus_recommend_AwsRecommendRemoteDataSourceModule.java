package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "jp.co.es.laxus.recommend.AwsRecommendRemoteDataSourceModule"
)
public class _jp_co_es_laxus_recommend_AwsRecommendRemoteDataSourceModule {
}
