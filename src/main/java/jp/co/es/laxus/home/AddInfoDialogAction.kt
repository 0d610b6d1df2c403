/*
 * Wraps the fragment's add-info dialog call as a reusable action object.
 */
package jp.co.es.laxus.home

internal class AddInfoDialogAction(private val fragment: BagAnimationFragment) {
    fun show() = fragment.showAddInfoDialog()
}
