/*
 * Acts as the launch screen: it hands the system splash icon over to its own logo view, loads
 * initial data, and then opens MainActivity. Between those steps it may first send a new user to
 * onboarding, or show an intro screen. The suspended launchNextActivity waits on
 * viewModel.waitResult until the activity-result callback sends a link into it.
 * viewModel.waitingResult marks that this wait is in progress. onCreate must install the splash
 * before super.onCreate, then run checkParams and launchProcess in that order.
 */
package jp.co.es.laxus.launch

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityLaunchBinding
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.onboarding.LoginViewModel
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PixelUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LaunchActivity : Hilt_LaunchActivity() {
    private val TAG = LaunchActivity::class.java.simpleName
    private lateinit var binding: ActivityLaunchBinding
    private val viewModel: LaunchViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * The sent link is intro_link_url from the returned intent, or an empty string when no data
     * comes back; it becomes the value of the pending receive in launchNextActivity.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data
        val link = data?.getStringExtra("intro_link_url") ?: ""
        viewModel.waitResult.trySend(link)
    }

    private fun checkParams() {
        ConfigSettings.initVerificationSite()
        AnalyticsApp.finishAllOtherActivity(this)
        // An empty firstTime means the first run: it records the first time and sends an install
        // event stamped in seconds, e.g. 1700000000123 ms becomes 1700000000.
        if (MemberInfoUtil.firstTime.isEmpty()) {
            MemberInfoUtil.createFirstTime()
            KarteUtils.sendEvent("app_install", "installation_date", System.currentTimeMillis() / 1000)
        }
    }

    private suspend fun launchNextActivity() {

        // lazyInit is started but not awaited, so it runs alongside the routing below.
        viewModel.viewModelScope.launch {
            (application as AnalyticsApp).lazyInit()
        }

        var introLinkUrl = ""
        val restart = intent.getBooleanExtra("restart", false)
        val introInfo = viewModel.getIntroInfo()

        // A restart skips onboarding and intro and also skips the launch_info and intro_link_url
        // extras for MainActivity.
        if (!restart) {
            var intent: Intent? = null
            // Onboarding wins only when it is unfinished and there is no member id; otherwise the
            // intro runs if introInfo exists; with neither, introLinkUrl stays empty and no result
            // is awaited.
            if (!MemberInfoUtil.onboardingDone && TextUtils.isEmpty(MemberInfoUtil.getMemberInfo().memberId)) {
                DbgLog.d(TAG, "launch OnboardingPageActivity")
                intent = Intent(this, OnboardingPageActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("action_mode", 2005)
                    putExtra("from", "login_popup_first_launch")
                }
            } else if (introInfo != null) {
                DbgLog.d(TAG, "launch IntroSplashActivity")
                intent = Intent(this, IntroSplashActivity::class.java).apply {
                    putExtra("info", introInfo)
                }
            }
            if (intent != null) {
                viewModel.waitingResult = true
                launcher.launch(intent)
                // Suspends until the launcher callback sends the link, so MainActivity starts only
                // after onboarding or the intro returns.
                introLinkUrl = viewModel.waitResult.receive()
            }
        }
        // Clears the splash contents to plain white before MainActivity opens.
        binding.topContainer.run {
            this.removeAllViews()
            this.setBackgroundColor(ContextCompat.getColor(this@LaunchActivity, R.color.white))
        }
        DbgLog.d(TAG, "launch MainActivity restart=$restart introLinkUrl=$introLinkUrl")
        val mainIntent = Intent(this, MainActivity::class.java)
        if (!restart) {
            val intent = getIntent()
            // On API 33+ the typed getter is used; on older versions the as? cast turns a missing
            // or wrong-typed extra into null.
            val launchInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("launch_info", LaunchInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("launch_info") as? LaunchInfo
                }
            // MainActivity always receives a launch_info, defaulting to a new LaunchInfo when none
            // was passed in.
            val InfoNew = launchInfo ?: LaunchInfo()
            mainIntent.putExtra("launch_info", InfoNew)
            mainIntent.putExtra("intro_link_url", introLinkUrl)
        }

        val memberInfo = MemberInfoUtil.getMemberInfo()
        MemberInfoUtil.getMember(memberInfo.memberId)
        startActivity(mainIntent)
    }

    private fun launchProcess() {
        // A LaunchActivity recreated (e.g. on a configuration change) while the flow waits for
        // onboarding or the intro leaves the launch to that flow.
        if (viewModel.waitingResult) return
        viewModel.viewModelScope.launch {
            val setUp = viewModel.getInitialData(this@LaunchActivity)
            if (setUp && ActivityStateUtil.isActivityValid(this@LaunchActivity)) {
                // Page data loads concurrently with the routing; finish happens only after both
                // complete and only if loading succeeded, so on failure this activity stays open.
                // If setup fails or the activity is no longer valid, nothing is launched.
                val pageData = async { viewModel.getPageData(this@LaunchActivity) }
                launchNextActivity()
                val pageDataLoaded = pageData.await()
                DbgLog.d(TAG, "finish LaunchActivity")
                if (pageDataLoaded) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The enabled callback consumes every back press and only logs it, so back cannot leave
        // the launch screen.
        onBackPressedDispatcher.addCallback(this, true) {
            DbgLog.d(TAG, "handleOnBackPressed")
        }
        binding = ActivityLaunchBinding.inflate(layoutInflater)

        val size = PixelUtils.getFullScreenSize(this)
        val iconSize = resources.getDimensionPixelSize(R.dimen.splashscreen_icon_size_with_background)
        // Despite their names, px is the vertical offset and py the horizontal one; e.g. height
        // 2000 and icon 400 give y = 800, centring the logo.
        val px = (size.height - iconSize) / 2F
        val py = (size.width - iconSize) / 2F

        val iconView = binding.splashLogo.apply {
            y = px
            x = py
        }

        // Any failure while copying the icon's size, position and a mutable bitmap is logged, and
        // the finally block always removes the system splash view.
        splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
            try {
                val splashScreenView = splashScreenViewProvider.iconView
                val splashScreenIcon = splashScreenView as? ImageView
                if (splashScreenIcon != null) {
                    // 位置、サイズを揃えるためsplash_logoを本来のところに配置する
                    iconView.layoutParams.also {
                        it.height = splashScreenIcon.height
                        it.width = splashScreenIcon.width
                    }
                    binding.splashLogo.apply {
                        y = splashScreenIcon.y
                        x = splashScreenIcon.x
                    }.also {
                        val drawable = splashScreenIcon.drawable
                        val bitmap =
                            drawable.toBitmap()
                                .copy(Bitmap.Config.ARGB_8888, true)
                        it.setImageBitmap(bitmap)
                    }
                }
            } catch (ex: Exception) {
                DbgLog.e(TAG, "set icon position fail:", ex)
            } finally {
                splashScreenViewProvider.remove()
            }
        }

        // Lets the window lay out past the screen limits, matching the full-screen size used for
        // centring.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // On restart the white container is shown at once rather than the logo.
        if (intent.getBooleanExtra("restart", false)) {
            binding.topContainer.run {
                removeAllViews()
                setBackgroundColor(ContextCompat.getColor(this@LaunchActivity, R.color.white))
            }
        }
        setContentView(binding.root)
        checkParams()
        launchProcess()
    }

}
