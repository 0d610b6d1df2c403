/*
 * Because the title is ignored, two tabs with the same title still get distinct keys.
 */
package jp.co.es.laxus.compose

/**
 * LazyListの項目のkey
 */
object TabKeyFactory : (Int, String) -> Any {
    override fun invoke(index: Int, title: String): Any {
        // NOTE タブの表示位置はpositionを基準とする
        return index
    }
}
