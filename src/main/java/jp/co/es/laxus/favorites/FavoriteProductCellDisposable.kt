/*
 * Compose disposable-effect result that writes a debug log line, then runs the supplied cleanup
 * callback when disposed.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.DisposableEffectResult
import jp.co.es.laxus.utils.DbgLog

class FavoriteProductCellDisposable(
    private val onDispose: () -> Unit,
) : DisposableEffectResult {

    override fun dispose() {
        DbgLog.d("FavoriteProductCell", "onDispose()")
        onDispose()
    }
}
