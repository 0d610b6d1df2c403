package jp.co.es.laxus.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog

class TalkSelectImgConfirmActivity : AppCompatActivity() {
	private val TAG = TalkSelectImgConfirmActivity::class.java.simpleName

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val uri = Uri.parse(intent.getStringExtra("data_uri"))
		DbgLog.d(TAG, "data_uri = $uri")

		val composeView = ComposeView(this).apply {
			setContent {
				LaxusMaterialTheme {
					// Confirm hands back the same URI as the result data, so the caller gets the
					// image it sent here. Cancel returns no data.
					TalkSelectImgConfirm(
						imgUri = uri,
						onConfirm = {
							val resultIntent = Intent()
							resultIntent.data = uri
							setResult(Activity.RESULT_OK, resultIntent)
							finish()
						},
						onCancel = {
							setResult(Activity.RESULT_CANCELED)
							finish()
						},
					)
				}
			}
		}
		setContentView(composeView)
	}
}
