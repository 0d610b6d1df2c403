package jp.co.es.laxus.favorites

/**
 * TYPE_ALL is the default type of a new FavoriteFilter.
 */
enum class FavoriteFilterType {
    //全て
    TYPE_ALL,
    //商品カテゴリー
    TYPE_CATEGORY,
    //ブランド
    TYPE_BRAND,
    //フォローブランド
    TYPE_FAVORITE_BRAND,
    //サイズ
    TYPE_SIZE,
    //カラー
    TYPE_COLOR,
    //登録日時
    TYPE_ADD_DATE,
}
