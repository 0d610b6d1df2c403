/*
 * Shows a message as a short toast centered on screen, drawn with an inflated custom layout
 * instead of the default toast view.
 */
package jp.co.es.laxus.favorites

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import jp.co.es.laxus.databinding.DialogAddInfoBinding

object AddInfoDialog {
    private val TAG = AddInfoDialog::class.java.simpleName
    fun show(context: Context?, message: String) {
        // Returns without showing anything when context is null or gives no LayoutInflater.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return
        val dialogAddToastBinding = DialogAddInfoBinding.inflate(inflater, null, false)
        dialogAddToastBinding.textShowInfo.text = message
        Toast(context).apply {
            setView(dialogAddToastBinding.root)
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
