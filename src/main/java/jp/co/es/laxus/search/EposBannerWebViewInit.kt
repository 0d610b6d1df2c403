/*
 * An initialiser that leaves the given FrameLayout unchanged and does nothing.
 */
package jp.co.es.laxus.search

import android.widget.FrameLayout

private object EposBannerWebViewInit : (FrameLayout) -> Unit {
    override fun invoke(v: FrameLayout) = Unit
}
