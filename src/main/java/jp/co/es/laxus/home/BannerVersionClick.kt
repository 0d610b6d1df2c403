package jp.co.es.laxus.home

/**
 * Gives the version label a click target that does nothing.
 */
internal class BannerVersionClick : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
