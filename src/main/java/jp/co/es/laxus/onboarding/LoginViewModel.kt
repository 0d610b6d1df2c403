/*
 * Drives the login, registration and onboarding screens by passing each sign-in method (email,
 * LINE, Google, Yahoo, Facebook) to its use case and returning that use case's LoginResult to the
 * caller. Screens observe four StateFlows: general member UI state, social-login input state, app
 * settings and the bulk-favorites check. Most suspend calls set the loading flag before the work
 * and clear it after. Each use case receives the current `from` value, so `setFrom` should run
 * before any login or register call. Persisted flags, return targets and favorite IDs are read and
 * written straight through LoginRepository.
 */
package jp.co.es.laxus.onboarding

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.login.LoginResult as FacebookLoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.linecorp.linesdk.auth.LineLoginResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.AddBulkFavoritesResponse
import jp.co.es.laxus.api.response.AvailableBagsIncludedResponse
import jp.co.es.laxus.api.response.LoginResponse
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.AppSettings
import jp.co.es.laxus.models.entity.OAuthProvider
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    application: Application,
    private val repository: LoginRepository,
    private val memberRepository: MemberRepository,
    private val emailUseCase: LoginEmailUseCase,
    private val lineUseCase: LoginLineUseCase,
    private val googleUseCase: LoginGoogleUseCase,
    private val yahooUseCase: LoginYahooUseCase,
    private val facebookUseCase: LoginFacebookUseCase,
) : AndroidViewModel(application) {

    /**
     * Holds isLoading, from and pageType; setLoading, setFrom and setFromPageType each replace one
     * field with copy, so the other two keep their values.
     */
    private val _uiState = MutableStateFlow(MemberUiState())
    val uiState: StateFlow<MemberUiState> = _uiState
    /**
     * Written only by updateSocialUi, so any result other than RequirePassword or RequireEmail
     * leaves the previous input state in place.
     */
    private val _socialUiState = MutableStateFlow(InputState())
    val socialUiState: StateFlow<InputState> = _socialUiState
    private val _appSettingsUiState = MutableStateFlow(AppSettingsState())
    val appSettingsUiState: StateFlow<AppSettingsState> = _appSettingsUiState
    private val _bulkFavoritesState = MutableStateFlow(BulkFavoritesState())
    val bulkFavoritesState: StateFlow<BulkFavoritesState> = _bulkFavoritesState

    var coachmarkDone: Boolean
        get() = repository.coachmarkDone
        // Only marks as done; the passed value is ignored.
        set(value) {
            repository.coachmarkDone = true
        }

    /**
     * Read from the repository on every access; nothing is cached here, so a value saved through
     * saveFavoriteProductIds shows up on the next read.
     */
    val favoriteProductIdsString: String
        get() = repository.favoriteProductIdsString

    val returnAfterRegisterFlag: Boolean
        get() = repository.returnAfterRegisterFlag
    val returnUrlAfterRegister: String
        get() = repository.returnUrlAfterRegister
    val returnPageTypeAfterRegister: String
        get() = repository.returnPageTypeAfterRegister

    var onboardingDone: Boolean
        get() = repository.onboardingDone
        // Only marks as done; the passed value is ignored.
        set(value) {
            repository.onboardingDone = true
        }

    private val loading: Boolean
        get() = _uiState.value.isLoading

    private suspend fun getAppSettings(): Result<AppSettings> =
        repository.getAppSettings()
    /**
     * A failed Result gives every flag false and an empty brandSelectUrl, and it also persists
     * false as the return-after-register flag. A success with enableReturnAfterRegister true
     * stores true, so returnAfterRegisterFlag follows the latest settings.
     */
    private fun setAppSettings(appSettings: Result<AppSettings>) {
        DbgLog.d(TAG, "setAppSettings appSettings = ${appSettings.getOrNull()}")
        _appSettingsUiState.value = AppSettingsState(
            isRegisterRequired = appSettings.getOrNull()?.requireRegister ?: false,
            isSkipTutorial = appSettings.getOrNull()?.skipTutorial ?: false,
            isSkipBrandSelect = appSettings.getOrNull()?.skipBrandSelect ?: false,
            brandSelectUrl = appSettings.getOrNull()?.brandSelectUrl ?: "",
            isEnableReturnAfterRegister = appSettings.getOrNull()?.enableReturnAfterRegister ?: false,
        )
        DbgLog.d(TAG, "_appSettingsState = ${_appSettingsUiState.value}")
        saveReturnAfterRegisterFlag(appSettings.getOrNull()?.enableReturnAfterRegister ?: false)
        DbgLog.d(TAG, "getReturnAfterRegisterFlag = $returnAfterRegisterFlag")
    }
    /**
     * A single boolean, not a counter: if two wrapped calls overlap, the first to finish sets
     * isLoading to false while the other is still running.
     */
    private fun setLoading(value: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = value)
    }
    /**
     * Copies the state carried by a result that needs more user input, such as a password or
     * email, so the social form can be filled in from it.
     */
    private fun updateSocialUi(result: LoginResult) {
        if (result is LoginResult.RequirePassword) _socialUiState.value = result.state
        else if (result is LoginResult.RequireEmail) _socialUiState.value = result.state
    }
    suspend fun addBulkFavorites(productIdsString: String): Result<AddBulkFavoritesResponse> {
        return repository.addBulkFavorites(productIdsString)
    }
    /**
     * Unlike registerOrLoginByLine, this call passes no `from` value and does not update
     * socialUiState.
     */
    suspend fun associateWithLineId(authResult: LineLoginResult): LoginResult {
        setLoading(true)
        val result = lineUseCase.associateWithLineId(authResult)
        setLoading(false)
        return result
    }
    /**
     * This call does not touch the loading flag.
     */
    suspend fun checkFavoriteAvailableBagsIncluded(productIdsString: String) {
        // `isAvailableBagsIncluded` stays null when the request fails or the response carries no value.
        _bulkFavoritesState.value = BulkFavoritesState(
            isAvailableBagsIncluded = repository.getFavoriteAvailableBagsIncluded(productIdsString).getOrNull()?.included,
        )
    }
    /**
     * The analytics events run only the first time, while onboardingDone is still false. The extra
     * "login_from_top" progress is sent only when `from` is empty. The activity is closed later,
     * inside a coroutine, not before this method returns.
     */
    fun finishOnboarding(activity: Activity) {
        if (!onboardingDone) {
            AnalyticsUtils.sendEvent("010_lp_end")
            KarteUtils.sendTutorialProgress2(999, null, null)
            if (uiState.value.from.isEmpty())
                KarteUtils.sendTutorialProgress2(0, null, "login_from_top")
            onboardingDone = true
        }
        viewModelScope.launch {
            // The favorite-changed and badge notifications are sent only for a logged-in member,
            // and both finish before the activity is closed.
            if (memberRepository.isMemberLogined()) {
                NotificationUtils.cellFavoriteChanged(context)
                NotificationUtils.sendPushBadge(context)
            }
            activity.finish()
        }
    }
    suspend fun forgetPassword(state: InputState): Result<LoginResponse> {
        setLoading(true)
        val result = repository.forgetPassword(state)
        setLoading(false)
        return result
    }
    suspend fun getFavoriteAvailableBagsIncluded(productIdsString: String): Result<AvailableBagsIncludedResponse> {
        return repository.getFavoriteAvailableBagsIncluded(productIdsString)
    }
    suspend fun getMember(memberId: String): Result<LoginResponse> {
        setLoading(true)
        val result = repository.getMember(memberId)
        setLoading(false)
        return result
    }
    /**
     * Until this completes, appSettingsUiState holds a default AppSettingsState.
     */
    suspend fun initializeAppSettings() {
        setAppSettings(getAppSettings())
    }
    /**
     * Uses the use case's combined register-or-login path; registerEmail calls the register-only
     * path instead.
     */
    suspend fun loginEmail(state: InputState): LoginResult {
        setLoading(true)
        val result = emailUseCase.registerOrLogin(state, uiState.value.from)
        setLoading(false)
        return result
    }
    suspend fun refreshAccessToken(): String {
        return repository.refreshAccessToken()
    }
    /**
     * Only LINE and FACEBOOK reach a use case. Any other provider, for example GOOGLE, returns
     * LoginResult.NoData without a network call, although the loading flag still turns on and off.
     */
    suspend fun registerBySocial(state: InputState): LoginResult {
        setLoading(true)
        val result = when (state.provider){
            OAuthProvider.LINE -> lineUseCase.register(state, uiState.value.from)
            OAuthProvider.FACEBOOK -> facebookUseCase.register(state, uiState.value.from)
            else -> LoginResult.NoData
        }
        setLoading(false)
        return result
    }
    suspend fun registerEmail(state: InputState): LoginResult {
        setLoading(true)
        val result = emailUseCase.register(state, uiState.value.from)
        setLoading(false)
        return result
    }
    suspend fun registerOrLoginByFacebook(loginResult: FacebookLoginResult): LoginResult {
        setLoading(true)
        val result = facebookUseCase.registerOrLogin(loginResult, uiState.value.from)
        // Runs before loading is cleared, so the social input state is already set when observers
        // see isLoading become false.
        updateSocialUi(result)
        setLoading(false)
        return result
    }
    suspend fun registerOrLoginByGoogle(account: GoogleSignInAccount): LoginResult {
        setLoading(true)
        val result = googleUseCase.registerOrLogin(account, uiState.value.from)
        updateSocialUi(result)
        setLoading(false)
        return result
    }
    suspend fun registerOrLoginByLine(authResult: LineLoginResult): LoginResult {
        setLoading(true)
        val result = lineUseCase.registerOrLogin(authResult, uiState.value.from)
        updateSocialUi(result)
        setLoading(false)
        return result
    }
    suspend fun registerOrLoginByYahoo(authorizedIntent: Intent): LoginResult {
        setLoading(true)
        val result = yahooUseCase.registerOrLogin(authorizedIntent, uiState.value.from)
        updateSocialUi(result)
        setLoading(false)
        return result
    }
    fun saveFavoriteProductIds(productIdsString: String) {
        repository.saveFavoriteProductIdsString(productIdsString)
    }
    /**
     * Also called by setAppSettings, so a later initializeAppSettings overwrites a value set here.
     */
    fun saveReturnAfterRegisterFlag(enable: Boolean) {
        repository.saveReturnAfterRegisterFlag(enable)
    }
    fun saveReturnPageTypeAfterRegister(pageTypeStr: String) {
        repository.saveReturnPageTypeAfterRegister(pageTypeStr)
    }
    fun saveReturnUrlAfterRegister(url: String) {
        repository.saveReturnUrlAfterRegister(url)
    }
    /**
     * Each use case call reads `from` when it starts, so a change made here affects only later
     * calls.
     */
    fun setFrom(from: String) {
        _uiState.value = _uiState.value.copy(from = from)
    }
    fun setFromPageType(type: PageType) {
        _uiState.value = _uiState.value.copy(pageType = type)
    }
    /**
     * Reads the repository flag directly and sets it itself, so a later finishOnboarding skips its
     * first-run events. The event here uses step 11 with "skip".
     */
    fun skipOnboarding() {
        if (!repository.onboardingDone) {
            KarteUtils.sendTutorialProgress2(11, "skip", null)
            repository.onboardingDone = true
        }
    }
    companion object {
        /**
         * Log tag used by the DbgLog calls in setAppSettings.
         */
        private val TAG = LoginViewModel::class.java.simpleName
    }
}
