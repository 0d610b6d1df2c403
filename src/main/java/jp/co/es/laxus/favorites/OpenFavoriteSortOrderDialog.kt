/*
 * A singleton implementing () -> Unit, so it can be passed wherever a no-argument action is
 * expected.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.home.MainActivity

internal object OpenFavoriteSortOrderDialog : () -> Unit {
    // お気に入りの並び順ダイアログを表示する
    override fun invoke() {
        // Silently skipped when the activity instance or its fragment manager is null.
        MainActivity.instance?.supportFragmentManager?.let {
            FavoriteSortOrderDialogFragment.newInstance().show(it, "favorite_sort_order_dialog")
        }
    }
}
