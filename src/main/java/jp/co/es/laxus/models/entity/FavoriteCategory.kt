/*
 * Serializable favorites category holding its items, products and search query.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

/**
 * count defaults to the size of the items argument unless passed explicitly.
 */
data class FavoriteCategory (
    val id: Int = 0,
    val name: String = "",
    val items: List<FavoriteItem> = emptyList(),
    val thumb_url: String? = "",
    val productInfoList: List<ProductInfo> = emptyList(),
    val searchQuery: String = "",
    val count: Int = items.size,
) : Serializable
