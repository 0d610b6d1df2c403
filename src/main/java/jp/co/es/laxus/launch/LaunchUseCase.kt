/*
 * Runs the launch-time loading for the main screen. getPageData starts one coroutine in the
 * external scope that hides the navigation bar, identifies a logged-in member, bulk-registers
 * favorites, loads the page list, acts on any pending post-registration redirect, refreshes
 * favorites and time sales, then shows the bar again. The steps run one after another in that
 * coroutine, and getPageData does not read the Boolean results of postIdentify and getPageList, so
 * later steps still run after a reported failure. Failures go through showErrorDialog, which logs
 * to Firebase and opens FatalErrorMessageActivity.
 */
package jp.co.es.laxus.launch

import android.content.Context
import android.content.Intent
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.favorites.FavoriteRepository
import jp.co.es.laxus.home.FatalErrorMessageActivity
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.MainPagerRepository
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.models.entity.NonFatalException
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.onboarding.LoginRepository
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @param memberRepository メンバー関連のリポジトリ
 * @param mainPagerRepository ページ情報のリポジトリ
 * @param favoriteRepository お気に入り関連のリポジトリ
 * @param externalScope アプリケーションスコープで処理を完了するCoroutineScope
 * @param ioDispatcher IO処理用のCoroutineDispatcher
 */
