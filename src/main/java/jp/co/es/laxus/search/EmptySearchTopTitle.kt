package jp.co.es.laxus.search

/**
 * Shared no-op callback; as an object, every use gets the same instance.
 */
private object EmptySearchTopTitle : () -> Unit {
    override fun invoke() {
        // Nothing to do here
    }
}
