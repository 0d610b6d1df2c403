/*
 * Wraps time sale entries, with the property named time_recommends to match its JSON key directly.
 */
package jp.co.es.laxus.api.response

import jp.co.es.laxus.models.entity.TimeSaleInfo

data class TimeSaleListResponse(
    val time_recommends: List<TimeSaleInfo> = emptyList()
)
