/*
 * Hosts the onboarding sign-up and sign-in screens as a Compose view, and turns the SignInEvent
 * values they emit into navigation, dialogs and login calls. The LINE, Google, Facebook and Yahoo
 * logins and the notification permission request each reach a coroutine through a rendezvous
 * Channel. The coroutine starts the external flow and suspends in receive until an activity-result
 * callback, the Facebook callback or onNewIntent sends the outcome. Successful logins end in the
 * notification branch, which either opens a permission screen or finishes onboarding through the
 * activity-scoped LoginViewModel. onCreateView must run before processSignInEvent, because it
 * assigns viewModel.
 */
package jp.co.es.laxus.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult as FbLoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.launch.LaunchViewModel
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class RegisterChannelListFragment : Hilt_RegisterChannelListFragment() {
    companion object {
        private val TAG = RegisterChannelListFragment::class.java.simpleName

        /**
         * Route strings for the Compose navigation graph that processSignInEvent navigates to; the
         * signup and signin routes are also used as the start destination in onCreateView.
         */
        const val onboarding_signup_top = "onboarding/signup_top"
        const val onboarding_associate_with_line = "onboarding/associate_with_line"
        const val onboarding_signup_email = "onboarding/signup_email"
        const val onboarding_signin_email = "onboarding/signin_email"
        const val onboarding_permit_notification = "onboarding/permit_notification"
        const val onboarding_permit_notification_without_alert = "onboarding/permit_notification_without_alert"
        const val onboarding_show_term = "onboarding/show_term"
        const val onboarding_show_privacy = "onboarding/show_privacy"
        const val onboarding_login_forget = "onboarding/login_forget"
        /**
         * Used as a route prefix: the ForgetPassword branch appends "/" and the entered email, so
         * the graph must declare this route with a trailing path argument.
         */
        const val onboarding_login_forget_sent_email = "onboarding/ogin_forget_sent_email"
        const val onboarding_signup_line = "onboarding/signup_line"
        const val onboarding_signup_facebook = "onboarding/signup_facebook"
    }

    /**
     * Scoped to this fragment, unlike viewModel, which comes from the activity; it is used only to
     * load page data after a successful login.
     */
    internal val launchViewModel by viewModels<LaunchViewModel>()
    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so every fragment of the
     * same activity shares one instance; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel
    /**
     * These three are filled from the fragment arguments in onCreate; the defaults stand when a
     * key is missing or there are no arguments.
     */
    private var from: String = ""
    private var actionMode: Int = -1
    private var fromPageType: PageType = PageType.EMPTY

    /**
     * Resolves to null when the host activity does not implement ProgressInterface, so callers
     * must handle a null progress.
     */
    internal val progress by lazy {
        (activity as? ProgressInterface)?.progressInst
    }

    private val mMemberIdDidSaveReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Rendezvous channel with no buffer: trySend from the result callback delivers only while
     * associateWithLine or the LINE button coroutine is suspended in receive, and otherwise the
     * result is dropped.
     */
    private val lineWaitChannel = Channel<LineLoginResult>()
    /**
     * Registered as a property initializer so registration happens during construction, before the
     * fragment reaches STARTED as the Activity Result API requires.
     */
    private val startIntentRegisterLine =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            val lineLoginResult = LineLoginApi.getLoginResultFromIntent(result.data)
            lineWaitChannel.trySend(lineLoginResult)
        }

    /**
     * Carries null for every failure case (no result intent, or an ApiException from the task),
     * which the Google branch treats as a silent stop.
     */
    private val googleWaitChannel = Channel<GoogleSignInAccount?>()
    private val startIntentRegisterGoogle =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            val intent = result.data
            if (intent != null) {
                val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(intent)
                // getResult throws ApiException for a cancelled or failed sign-in; runCatching
                // maps that to null instead of letting it escape the callback.
                runCatching {
                    task.getResult(ApiException::class.java)
                }.fold(
                    onSuccess = { account -> googleWaitChannel.trySend(account) },
                    onFailure = { googleWaitChannel.trySend(null) },
                )
            } else {
                googleWaitChannel.trySend(null)
            }
        }

    /**
     * Fed only by onNewIntent, because the Yahoo flow returns through a new intent to the activity
     * instead of an activity result.
     */
    private val yahooWaitChannel = Channel<Intent>()

    /**
     * Null means the Facebook login was cancelled or failed; the button callback sends either the
     * result or null.
     */
    internal val facebookWaitChannel = Channel<FbLoginResult?>()
    /**
     * Receives results only because onActivityResult forwards them to it; without that forwarding
     * the LoginButton callback never fires and the Facebook coroutine stays suspended.
     */
    private val faceBookCallbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Never added to a layout; it is created lazily on first use (which needs an attached context)
     * and clicked by code to start the Facebook login with email and public_profile permissions.
     */
    private val facebookLogin: LoginButton by lazy {
        val logbtn = LoginButton(requireContext())
        logbtn.apply {
            setPermissions("email", "public_profile")
            registerCallback(
                faceBookCallbackManager,
                object : FacebookCallback<FbLoginResult> {
                    override fun onCancel() {
                        facebookWaitChannel.trySend(null)
                    }

                    override fun onError(exp: FacebookException) {
                        facebookWaitChannel.trySend(null)
                    }

                    override fun onSuccess(res: FbLoginResult) {
                        facebookWaitChannel.trySend(res)
                    }
                },
            )
        }
    }

    /**
     * Holds the result of the POST_NOTIFICATIONS request for the BUTTON_PERMIT_NOTIFICATION
     * coroutine, with true when granted.
     */
    private val permissionWaitChannel: Channel<Boolean> = Channel<Boolean>()

    /**
     * Only launched inside an SDK_INT check for API 33 or higher, where POST_NOTIFICATIONS is a
     * runtime permission.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            permissionWaitChannel.trySend(isGranted)
        }

    /**
     * Links a LINE account to the member who is already logged in. A LINE cancel or failure closes
     * the activity; a server failure or an empty memberId shows an error dialog whose OK button
     * restarts the whole link flow.
     */
    internal fun associateWithLine() {
        viewModel.viewModelScope.launch {
            startIntentRegisterLine.launch(LoginLineUseCase.getLineLoginIntent(requireContext()))
            val result = lineWaitChannel.receive()
            if (result.responseCode == LineApiResponseCode.SUCCESS) {
                // Only Success and Failure are handled; any other LoginResult does nothing and
                // leaves the user on the current screen.
                when (val loginResult = viewModel.associateWithLineId(result)) {
                    is LoginResult.Success -> {
                        val response = loginResult.response
                        // A Success response can still carry an empty memberId; that counts as a
                        // failure and shows the server's message.
                        if (response.member.memberId.isEmpty()) {
                            showErrorDialog(response.message) {
                                associateWithLine()
                            }
                        } else {
                            // Suspends until the success dialog is dismissed, so the webview
                            // reload notice and finish() happen only after the user closes it.
                            showSuccessDialog()
                            NotificationUtils.notifyWebviewReload(
                                requireContext(),
                                1,
                            )
                            activity?.finish()
                        }
                    }
                    is LoginResult.Failure -> {
                        showErrorDialog(loginResult.exception.message) {
                            associateWithLine()
                        }
                    }
                    else -> {}
                }
            } else {
                DbgLog.e(TAG, "LINE Login Failed or Canceled by user!!")
                activity?.finish()
            }
        }
    }

    /**
     * Central dispatcher for events from the Compose screens; it calls itself to chain steps, for
     * example a login success dispatching a notification Navigation event. Network work runs in
     * coroutines; plain navigation runs at once on the caller's thread.
     */
    fun processSignInEvent(
        d: NavHostController,
        c: SignInEvent,
    ) {
        if (c is SignInEvent.SignUp) {
            DbgLog.d(TAG, "SignInEvent.SignUp")
            viewModel.viewModelScope.launch {
                processSignUp(c, d)
            }
        } else if (c is SignInEvent.SignIn) {
            DbgLog.d(TAG, "SignInEvent.SignIn")
            viewModel.viewModelScope.launch {
                // On Success the notification step is dispatched right after refreshAccessToken,
                // and page loading starts after that; a Failure shows its exception message, and
                // any other result shows a dialog with no message.
                val loginResult = viewModel.loginEmail(c.state)
                if (loginResult is LoginResult.Success) {
                    viewModel.refreshAccessToken()
                    // ログイン完了後 プッシュON通知ダイアログ
                    processSignInEvent(
                        d,
                        SignInEvent.Navigation(
                            NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                        ),
                    )

                    // メイン画面の表示
                    launchViewModel.getPageData(requireActivity())
                } else if (loginResult is LoginResult.Failure) {
                    showErrorDialog(loginResult.exception.message)
                } else {
                    showErrorDialog()
                }
            }
        } else if (c is SignInEvent.ForgetPassword) {
            DbgLog.d(TAG, "SignInEvent.ForgetPassword")
            // Uses the fragment's lifecycleScope, unlike the other flows, which launch in
            // viewModel.viewModelScope.
            lifecycleScope.launch {
                viewModel.forgetPassword(c.state)
                    .onSuccess {
                        // Status 0 counts as accepted and opens the sent-email screen for that
                        // address; launchSingleTop stops a second tap from stacking the same
                        // destination. Any other status shows the server message.
                        if (it.status == 0) {
                            d.navigate("$onboarding_login_forget_sent_email/${c.state.email}") {
                                launchSingleTop = true
                            }
                        } else {
                            showErrorDialog(it.message)
                        }
                    }.onFailure {
                        showErrorDialog(it.message)
                    }
            }
        } else if (c is SignInEvent.Navigation) {
            DbgLog.d(TAG, "SignInEvent.Navigation: type=${c.type}")
            when (c.type) {
                NavigationType.CONFIRM_TERM -> {
                    d.navigate(onboarding_show_term)
                }
                NavigationType.CONFIRM_POLICY -> {
                    d.navigate(onboarding_show_privacy)
                }
                NavigationType.RESET_PASSWORD -> {
                    d.navigate(onboarding_login_forget)
                }
                NavigationType.BACK -> {
                    activity?.onBackPressed()
                }
                NavigationType.SKIP -> {
                    // The notification branch runs synchronously here, so it reads
                    // viewModel.onboardingDone before skipOnboarding is called.
                    processSignInEvent(
                        d,
                        SignInEvent.Navigation(NavigationType.REQUEST_NOTIFICATION),
                    )
                    viewModel.skipOnboarding()
                }
                NavigationType.BUTTON_SNS_LINE -> {
                    viewModel.viewModelScope.launch {
                        startIntentRegisterLine.launch(LoginLineUseCase.getLineLoginIntent(requireContext()))
                        val result = lineWaitChannel.receive()
                        // Unlike associateWithLine, a LINE cancel or failure here only logs and
                        // keeps the user on the onboarding screen.
                        when (result.responseCode) {
                            LineApiResponseCode.SUCCESS -> {
                                DbgLog.d(TAG, "LINE Login: Success!")
                                when (val loginResult = viewModel.registerOrLoginByLine(result)) {
                                    is LoginResult.RequireEmail -> {
                                        d.navigate(onboarding_signup_line)
                                    }

                                    is LoginResult.Success -> {
                                        // An existing account (isSignIn) gets the permission
                                        // screen without the alert variant; a new registration
                                        // gets the plain one. Both go through the same check that
                                        // may skip the screen.
                                        if (loginResult.isSignIn) {
                                            // ログイン完了後 プッシュON通知ダイアログ
                                            processSignInEvent(
                                                d,
                                                SignInEvent.Navigation(
                                                    NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                                                ),
                                            )
                                        } else {
                                            // 通常のログイン完了後 プッシュON通知ダイアログ
                                            processSignInEvent(
                                                d,
                                                SignInEvent.Navigation(
                                                    NavigationType.REQUEST_NOTIFICATION,
                                                ),
                                            )
                                        }
                                        viewModel.refreshAccessToken()
                                        // メイン画面の表示
                                        launchViewModel.getPageData(requireActivity())
                                    }

                                    is LoginResult.Failure -> {
                                        showErrorDialog(loginResult.exception.message)
                                    }

                                    else -> {
                                        showErrorDialog()
                                    }
                                }
                            }
                            else -> {
                                DbgLog.w(TAG, "LINE Login: Failed or Canceled by user")
                            }
                        }
                    }
                }
                NavigationType.BUTTON_SNS_GOOGLE -> {
                    viewModel.viewModelScope.launch {
                        val gso =
                            GoogleSignInOptions.Builder(
                                GoogleSignInOptions.DEFAULT_SIGN_IN,
                            ).requestEmail().build()
                        // The client is kept in this coroutine so the Failure and fallback
                        // branches can revoke access for this same sign-in.
                        val googleClient = GoogleSignIn.getClient(requireActivity(), gso)
                        startIntentRegisterGoogle.launch(googleClient.signInIntent)
                        // Null (cancelled, failed or no intent) ends the coroutine quietly, with
                        // no dialog.
                        val result = googleWaitChannel.receive() ?: return@launch
                        DbgLog.d(TAG, "Google Login: Success!")
                        when (val loginResult = viewModel.registerOrLoginByGoogle(result)) {
                            is LoginResult.RequirePassword -> {
                                d.navigate(onboarding_signin_email)
                            }

                            is LoginResult.Success -> {
                                if (loginResult.isSignIn) {
                                    // ログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(
                                            NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                                        ),
                                    )
                                } else {
                                    // 通常のログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(NavigationType.REQUEST_NOTIFICATION),
                                    )
                                }
                                viewModel.refreshAccessToken()
                                // メイン画面の表示
                                launchViewModel.getPageData(requireActivity())
                            }

                            is LoginResult.Failure -> {
                                // Revoking access drops the grant just given, so the next attempt
                                // shows Google's account picker and consent again instead of
                                // reusing the account that failed.
                                googleClient.revokeAccess()
                                showErrorDialog(loginResult.exception.message)
                            }

                            else -> {
                                googleClient.revokeAccess()
                                showErrorDialog()
                            }
                        }
                    }
                }
                NavigationType.BUTTON_SNS_YAHOO -> {
                    viewModel.viewModelScope.launch {
                        // No result comes back from this call; the outcome arrives later as an
                        // intent passed to onNewIntent, and this coroutine waits for it in
                        // receive.
                        LoginYahooUseCase.requestAuthorization(
                            requireContext(),
                        )
                        // No cancel path exists here: every intent received is passed on to
                        // registerOrLoginByYahoo, which decides the outcome.
                        val intent = yahooWaitChannel.receive()
                        DbgLog.d(TAG, "Yahoo Login: Success!")
                        when (
                            val loginResult =
                                viewModel.registerOrLoginByYahoo(intent)
                        ) {
                            is LoginResult.RequirePassword -> {
                                d.navigate(onboarding_signin_email)
                            }

                            is LoginResult.Success -> {
                                if (loginResult.isSignIn) {
                                    // ログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(
                                            NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                                        ),
                                    )
                                } else {
                                    // 通常のログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(NavigationType.REQUEST_NOTIFICATION),
                                    )
                                }
                                viewModel.refreshAccessToken()
                                // メイン画面の表示
                                launchViewModel.getPageData(requireActivity())
                            }

                            is LoginResult.Failure -> {
                                showErrorDialog(loginResult.exception.message)
                            }

                            else -> {
                                showErrorDialog()
                            }
                        }
                    }
                }
                NavigationType.BUTTON_SNS_FACEBOOK -> {
                    viewModel.viewModelScope.launch {
                        // Logging out first clears any cached Facebook session, so clicking the
                        // button always starts a new login instead of reusing the earlier token.
                        LoginManager.getInstance().logOut()
                        facebookLogin.performClick()

                        // Null from the callback (cancel or error) is logged and ends the flow
                        // without a dialog.
                        val result = facebookWaitChannel.receive() ?: run {
                            DbgLog.w(TAG, "Facebook Login: Failed or Canceled by user")
                            return@launch
                        }

                        DbgLog.d(TAG, "Facebook Login: Success!")
                        when (val loginResult = viewModel.registerOrLoginByFacebook(result)) {
                            is LoginResult.RequireEmail -> {
                                d.navigate(onboarding_signup_facebook)
                            }

                            is LoginResult.Success -> {
                                if (loginResult.isSignIn) {
                                    // ログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(
                                            NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                                        ),
                                    )
                                } else {
                                    // 通常のログイン完了後 プッシュON通知ダイアログ
                                    processSignInEvent(
                                        d,
                                        SignInEvent.Navigation(
                                            NavigationType.REQUEST_NOTIFICATION,
                                        ),
                                    )
                                }
                                viewModel.refreshAccessToken()
                                // メイン画面の表示
                                launchViewModel.getPageData(requireActivity())
                            }

                            is LoginResult.Failure -> {
                                showErrorDialog(loginResult.exception.message)
                            }
                            else -> {
                                showErrorDialog()
                            }
                        }
                    }
                }
                NavigationType.BUTTON_SNS_TWITTER -> {
                    // Twitter login is not carried out; the dialog's positive button sends the
                    // user to password reset, and cancel only closes the dialog.
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.email_terminate_twitter_login_dialog_title)
                        .setMessage(R.string.email_terminate_twitter_login_dialog_message)
                        .setPositiveButton(
                            R.string.email_terminate_twitter_login_ok_button,
                            DialogInterface.OnClickListener { dialog, i ->
                                processSignInEvent(d, SignInEvent.Navigation(NavigationType.RESET_PASSWORD))
                            },
                        )
                        .setNegativeButton(R.string.dialogmsg_cancel, null)
                        .show()
                }
                NavigationType.SIGN_UP -> {
                    // signup username/password
                    d.navigate(onboarding_signup_email) {
                        launchSingleTop = true
                    }
                }
                NavigationType.SIGN_IN -> {
                    // login username/password
                    d.navigate(onboarding_signin_email) {
                        launchSingleTop = true
                    }
                }
                NavigationType.REQUEST_NOTIFICATION,
                NavigationType.REQUEST_NOTIFICATION_WITHOUT_ALERT,
                -> {
                    // The permission screen is shown only when all three hold: API 33 or higher,
                    // notifications currently disabled, and onboarding not yet done. On API 32
                    // isDisplayed starts false and onboarding finishes at once; on API 34 with
                    // notifications off and onboardingDone false it navigates.
                    var isDisplayed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                            isDisplayed = false
                        }
                    }
                    if (viewModel.onboardingDone) {
                        isDisplayed = false
                    }
                    if (isDisplayed) {
                        // sendEventOnce is used because this branch can be reached from several
                        // login paths in one session.
                        AnalyticsUtils.sendEventOnce("a_01_push_dialog")

                        // The two variants differ only in the destination route; the choice was
                        // made by the caller, for example a new registration against an existing
                        // sign-in.
                        if (c.type == NavigationType.REQUEST_NOTIFICATION) {
                            d.navigate(onboarding_permit_notification)
                        } else {
                            d.navigate(onboarding_permit_notification_without_alert)
                        }
                    } else {
                        viewModel.finishOnboarding(requireActivity())
                    }
                }
                NavigationType.BUTTON_PERMIT_NOTIFICATION -> {
                    // Below API 33 this button does nothing, because notifications need no runtime
                    // grant there and the permission screen is never shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // システムダイアログで許可する
                        viewModel.viewModelScope.launch {
                            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                            val isAgree = permissionWaitChannel.receive()
                            DbgLog.d(TAG, "requestPermissionLauncher result=$isAgree")
                            // Only a grant is reported to analytics; onboarding finishes whether
                            // the user allowed or denied.
                            if (isAgree) {
                                AnalyticsUtils.sendEventOnce("a_01_push_ok")
                            }
                            viewModel.finishOnboarding(requireActivity())
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Hands the event, the navigation controller and this fragment to signInAndNavigate.
     */
    private suspend fun processSignUp(
        c: SignInEvent,
        d: NavHostController,
    ) {
        signInAndNavigate(this, c, d)
    }

    /**
     * launchWhenResumed holds the dialog until the fragment is resumed, so a login result that
     * arrives while another activity is in front does not build a dialog too early. onDismiss runs
     * only on the OK button, not on back or an outside tap.
     */
    private fun showErrorDialog(
        message: String? = null,
        onDismiss: () -> Unit = {},
    ) {
        lifecycleScope.launchWhenResumed {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.dialogmsg_ok) { _, _ -> onDismiss() }
                .show()
        }
    }

    /**
     * Suspends the caller until the dialog is gone. The LINE friendship status is read on the IO
     * dispatcher and sent to analytics with the link event. The dismiss listener then sends on a
     * local channel, so a tap on OK, back or outside all resume the caller.
     */
    private suspend fun showSuccessDialog() {
        val isFriend =
            withContext(Dispatchers.IO) {
                LoginLineUseCase.getFriendshipStatus(requireContext())
            }
        KarteUtils.sendEvent("associate_with_social", mapOf("type" to "line", "line_friend" to isFriend))
        val channel = Channel<Unit>()
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.dialogmsg_associate_with_line_success)
            .setPositiveButton(R.string.dialogmsg_ok, null)
            .setOnDismissListener {
                channel.trySend(Unit)
            }
            .show()
        channel.receive()
    }

    /**
     * Reads the launch arguments once; "from" defaults to empty, which turns off the signup_view
     * event, and action_mode defaults to -1, which picks the normal start route.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            from = bundle.getString("from") ?: ""
            actionMode = bundle.getInt("action_mode", -1)
            fromPageType = PageType.toType(bundle.getString("from_page_type") ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Sets the status bar to white for the whole activity; nothing in this fragment restores
        // it.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)

        AnalyticsUtils.sendEvent("030_register_start")

        if (from.isNotEmpty()) {
            KarteUtils.sendEvent("signup_view", mapOf("from" to from))
        }

        val b = requireActivity()
        // Created from the activity, so state set here (from, fromPageType) stays visible to other
        // fragments that get LoginViewModel the same way.
        viewModel = ViewModelProvider(b)[LoginViewModel::class.java]
        DbgLog.d(TAG, "appSettingsUiState = " + viewModel.appSettingsUiState.value)
        DbgLog.d(TAG, "bulkFavoritesState = " + viewModel.bulkFavoritesState.value)

        return ComposeView(requireContext()).apply {

            // Frees the composition when the fragment's view lifecycle is destroyed, not when the
            // view is detached, so a view kept on the back stack keeps its state.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )

            setContent {
                // Runs inside the composable lambda, so it runs again on every recomposition of
                // this root; the values passed never change after onCreate.
                viewModel.setFrom(from)
                viewModel.setFromPageType(fromPageType)

                // The LINE link screen opens only when actionMode is 2100 and a member is logged
                // in; any other value, including the default -1, opens the signup top screen.
                val startRoute =
                    if (actionMode == 2100 && MemberInfoUtil.isMemberLogined()) {
                        onboarding_associate_with_line
                    } else {
                        onboarding_signup_top
                    }

                LaxusMaterialTheme {
                    RegisterChannelListSurface(startRoute, this@RegisterChannelListFragment, b)
                }
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMemberIdDidSaveReceiver)
        super.onDestroy()
    }

    /**
     * Not an override: the host activity must forward its own onNewIntent here for the Yahoo flow
     * to resume, and an intent that arrives while no Yahoo coroutine is waiting is dropped.
     */
    fun onNewIntent(intent: Intent) {
        yahooWaitChannel.trySend(intent)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result to the Facebook CallbackManager, which picks out its own
        // request codes and drives the LoginButton callback.
        faceBookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
