/*
 * Singleton zero-argument function whose empty invoke body makes calling it a no-op.
 */
package jp.co.es.laxus.compose

/**
 * 何もしないデフォルトのアクション
 */
object BubbleCoachMarkAction : () -> Unit {
    override fun invoke() {

    }
}
