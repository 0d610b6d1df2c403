/*
 * Moshi JSON body pairing the "list_order" UI name with a sort value.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoListOrder(
    @Json(name = "ui_name")
    val uiName: String = "list_order",

    @Json(name = "value")
    val listOrder: String = "",
)
