/*
 * Looks up items[index] and passes both to key; with TabKeyFactory, index 2 gives key 2.
 */
package jp.co.es.laxus.compose

/**
 * LazyListの項目のkey
 */
internal class TabKeyFunction(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
