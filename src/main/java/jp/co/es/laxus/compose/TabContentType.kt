/*
 * items[index] is read only for its bounds check, so an index outside items throws.
 */
package jp.co.es.laxus.compose

/**
 * LazyListの項目のcontentType（常にnull）
 */
internal class TabContentType(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
