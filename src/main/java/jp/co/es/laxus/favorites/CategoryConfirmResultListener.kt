/*
 * Reads a FavoriteConfirmResult stored under "result" in a result Bundle and passes it to
 * onResult; requestKey is ignored, and a missing or mistyped value becomes RESULT_CANCEL.
 */
package jp.co.es.laxus.favorites

import android.os.Build
import android.os.Bundle

internal class CategoryConfirmResultListener(
    private val onResult: (FavoriteConfirmResult) -> Unit
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // The class-checked lookup needs API 33; older releases cast the untyped value instead.
        val confirmResult = if (Build.VERSION.SDK_INT >= 33) {
            result.getSerializable("result", FavoriteConfirmResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("result") as? FavoriteConfirmResult
        } ?: FavoriteConfirmResult.RESULT_CANCEL
        onResult(confirmResult)
    }
}
