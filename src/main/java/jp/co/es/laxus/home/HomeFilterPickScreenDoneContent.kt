/*
 * Runs the supplied onDone action each time this composable is invoked.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

/*
 * 渡された処理を呼び出す
 */
internal class HomeFilterPickScreenDoneContent(val onDone: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        onDone()
    }
}
