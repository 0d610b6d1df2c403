package jp.co.es.laxus.api.response

/**
 * ユーザのお気に入りから商品を削除
 *
 * @property id ユーザのお気に入りから削除した商品のID
 */
data class FavoritesDeleteProductsResponse(
    val id: Int = 0
)
