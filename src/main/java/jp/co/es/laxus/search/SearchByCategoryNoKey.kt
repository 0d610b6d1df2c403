/*
 * A key function that ignores its argument and always returns null.
 */
package jp.co.es.laxus.search

private object SearchByCategoryNoKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
