package jp.co.es.laxus.api.response

/**
 * ユーザのお気に入りへの登録
 *
 * @property id ログインユーザのお気に入りに登録した商品ID
 */
data class FavoritesCreateResponse(
    val id: Int = 0
)
