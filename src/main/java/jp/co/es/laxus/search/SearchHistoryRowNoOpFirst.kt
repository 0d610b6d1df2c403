/*
 * A parameterless callback whose invocation does nothing and returns Unit.
 */
package jp.co.es.laxus.search

private object SearchHistoryRowNoOpFirst : () -> Unit {
    override fun invoke() = Unit
}
