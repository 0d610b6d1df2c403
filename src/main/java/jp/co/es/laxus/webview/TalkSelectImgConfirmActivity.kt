/*
 * Shows an image full-screen so the user can confirm it, then returns that choice to the caller.
 * onCreate parses a URI string from the "data_uri" extra and hands it to TalkSelectImgConfirm
 * along with two callbacks. Confirm finishes with RESULT_OK and the same URI as the result
 * Intent's data. Cancel, from either the bottom button or the top bar back icon, finishes with
 * RESULT_CANCELED and no data. The composable loads the image with Coil's AsyncImage into a black
 * area above the button row.
 */
package jp.co.es.laxus.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.DbgLog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.BackIconButton
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.UIColor

class TalkSelectImgConfirmActivity : AppCompatActivity() {
	private val TAG = TalkSelectImgConfirmActivity::class.java.simpleName

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The extra carries the URI as a string; the parsed value is used both for display and as
		// the data returned on confirm.
		val uri = Uri.parse(intent.getStringExtra("data_uri"))
		DbgLog.d(TAG, "data_uri = $uri")

		val composeView = ComposeView(this).apply {
			setContent {
				LaxusMaterialTheme {
					// The callbacks map the two user choices to activity results and close the
					// screen. The caller gets back exactly the URI it passed in, not a copy or a
					// processed image.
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

/**
 * Every parameter has a default, with Uri.EMPTY as the image, so the preview can call this
 * composable without arguments.
 */
@Composable
fun TalkSelectImgConfirm(
    imgUri: Uri = Uri.EMPTY,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // The top bar has an empty title and only a back icon, and that icon goes through onCancel
    // like the bottom Cancel button.
    Scaffold(
        topBar = {
            CustomTopAppBar(title = "", navigationIcon = { BackIconButton(onClick = { onCancel() }) })
        },
        backgroundColor = UIColor.white,
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) makes this box take all the height left after the button row, which
                // keeps at least 90dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(UIColor.black),
                    contentAlignment = Alignment.Center
                ) {
                    // ContentScale.Fit keeps the whole image visible, and any space left over
                    // shows the black box background. The content description is empty.
                    AsyncImage(
                        model = imgUri,
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = "",
                        contentScale = ContentScale.Fit
                    )
                }
                // The buttons sit at the bottom of a row that is at least 90dp tall, with 16dp of
                // padding below them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 90.dp)
                        .padding(
                            start = 8.dp,
                            end = 8.dp,
                            bottom = 16.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Cancel calls the same onCancel as the top bar back icon, so both leave without
                    // confirming.
                    TextButton(
                        onClick = onCancel,
                        content = {
                            Text(
                                text = stringResource(R.string.agree_terms_dialog_false),
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    color = UIColor.mainBlack
                                )
                            )
                        }
                    )
                    // The weighted spacer pushes the OK button to the end edge and leaves Cancel
                    // at the start.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(
                        onClick = onConfirm,
                        content = {
                            Text(
                                text = stringResource(R.string.common_item_OK),
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    color = UIColor.mainBlack
                                )
                            )
                        }
                    )
                }
            }
        }
    )
}

/**
 * The preview uses a 360x640 dp frame with a white background and the default empty image URI.
 */
@Preview(
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    heightDp = 640,
    widthDp = 360
)
@Composable
fun TalkSelectImgConfirmPreview() {
    LaxusMaterialTheme {
        TalkSelectImgConfirm()
    }
}
