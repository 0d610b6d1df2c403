/*
 * Serializable holder for which home filter is in use; each FilterType carries an int code, and
 * fromInt turns a code back into its constant.
 */
package jp.co.es.laxus.home

import java.io.Serializable

data class HomeFilterItem (
    val filterType: FilterType = FilterType.FILTER_BRAND,
) : Serializable {
    enum class FilterType(val int: Int){
        FILTER_BRAND(0),
        FILTER_CATEGORY(1),
        FILTER_OPEN_TIME(2);

        companion object {
            // Unknown values fall back to FILTER_BRAND
            fun fromInt(value: Int) = FilterType.values().firstOrNull { it.int == value } ?: FILTER_BRAND
        }
    }
}
