/*
 * A parameterless callback that does nothing when invoked and returns Unit.
 */
package jp.co.es.laxus.search

private object BrandHistoryBannerNoOp : () -> Unit {
    override fun invoke() = Unit
}
