/*
 * Gives the UI access to the bag animation settings held in MainPagerRepository, passing each read
 * and write straight through with no state of its own. It also fetches recommendations through a
 * recommend repository that is created lazily. refreshAwsRecommendList copies only Success results
 * from that repository's state into awsRecommendList, which screens collect.
 */
package jp.co.es.laxus.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.recommend.AwsRecommendListResponse
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class BagAnimationViewModel @Inject constructor(
    application: Application,
    private val repository: MainPagerRepository
) : AndroidViewModel(application) {

    private val TAG = BagAnimationViewModel::class.java.simpleName

    fun checkIfBagAnimationIntervalChanged(newInterval: Long): Boolean {
        return repository.checkIfBagAnimationIntervalChanged(newInterval)
    }

    fun getBagAnimationInterval(): Long {
        return repository.bagAnimationInterval
    }

    fun getBagAnimationSetting(): Boolean {
        return repository.bagAnimationSetting
    }

    val isBagAnimationPeriodOver: Boolean
        get() = repository.isBagAnimationPeriodOver()

    fun printDebugBagAnimation() {
        return repository.printDebugBagAnimation()
    }

    fun setBagAnimationInterval(interval: Long) {
        repository.bagAnimationInterval = interval
    }

    fun setBagAnimationPeriodStart(time: Long) {
        return repository.setBagAnimationPeriodStart(time = time)
    }

    fun setBagAnimationSetting(value: Boolean) {
        repository.bagAnimationSetting = value
    }

    fun setBagAnimationPeriodStart() {
        return repository.setBagAnimationPeriodStart()
    }

    /**
     * Created on first access from the application; the only access is in refreshAwsRecommendList,
     * so no instance exists before the first refresh.
     */
    private val awsRecommendRepository by lazy {
        AwsRecommendRepositoryModule.getAwsRecommendRepository(application)
    }

    /**
     * Starts as Async.Failure and is only ever overwritten with a Success value, so a later
     * Failure or other state leaves the previous value in place.
     */
    private val _awsRecommendList = MutableStateFlow<Async<Result<AwsRecommendListResponse>>>(Async.Failure)
    val awsRecommendList: StateFlow<Async<Result<AwsRecommendListResponse>>> = _awsRecommendList

    /**
     * Returns the Success Result's isSuccess flag, true for Async.Failure and false for any other
     * state; for example, a Success holding a failed Result returns false but is still published.
     */
    suspend fun refreshAwsRecommendList(productInfo: ProductInfo): Boolean {
        DbgLog.d(TAG, "refreshAwsRecommendList")
        awsRecommendRepository.refreshAwsRecommendList(productInfo)
        // Read right after the suspend call returns, so the outcome depends on that call having
        // updated recommendListResponse before it returns.
        val value = awsRecommendRepository.recommendListResponse.value
        DbgLog.d(TAG, "refreshAwsRecommendList value=$value")
        var ret = false
        when(value) {
            is Async.Success -> {
                ret = value.data.isSuccess
                _awsRecommendList.value = value
            }
            is Async.Failure -> {
                ret = true
            }
            else -> {
                // Do nothing.
            }
        }
        DbgLog.d(TAG, "refreshAwsRecommendList end _awsRecommendList=${_awsRecommendList.value}")
        return ret
    }

}
