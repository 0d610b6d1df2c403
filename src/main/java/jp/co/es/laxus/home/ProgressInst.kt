/*
 * Shows or hides an activity's progress_view overlay. The view is looked up once at construction;
 * if the activity is null, or the view is missing or not a ProgressView, every call does nothing.
 * show and dismiss act only when ActivityStateUtil reports the activity as valid. They post the
 * change to the view's queue, so it runs on the UI thread after pending work.
 */
package jp.co.es.laxus.home

import android.app.Activity
import android.view.View
import jp.co.es.laxus.R
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.views.ProgressView

class ProgressInst(private val act: Activity?) {
    private val TAG = ProgressInst::class.java.simpleName

    private var view: ProgressView? = act?.findViewById<View>(R.id.progress_view) as? ProgressView

    init {
        view?.visibility = View.INVISIBLE
        // Tapping the overlay also hides it.
        view?.setOnClickListener {
            view?.visibility = View.INVISIBLE
        }
    }

    fun dismiss(tag: String?) {
        if (ActivityStateUtil.isActivityValid(act)) {
            view?.post {
                DbgLog.d(tag, "Progress dismiss")
                view?.visibility = View.INVISIBLE
            }
        }
    }

    fun show(tag: String?) {
        if (ActivityStateUtil.isActivityValid(act)) {
            view?.post {
                DbgLog.d(tag, "Progress show")
                view?.visibility = View.VISIBLE
            }
        }
    }
}
