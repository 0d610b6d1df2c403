/*
 * A singleton implementing () -> Unit, so it can be passed wherever a no-argument action is
 * expected.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.home.MainActivity

internal object OpenFavoriteFilterDialog : () -> Unit {
    // お気に入りのフィルタダイアログを表示する
    override fun invoke() {
        // Silently skipped when the activity instance or its fragment manager is null.
        MainActivity.instance?.supportFragmentManager?.let {
            FavoriteFilterDialogFragment.newInstance().show(it, "favorite_filter_dialog")
        }
    }
}
