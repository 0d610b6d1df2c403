package jp.co.es.laxus.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 上流の [Flow] を [HomeFilterPickFilterCollector] 経由で収集し、条件に合う値だけを下流へ流すフィルタ。
 */
internal class IndexListFilterFlow(
    private val upstream: Flow<Int>
) : Flow<Int> {

    /**
     * Each collect wraps the downstream collector in a new HomeFilterPickFilterCollector.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(HomeFilterPickFilterCollector(collector))
    }
}
