/*
 * Static helpers, callable from Java, that set how an activity window reacts to the soft keyboard
 * and that close the keyboard.
 */
package jp.co.es.laxus.utils

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * ソフトキーボード関連の処理
 */
object SoftKeyUtils {

    /**
     * ソフトキーボード表示時に画面をリサイズするかを設定する
     * A null activity does nothing.
     */
    @JvmStatic
    fun setSoftInputAdjustResize(activity: Activity?, enable: Boolean) {
        val window = activity?.window ?: return
        // true resizes the window to fit above the keyboard, and false pans it so the focused view
        // stays visible.
        window.setSoftInputMode(
            if (enable) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * フォーカスの有無にかかわらずソフトキーボードを閉じる
     * A null activity does nothing.
     */
    @JvmStatic
    fun hideKeyboardForce(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // With nothing focused, the decor view's window token is used, so the hide request still
        // reaches the window.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
