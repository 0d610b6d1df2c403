/*
 * Shows the progress indicator, runs the talk picture upload on the IO dispatcher, and on success
 * waits one second before loading the talk page; a failure is only logged, and the indicator is
 * dismissed either way.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.webkit.WebView

import androidx.activity.ComponentActivity

import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 写真を端末から選択した
 */
suspend fun talkPictureResult(
  activity: ComponentActivity,
  view: WebView,
  sourceType: Int,
  intent: Intent
) {
  // The activity must implement ProgressInterface, or this cast throws before anything is shown.
  val progressBarLogic:ProgressInst = (activity as ProgressInterface).progressInst
  progressBarLogic.show(AppWebFragmentSub.TAG)

  val error = withContext(Dispatchers.IO) {
    uploadTalkPicture(sourceType,intent,activity)
  }
  // Only an empty string means success, so a null result (an exception with no message) also takes
  // the logging branch.
  if (error != ""){
    DbgLog.e(AppWebFragmentSub.TAG,"error="+error)
  } else {
    // talkページを表示する
    delay(1000)
    view.loadUrl(AppConfig.getApiURL("/talk"))
  }

  progressBarLogic.dismiss(AppWebFragmentSub.TAG)
}
