package jp.co.es.laxus.search

/**
 * Invoking this does nothing and returns Unit.
 */
private object SearchPickScreenOnClick : () -> Unit {
    override fun invoke() {}
}