class LaunchUseCase(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    private val mainPagerRepository: MainPagerRepository,
    private val favoriteRepository: FavoriteRepository,
    private val externalScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) {
    companion object {
        private val TAG = LaunchUseCase::class.java.simpleName
    }

    /**
     * お気に入り一括登録API
     */
    private suspend fun addBulkFavorites() {
        // Guests skip the repository call entirely, so bulk registration is only attempted for a
        // logged-in member.
        if (!MemberInfoUtil.isMemberLogined()) return

        loginRepository.addBulkFavorites()
    }

    // 情報登録(マイページ等)後のリダイレクト
    private fun checkReturnAfterRegister() {
        // ログインしていない場合
        if (!MemberInfoUtil.isMemberLogined()) {
            return
        }

        DbgLog.d(TAG, "checkReturnAfterRegister context = $context")
        // 取得
        val pageTypeStr = loginRepository.returnPageTypeAfterRegister
        val pageType = PageType.toType(pageTypeStr)
        // 破棄
        val emptyStr = PageType.EMPTY.toString()
        // The stored page type is cleared before it is acted on, so the redirect is consumed once;
        // a later launch redirects again only if something saves a new type.
        loginRepository.saveReturnPageTypeAfterRegister(emptyStr)
        // 取得
        val enable = loginRepository.returnAfterRegisterFlag
        DbgLog.d(TAG, "checkReturnAfterRegister enable = $enable")
        DbgLog.d(TAG, "checkReturnAfterRegister pageType = $pageType")
        // The page type is cleared whether or not the flag is set, but a button is pressed only
        // when the flag is true. If MainActivity.instance or its toolbar is null, the ?. chain
        // does nothing and the redirect is lost, since the type was already cleared.
        if (enable) {
            when (pageType) {
                PageType.MYPAGE -> {
                    // マイページ
                    MainActivity.instance?.toolbar?.doButtonProcess(ButtonType.MYPAGE)
                }
                PageType.FAVORITE -> {
                    // お気に入り
                    MainActivity.instance?.toolbar?.doButtonProcess(ButtonType.FAVORITES)
                }
                PageType.FRIEND -> {
                    // トモチケ
                    MainActivity.instance?.toolbar?.doButtonProcess(ButtonType.FRIEND)
                }
                // The stored URL is read and then cleared in the same order as the page type; an
                // empty URL opens nothing.
                PageType.RESERVE -> {
                    // 取得
                    val returnUrl = loginRepository.returnUrlAfterRegister
                    // 破棄
                    loginRepository.saveReturnUrlAfterRegister("")
                    DbgLog.d(TAG, "checkReturnAfterRegister returnUrl = $returnUrl")
                    if (returnUrl.isNotEmpty()) {
                        SinglePgFmtUtils.setupOverWebViewFmt(returnUrl)
                    }
                }
                PageType.TALK -> {
                    // トーク
                    MainActivity.instance?.toolbar?.doButtonProcessTalk()
                }
                else -> {
                    // nop
                }
            }
        }
    }

    /**
     * Categories are refreshed fully before products, because both calls suspend in sequence.
     */
    private suspend fun getFavoriteCategories() {
        DbgLog.d(TAG, "getFavoriteCategories start")
        favoriteRepository.refreshCategories()
        favoriteRepository.refreshProducts()
        DbgLog.d(TAG, "getFavoriteCategories end")
    }

    /**
     * ページ一覧取得
     */
    private suspend fun getPageList(): Boolean {
        DbgLog.d(TAG, "getPageList start")
        // The outcome is read from pageListResponse after the refresh suspends, not from a return
        // value.
        mainPagerRepository.refreshPageList()
        val pageListRes = mainPagerRepository.pageListResponse.value
        var result = false
        // Success yields the payload's isSuccess; Failure counts as true; any other Async state
        // leaves false. For example, Success whose data has isSuccess false gives false and opens
        // the error dialog.
        when (pageListRes) {
            is Async.Success -> {
                val resultPageList = pageListRes.data
                result = resultPageList.isSuccess
            }
            is Async.Failure -> {
                result = true
            }
            else -> {}
        }

        if (!result) {
            showErrorDialog(
                logMessage = "getPageList error",
                error = null,
                dialogTitle = context.getString(R.string.dialogmsg_confirm),
                dialogMessage = context.getString(R.string.error_common),
                buttonText = context.getString(R.string.dialogmsg_ok)
            )
        }

        DbgLog.d(TAG, "getPageList end success=$result")
        return result
    }

    // タイムセール一覧取得
    private suspend fun getTimeSaleList() {
        DbgLog.d(TAG, "getTimeSaleList start")
        // Fetched twice in sequence, once with the default argument and once with 1.
        mainPagerRepository.getTimeSaleList()
        mainPagerRepository.getTimeSaleList(1)
        DbgLog.d(TAG, "getTimeSaleList end")
    }

    // Karte Identify
    private suspend fun postIdentify(): Boolean {
        DbgLog.d(
            TAG,
            "postIdentify start"
        )
        // A guest has nothing to identify, so true is returned without a network call.
        if (!MemberInfoUtil.isMemberLogined()) {
            DbgLog.d(TAG, "postIdentify is not logged in")
            return true
        }
        // A second login check through the repository; if it disagrees, false is returned with no
        // dialog.
        if (!memberRepository.isMemberLogined()) {
            return false
        }
        val identifyResult = loginRepository.karteIdentify()
        // On success, the member_class attribute is read as a Double and truncated, so 2.0 becomes
        // 2, and a missing or non-Double value gives 0. A missing email gives an empty string. The
        // updated MemberInfo is then saved. On failure the error dialog opens, yet the method
        // still returns true.
        identifyResult.fold(
            onSuccess = {
                val attribute = it
                val info: MemberInfo = memberRepository.getMemberInfo()
                val appSettings = mainPagerRepository.bagAnimationSetting

                // Karte Identify
                val user = mapOf(
                    "user_id" to info.memberId,
                    "is_animation_on" to appSettings,
                    "member_type" to info.memberType
                )
                KarteUtils.identify(info.memberId, attribute, user)
                AnalyticsUtils.identify(info.memberId, attribute)

                // 会員識別情報の更新
                info.memberClass = (attribute["member_class"] as? Double)?.toInt() ?: 0
                info.email = attribute["email"] as? String ?: ""
                memberRepository.saveMemberInfo(info)
            },
            onFailure = {
                showErrorDialog(
                    logMessage = "postIdentify Error",
                    error = it,
                    dialogTitle = context.getString(R.string.dialogmsg_confirm),
                    dialogMessage = context.getString(R.string.error_common),
                    buttonText = context.getString(R.string.dialogmsg_ok)
                )
            }
        )

        DbgLog.d(TAG, "postIdentify end")
        return true
    }

    /**
     * The defaults match the values every caller here passes explicitly.
     */
    private fun showErrorDialog(
        logMessage: String? = null,
        error: Throwable? = null,
        dialogTitle: String = context.getString(R.string.dialogmsg_confirm),
        dialogMessage: String = context.getString(R.string.error_common),
        buttonText: String = context.getString(R.string.dialogmsg_ok)
    ) {
        DbgLog.e(TAG, "error: $logMessage", error)
        FirebaseUtils.logMessage(logMessage ?: "")
        // With no Throwable, a NonFatalException built from the log message is recorded, so each
        // call still reports an exception.
        FirebaseUtils.recordException(error ?: NonFatalException(logMessage))

        val builder = Intent(context, FatalErrorMessageActivity::class.java).apply {
            putExtra("dialogTitle", dialogTitle)
            putExtra("dialogMessage", dialogMessage)
            putExtra("buttonText", buttonText)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(builder)
    }

    suspend fun getPageData() {
        // launch returns at once, so getPageData finishes before the loading does. Because the
        // work runs in externalScope, it is not cancelled with the caller's scope.
        externalScope.launch {
            // The bar stays hidden from this point until the final step shows it again.
            MainActivity.instance?.toggleNaviBarVisibility(false)
            postIdentify()
            // Runs before the page list and the favorites are fetched, so both show the added bags.
            addBulkFavorites()
            getPageList()
            // Runs after getPageList within the same coroutine.
            checkReturnAfterRegister()
            getFavoriteCategories()
            getTimeSaleList()
            MainActivity.instance?.toggleNaviBarVisibility(true)
        }
    }

}
