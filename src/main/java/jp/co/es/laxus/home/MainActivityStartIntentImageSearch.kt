/*
 * On RESULT_OK, reads the SearchInfo the launched screen returned and opens the search result view
 * with it; other codes do nothing.
 */
package jp.co.es.laxus.home

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.utils.SinglePgFmtUtils

internal object MainActivityStartIntentImageSearch: ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // data ... put search result data
            val data: Intent = result.data!!
            // Null data throws just above; a missing or non-SearchInfo search_info extra throws at
            // this cast.
            val searchInfo = data.getSerializableExtra("search_info") as SearchInfo
            SinglePgFmtUtils.setupSearchResultFmt(searchInfo)
        }
    }
}
