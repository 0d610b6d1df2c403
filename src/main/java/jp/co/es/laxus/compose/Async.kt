package jp.co.es.laxus.compose

/**
 * async state
 */
sealed class Async<out T> {
    /**
     * success
     * @property data result
     */
    data class Success<T>(val data: T) : Async<T>()
    /**
     * loading
     */
    object Loading : Async<Nothing>()
    /**
     * failure
     */
    object Failure : Async<Nothing>()
    /**
     * not yet started
     */
    object Uninitialized : Async<Nothing>()
}
