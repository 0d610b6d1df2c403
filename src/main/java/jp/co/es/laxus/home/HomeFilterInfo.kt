/*
 * Holds filter choices in two forms: string fields that Moshi maps to snake_case JSON keys, and
 * typed fields with mutable lists of ids and names.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The openTime default is "1", the code of THREE_DAYS, so it agrees with the default of
 * filterOpenTime.
 */
data class HomeFilterInfo(
    @Json(name = "is_reservable") val isReservable: String = "",
    @Json(name = "list_order") val listOrder: String = "",
    @Json(name = "category_ids") val categoryIds: String = "",
    @Json(name = "brand_ids") val brandIds: String = "",
    @Json(name = "open_time") val openTime: String = OpenTime.THREE_DAYS.int.toString(),
    var filterOpenTime: OpenTime = OpenTime.THREE_DAYS,
    val filterCategoryIds: MutableList<String> = mutableListOf(),
    val filterBrandIds: MutableList<String> = mutableListOf(),
    val filterCategoryNames: MutableList<String> = mutableListOf(),
    val filterBrandNames: MutableList<String> = mutableListOf(),
): Serializable {

    /**
     * フィルターが初期状態（未設定）かどうか
     */
    fun isEmpty(): Boolean {
        // Only the open time and the two id lists count here; the name lists and the string fields
        // are not checked.
        return filterOpenTime == OpenTime.THREE_DAYS
            && filterBrandIds.isEmpty()
            && filterCategoryIds.isEmpty()
    }

    enum class OpenTime(val int: Int) {
        ONE_DAY(0),
        THREE_DAYS(1),
        ONE_WEEK(2);

        companion object {
            fun fromInt(int: Int): OpenTime {
                // An unknown code such as 5 falls back to THREE_DAYS, the same as the default.
                return values().firstOrNull { it.int == int } ?: THREE_DAYS
            }
        }
    }
}
