package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState

/**
 * プルダウン更新時の処理。
 *
 * 更新中は loading を true にし、完了後に false に戻す。
 */
internal suspend fun refreshAllWithLoading(model: FavoriteViewModel, loading: MutableState<Boolean>) {
    // loading stays true for the whole of refreshAll, then returns to false.
    loading.value = true
    model.refreshAll()
    loading.value = false
}
