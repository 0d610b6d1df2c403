/*
 * Tracks which product cells show up on a list screen and reports them in batches. Callers pass
 * visible ids to updateListInScreen and image-load completions to didFinishImageLoading. Two
 * timestamp caches are combined to decide when a cell counts as fully displayed. Each sighting is
 * kept as a pending false flag until a coroutine on the owner's lifecycleScope calls recordLog
 * every 60 seconds, which sends one event and flips the sent flags to true.
 */
package jp.co.es.laxus.analytics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.Date
import jp.co.es.laxus.utils.DbgLog
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KarteProductListRecorder(owner: LifecycleOwner) {

    companion object {
        private val TAG = KarteProductListRecorder::class.java.simpleName
        const val LOG_TIME_INTERVAL = 60000L
        const val DISPLAY_TIME_THRESHOLD = 500L // msec
        /**
         * Read once when the companion is initialized, so every instance and the polling loop see
         * one value for the life of the process.
         */
        val enabled = FirebaseUtils.getRemoteConfigBoolean("log_view_product_list")
    }

    private val cacheTimeLoadedImage: MutableMap<String, Long> = mutableMapOf()
    /**
     * Stores only the first-seen time per id in milliseconds; clearCache and removeItem drop it so
     * a returning cell starts its timer again.
     */
    private val cacheTimeDisplayInScreen: MutableMap<String, Long> = mutableMapOf()

    /**
     * False means seen but not yet sent, true means already sent; clearCache leaves these maps
     * alone, so each id is reported at most once per recorder.
     */
    private var logDisplayedItems: MutableMap<String, Boolean> = mutableMapOf()
    private var logFullyDisplayedItems: MutableMap<String, Boolean> = mutableMapOf()

    var linkUrl: String = ""

    init {
        owner.lifecycleScope.launch {
            // Because enabled is a val, this either never runs or loops until lifecycleScope is
            // cancelled with its owner.
            while (enabled) {
                delay(LOG_TIME_INTERVAL)
                recordLog()
            }
        }
        linkUrl = ""
    }

    private fun updateListInScreenInternal(visibleCellsInScreen: List<String>) {
        val now = Date()
        visibleCellsInScreen.forEach {
            logDisplayedItems[it] = logDisplayedItems[it] ?: false
            if (cacheTimeDisplayInScreen[it] === null) {
                cacheTimeDisplayInScreen[it] = now.time
            }
            cacheTimeDisplayInScreen[it]?.let { timeDisplayInScreen ->
                cacheTimeLoadedImage[it]?.let { timeLoadedImage ->
                    val timeMax = max(timeLoadedImage, timeDisplayInScreen)
                    // Example: shown at 1000, image loaded at 1300, now 1900, so the later time
                    // 1300 is 600 ms old, above 500, and the id becomes pending as fully
                    // displayed; with no image time nothing is marked.
                    if (now.time - timeMax > DISPLAY_TIME_THRESHOLD) {
                        logFullyDisplayedItems[it] = logFullyDisplayedItems[it] ?: false
                    }
                }
            }
        }
    }

    fun clearCache() {
        cacheTimeDisplayInScreen.clear()
        cacheTimeLoadedImage.clear()
    }

    fun didFinishImageLoading(productId: String?) {
        if (!enabled) return
        cacheTimeLoadedImage[productId ?: return] = Date().time
    }

    fun recordLog() {
        if (!enabled) return
        val displayedItems = logDisplayedItems.filterNot { it.value }.map { it.key }
        val fullyDisplayedItems = logFullyDisplayedItems.filterNot { it.value }.map { it.key }
        // No event is sent when nothing is pending, so idle screens produce no traffic.
        if (displayedItems.isNotEmpty() || fullyDisplayedItems.isNotEmpty()) {
            KarteUtils.sendEvent(
                "view_product_list",
                mapOf(
                    "view_name" to linkUrl,
                    "displayed_items" to displayedItems,
                    "fully_displayed_items" to fullyDisplayedItems
                )
            )
            displayedItems.forEach {
                logDisplayedItems[it] = true
                DbgLog.d(TAG, "$$$ $linkUrl: logDisplayedItems: $it")
            }
            fullyDisplayedItems.forEach {
                logFullyDisplayedItems[it] = true
                DbgLog.d(TAG, "$$$ $linkUrl: logFullyDisplayedItems: $it")
            }
        }
    }

    fun removeItem(productId: String?) {
        if (!enabled) return
        cacheTimeDisplayInScreen.remove(productId ?: return)
        cacheTimeLoadedImage.remove(productId)
    }

    fun updateListInScreen(visibleCellsInScreen: List<String>) {
        if (!enabled) return
        updateListInScreenInternal(visibleCellsInScreen)
    }
}
