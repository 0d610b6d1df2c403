/*
 * Routes login, registration and onboarding work between a remote data source, which handles
 * server calls, and a local data source, which handles values stored on the device. Most methods
 * forward directly to one source. getMember also stores the returned member through
 * MemberRepository and sends a refresh notification, but only on success. The no-argument
 * addBulkFavorites reads the favorite product ids kept on the device and uploads them. It clears
 * the stored string only after the server reports a true status. Email and social registration
 * both send the stored first-time value along with the request.
 */
package jp.co.es.laxus.onboarding

import android.content.Context
import jp.co.es.laxus.api.response.AddBulkFavoritesResponse
import jp.co.es.laxus.api.response.AvailableBagsIncludedResponse
import jp.co.es.laxus.api.response.LoginResponse
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.AppSettings
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PopupInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.CoroutineDispatcher

class LoginRepository(
    private val context: Context,
    private val remoteDataSource: LoginRemoteDataSource,
    private val localDataSource: LoginLocalDataSource,
    private val memberRepository: MemberRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {
    
    companion object {
        /**
         * Log tag for the DbgLog calls below, taken from the class's simple name.
         */
        private val TAG: String = LoginRepository::class.java.simpleName
    }

    // APP 設定
    suspend fun getAppSettings(): Result<AppSettings> {
        return remoteDataSource.getAppSettings()
    }

    // Member ID
    suspend fun getMemberIdBySocial(socialId: String, provider: OAuthProvider): Result<LoginResponse> {
        return remoteDataSource.getMemberIdBySocial(provider, socialId)
    }

    // Member 情報
    suspend fun getMember(memberId: String): Result<LoginResponse> {
        val result = remoteDataSource.getMember(memberId)
        // The exception check comes first, so getOrThrow on the next line cannot throw.
        if (result.exceptionOrNull() == null) {
            val response = result.getOrThrow()
            // The member is saved before the refresh notification is sent, so the stored member is
            // already updated when the notification goes out.
            memberRepository.saveMemberInfo(response.member)
            // 情報更新インテントを送信
            NotificationUtils.pushMemberInfoRefreshNotification(context)
        }
        // The same Result is returned in both cases, so a failure reaches the caller unchanged and
        // nothing is stored or announced.
        return result
    }

    // ユーザーのお気に入り設定を一括で save
    suspend fun addBulkFavorites() {
        // The pending ids are read from local storage once; an empty string means nothing is
        // waiting and the method returns before any network call.
        val productIdsString = favoriteProductIdsString
        DbgLog.d(TAG,"addBulkFavorites start productIdsString = $productIdsString")
        if (productIdsString.isEmpty() || productIdsString.isEmpty()) {
            DbgLog.d(TAG,"addBulkFavorites stop for productIdsString is empty")
            return
        }
        // Calls the overload that takes a string, which hands the ids to the remote source; this
        // is not recursion.
        val result = addBulkFavorites(productIdsString)
        DbgLog.d(TAG,"addBulkFavorites result = ${result.getOrNull()}")
        // getOrNull is null on failure, so a failed call and a false status both keep the stored
        // ids for a later attempt.
        if (result.getOrNull()?.status == true) {
            // clear the product ids string
            saveFavoriteProductIdsString("")
            DbgLog.d(TAG,"addBulkFavorites clear productIdsString = $favoriteProductIdsString")
        }
    }

    // ユーザーのお気に入り設定を一括で save
    suspend fun addBulkFavorites(productIdsString: String): Result<AddBulkFavoritesResponse> {
        return remoteDataSource.addBulkFavorites(productIdsString)
    }

    fun getLastPushPopTime(): Long {
        return localDataSource.getLastPushPopTime()
    }

    fun saveLastPushPopTime(data: Long) {
        return localDataSource.saveLastPushPopTime(data)
    }

    fun clearLastPushPopTime() {
        return localDataSource.clearLastPushPopTime()
    }

    // Popup
    suspend fun getPopup(popupName: String): Result<PopupInfo> {
        return remoteDataSource.getPopup(popupName)
    }

    // Get Favorite Available Bag Included
    suspend fun getFavoriteAvailableBagsIncluded(productIdsString: String): Result<AvailableBagsIncludedResponse> {
        return remoteDataSource.getFavoriteAvailableBagsIncluded(productIdsString)
    }

    // Push
    suspend fun getPush(token: String): Result<PanelInfo> {
        return remoteDataSource.getPush(token)
    }

    suspend fun forgetPassword(state: InputState): Result<LoginResponse> {
        // The !! throws NullPointerException when the state has no email, so callers must fill it
        // in first.
        val email = state.email!!
        return remoteDataSource.forgetPassword(email)
    }

    suspend fun loginEmail(state: InputState): Result<LoginResponse> {
        val email = state.email!!
        // Email and password must both be non-null here, or the call throws before any request is
        // made.
        val password = state.password!!
        return remoteDataSource.loginEmail(email, password)
    }

    suspend fun registerBySocial(state: InputState): Result<LoginResponse> {
        // Unlike the email methods, these fields are read without !! and passed to the remote
        // source as they are.
        val provider = state.provider
        val socialId = state.userId
        val email = state.email
        val name = state.displayName
        val pictureUrl = state.pictureUrl
        val website = state.websiteUrl
        // The first-time value stored on the device goes along with the registration, as it does
        // in registerEmail.
        val firstTime = localDataSource.getFirstTime()
        return remoteDataSource.registerBySocial(provider, socialId, email, name, pictureUrl, website, firstTime)
    }

    suspend fun registerEmail(state: InputState): Result<LoginResponse> {
        val email = state.email!!
        val password = state.password!!
        val firstTime = localDataSource.getFirstTime()
        return remoteDataSource.registerEmail(email, password, firstTime)
    }

    suspend fun updateLineLogin(state: InputState): Result<LoginResponse> {
        val lineUserId = state.userId
        val email = state.email
        val displayName = state.displayName
        val pictureUrl = state.pictureUrl
        // The state's websiteUrl field supplies the status message argument for this call.
        val statusMessage = state.websiteUrl
        return remoteDataSource.updateLineLogin(lineUserId, email, displayName, pictureUrl, statusMessage)
    }

    // APP Push ID
    suspend fun registerPushToken(deviceToken: String): Result<Void?> {
        return remoteDataSource.registerPushToken(deviceToken)
    }

    /**
     * Read fresh from local storage on every access, so it reflects any later createFirstTime
     * call.
     */
    val firstTime: String
        get() = localDataSource.getFirstTime()

    fun createFirstTime() {
        localDataSource.createFirstTime()
    }

    // The setter always marks onboarding as done; the assigned value is ignored
    var onboardingDone: Boolean
        get() = localDataSource.getOnboardingDone()
        set(enabled) {
            localDataSource.setOnboardingDone()
        }

    // The setter always marks the coach mark as done; the assigned value is ignored
    var coachmarkDone: Boolean
        get() = localDataSource.getCoachMarkDone()
        set(enabled) {
            localDataSource.setCoachMarkDone()
        }

    val returnUrlAfterRegister: String
        get() = localDataSource.getReturnUrlAfterRegister()

    fun saveReturnUrlAfterRegister(url: String) {
        localDataSource.saveReturnUrlAfterRegister(url)
    }

    val returnPageTypeAfterRegister: String
        get() = localDataSource.getReturnPageTypeAfterRegister()

    fun saveReturnPageTypeAfterRegister(pageTypeStr: String) {
        localDataSource.saveReturnPageTypeAfterRegister(pageTypeStr)
    }

    /**
     * Read from local storage on each access, alongside the stored return URL and page type above.
     */
    val returnAfterRegisterFlag: Boolean
        get() = localDataSource.getReturnAfterRegisterFlag()

    fun saveReturnAfterRegisterFlag(enable: Boolean) {
        localDataSource.saveReturnAfterRegisterFlag(enable)
    }
    
    fun getPushCheckStart(): Boolean {
        return localDataSource.getPushCheckStart()
    }
    
    fun savePushCheckStart(data: Boolean) {
        localDataSource.savePushCheckStart(data)
    }
    
    // Remote Data
    suspend fun refreshAccessToken(): String {
        return remoteDataSource.refreshAccessToken()
    }

     // Favorite product id strings
    val favoriteProductIdsString: String
        get() = localDataSource.getFavoriteProductIdsString()

    /**
     * Overwrites the whole stored string; addBulkFavorites passes an empty string here after a
     * successful upload.
     */
    fun saveFavoriteProductIdsString(productIdsString: String) {
        localDataSource.saveFavoriteProductIdsString(productIdsString)
    }

    suspend fun getTalkCount(): Result<Int> {
        return remoteDataSource.getTalkCount()
    }
    
    suspend fun karteIdentify(): Result<Map<String, Any?>> {
        return remoteDataSource.karteIdentify()
    }

}
