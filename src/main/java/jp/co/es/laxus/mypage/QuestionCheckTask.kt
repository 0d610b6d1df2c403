/*
 * Fetches the questionnaire list from the coordinate repository in a coroutine tied to the
 * activity's lifecycle, then picks where to go. On success the progress indicator is dismissed.
 * Then, when skip is set, the toolbar shows the panel named by nextPage; otherwise
 * QuestionListActivity is launched with the whole response through the activity's
 * startIntentRecommend launcher. On failure the progress is also dismissed, the error is logged,
 * and an error dialog with the exception message is built through the activity's pausedHandler.
 */
package jp.co.es.laxus.mypage

import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import jp.co.es.laxus.coordinates.CoordRepositoryModule
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.launch
import android.content.Intent

/**
 * アンケートチェック
 */
class QuestionCheckTask(private val activity: MainActivity) {

    companion object {
        private val TAG = QuestionCheckTask::class.java.simpleName
    }

    /**
     * Lazy, so the cast to ProgressInterface happens on first use, which is when the request
     * completes below.
     */
    private val progress by lazy { (activity as ProgressInterface).progressInst }

    /**
     * アンケート情報取得開始
     */
    fun startQuestionList() {
        activity.lifecycleScope.launch {
            val result = CoordRepositoryModule.getCoordRepository(activity.application).getQuestionList()
            val exception = result.exceptionOrNull()
            if (exception == null) {
                // getOrThrow cannot throw here, because exceptionOrNull returned null, so the
                // Result holds a value.
                val response = result.getOrThrow()

                // 表示OK
                progress.dismiss(TAG)
                if (response.skip) {
                    activity.toolbar.showViewByPanel(response.nextPage)
                } else {
                    val intent = Intent(activity, QuestionListActivity::class.java).apply {
                        putExtra("question_list", response)
                    }
                    activity.startIntentRecommend.launch(intent)
                }
            } else {
                // 失敗
                progress.dismiss(TAG)
                DbgLog.e(TAG, "failure " + exception.message, exception)
                activity.pausedHandler.handle {
                    // The OK button's listener is empty, so pressing it only closes the dialog.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.dialogmsg_error))
                        .setMessage(exception.message)
                        .setPositiveButton(activity.getString(R.string.dialogmsg_ok)) { _, _ ->
                        }
                        .show()
                }
            }
        }
    }
}
