package jp.co.es.laxus.api.response

import jp.co.es.laxus.models.entity.FavoriteCategory

/**
 * ログイン済みユーザが所有するお気に入りカテゴリ一覧の取得
 *
 * @property cats お気に入りカテゴリ一覧
 * @property cnt ユーザのお気に入り件数
 * @property show_all_thumbnail_url 全件表示用のサムネイル画像のURL
 * @property no_fav_thumbnail_url 何もお気に入りに登録されていないユーザへ見せるサムネイル画像のURL
 */
data class FavoritesCategoriesResponse(
    val cats: List<FavoriteCategory> = emptyList(),
    val cnt: Int = 0,
    val show_all_thumbnail_url: String = "",
    val no_fav_thumbnail_url: String = ""
)
