/*
 * Wraps a supplied callback so that invoking this object just runs it.
 */
package jp.co.es.laxus.search

private class BrandHistoryBannerAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
