/*
 * Previews the modal web app bar titled Test1, whose close callback only passes onBackClick to
 * DbgLog.d.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.co.es.laxus.utils.DbgLog

@Preview(showBackground = true, backgroundColor = 0x0000FF)
@Composable
private fun ModalWebScreenLambda1() {
    ModalWebApplicationBar("Test1", onCloseEvent = { DbgLog.d("", "onBackClick") })
}
