/*
 * Holds the photo-picker state for coordinates, built from the repository's media list, and keeps
 * that list current. On creation, a coroutine in viewModelScope loads photos once. It then
 * registers a MediaStore ContentObserver and reloads after each change signal until the scope is
 * cancelled, and unregisters in finally. uiState combines the load result, photos added locally
 * through addPhoto and the bucket chosen with setTargetBucket into one CoordUiState. That state is
 * started eagerly.
 */
package jp.co.es.laxus.coordinates

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.es.laxus.compose.context
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CoordViewModel @Inject constructor(
    application: Application,
    private val repository: CoordRepository
) : AndroidViewModel(application) {
    /**
     * Null means not loaded yet, and a failed Result means the load threw; uiState maps these to
     * the empty and error states.
     */
    private val _mediaItems = MutableStateFlow<Result<List<PhotoItem>>?>(null)
    private val _targetBucket = MutableStateFlow<BucketItem?>(null)

    init {
        viewModelScope.launch {
            loadPhotos()

            // MediaProviderの画像変化のイベントをContentObserverで受け取り、Channelに流す
            val channel = Channel<Unit>(Channel.CONFLATED)
            val handler = Handler(Looper.getMainLooper())
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    channel.trySend(Unit)
                }
            }
            // 画像の変化を監視する
            DbgLog.d(TAG, "observer: registerContentObserver")
            // Passing true also reports changes to individual image URIs below the collection URI.
            this@CoordViewModel.context.contentResolver
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
            try {
                val iterator = channel.iterator()
                // hasNext suspends until a signal arrives; the channel is never closed here, so
                // the loop ends only by cancellation when the view model is cleared.
                while (iterator.hasNext()) {
                    iterator.next()
                    DbgLog.d(TAG, "observer: onChanged")
                    // 変化があれば画像リストをリロードする
                    loadPhotos()
                }
            } finally {
                // Runs on cancellation, so the observer does not outlive the view model.
                DbgLog.d(TAG, "observer: unregisterContentObserver")
                this@CoordViewModel.context.contentResolver
                    .unregisterContentObserver(observer)
            }
        }
    }

    /**
     * Groups by bucketId in first-seen order, naming each bucket from its first item; for items in
     * buckets A, B, A the result is [A with 2 items, B with 1].
     */
    private fun itemsToBuckets(allItems: List<PhotoItem>): List<BucketItem>  {
        val buckets: ArrayList<BucketItem> = ArrayList()
        allItems.forEach {
            var bucket: BucketItem? = buckets.find { bucket -> bucket.id == it.bucketId}
            if (bucket == null) {
                buckets.add(BucketItem(it.bucketId, it.bucketName, mutableListOf(it)))
            } else {
                bucket.items.add(it)
            }
        }
        return buckets
    }

    /**
     * URIs added through addPhoto are shown ahead of the media items and are not replaced by
     * reloads.
     */
    private val _photoItems = MutableStateFlow<List<PhotoItem>>(ArrayList())
    val uiState: StateFlow<CoordUiState> = combine(_mediaItems, _photoItems, _targetBucket) { mediaItems, additionalItems, targetBucket ->
        if (mediaItems == null) {
            // 画像取得前
            CoordUiState()
        } else if (mediaItems.isFailure) {
            // メディア読み込みに失敗
            CoordUiState(isError = true)
        } else {
            val mediaItemsList = mediaItems.getOrNull() ?: listOf()
            // With a bucket chosen, the items come from the BucketItem that was passed in, not
            // from the reloaded list, while allSize still counts every media item.
            if (targetBucket == null) {
                // Bucket未選択の状態
                CoordUiState(
                    items = additionalItems + mediaItemsList,
                    allSize = mediaItemsList.size,
                    allBuckets = itemsToBuckets(mediaItemsList)
                )
            } else {
                // Bucket選択中の状態
                CoordUiState(
                    items = additionalItems + targetBucket.items,
                    allSize = mediaItemsList.size,
                    targetBucket = targetBucket,
                    allBuckets = itemsToBuckets(mediaItemsList)
                )
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CoordUiState()
    )

    private suspend fun loadPhotos()
    {
        // Assigning a new value re-runs the combine and emits a fresh uiState.
        _mediaItems.value = repository.loadPhotos()
    }

    fun addPhoto(uri: Uri) {
        // 選択画像をリストの先頭に一時的に追加する
        val photoItems = _photoItems.value.toMutableList()
        // The list is copied and then assigned because StateFlow emits only when the new value
        // differs by equals, which an in-place change would not produce.
        photoItems.add(0, PhotoItem(uri = uri))
        _photoItems.value = photoItems
    }

    /**
     * Passing null clears the selection and returns to showing all media.
     */
    fun setTargetBucket(bucket: BucketItem?) {
        _targetBucket.value = bucket
    }

    companion object {
        private val TAG = CoordViewModel::class.java.simpleName
    }

}
