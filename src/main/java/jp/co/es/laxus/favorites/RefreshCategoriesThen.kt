/*
 * Refreshes the repository's categories and then runs a callback; reloadFavoriteCategories wraps
 * this to send true before the refresh and false after it.
 */
package jp.co.es.laxus.favorites

internal suspend fun refreshCategoriesThen(model: FavoriteViewModel, onDone: () -> Unit) {
    model.repository.refreshCategories()
    onDone()
}

/**
 * プルダウン更新時にカテゴリ一覧を再取得する。取得中は binding に true、完了後に false を渡す。
 */
internal suspend fun reloadFavoriteCategories(model: FavoriteViewModel, binding: (Boolean) -> Unit) {
    binding(true)
    refreshCategoriesThen(model) { binding(false) }
}
