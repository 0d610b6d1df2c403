package jp.co.es.laxus.home

/**
 * Gives the member label a click target that does nothing.
 */
internal class BannerInfoClick : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
