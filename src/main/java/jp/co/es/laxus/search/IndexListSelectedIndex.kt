/*
 * A function object that returns the result of getIndexListSelectedIndex for the wrapped state,
 * read again on every call.
 */
package jp.co.es.laxus.search

import androidx.compose.runtime.MutableState

private class IndexListSelectedIndex(private val state: MutableState<Int>) : () -> Int {
    override fun invoke(): Int {
        return getIndexListSelectedIndex(state)
    }
}
