/*
 * Sets up the app's SDKs when the process starts and tracks every activity through lifecycle
 * callbacks. Each activity is kept in a shared static map with its own status, and a counter of
 * started activities tells whole-app moves between foreground and background. Those moves update
 * the app-level status, notify NotificationUtils and send Firebase screen events. Query methods
 * and the finish helpers read the same map and status, so they only see activities created after
 * the callbacks are registered in onCreate.
 */
package jp.co.es.laxus.home

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.flutter.FlutterUtils
import jp.co.es.laxus.launch.DeepLinkActivity
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.push.PinpointUtils
import jp.co.es.laxus.push.PushMessageActivity
import jp.co.es.laxus.push.PushUtils
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FaceBookUtils
import jp.co.es.laxus.utils.LangUtil
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils

@HiltAndroidApp
class AnalyticsApp: Hilt_AnalyticsApp() {

    @Inject
    lateinit var appConfig: AppConfig

    companion object {
        private const val DEBUG_LIFECYCLE = true
        /**
         * Set only in onCreate, so reading app before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mApp : AnalyticsApp
        private val TAG = AnalyticsApp::class.java.simpleName
        /**
         * Plain HashMap touched from lifecycle callbacks and query methods; an entry exists from
         * onActivityCreated until onActivityDestroyed, and its value is FOREGROUND only between
         * resumed and paused.
         */
        private val mActivities = HashMap<Activity, AppStatus>()

        @JvmStatic
        fun finishAllActivity() {
            val activities: Set<Activity> = mActivities.keys
            for (activity in activities.toSet()) { // toSetの意味→ConcurrentModificationExceptionが出ないため
                activity.finish()
            }
        }

        @JvmStatic
        fun finishAllOtherActivity(self: Activity) {
            // Compares by equality, so only the exact instance passed in survives; iterating a
            // copy matters here too because finish leads to removals from the map.
            val activities: Set<Activity> = mActivities.keys
            for (activity in activities.toSet()) {
                if (activity != self) {
                    DbgLog.d(TAG, "finish activity " + activity.componentName)
                    activity.finish()
                }
            }
        }

        @JvmStatic
        val app: AnalyticsApp
            get() = mApp
    }

    /**
     * Per-activity entries only ever hold BACKGROUND or FOREGROUND; RETURNED_TO_FOREGROUND is used
     * only for mAppStatus, to mark the first start after the app was in the background.
     */
    private enum class AppStatus {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * Changed only in onActivityStarted and onActivityStopped, from the running counter.
     */
    private var mAppStatus = AppStatus.BACKGROUND

    override fun onCreate() {
        super.onCreate()
        DbgLog.d(TAG, "app create!!")
        mApp = this
        // Starts tracking from an empty map before the callbacks below are registered.
        mActivities.clear()

        changeTargetSdk()

        securityProviderUpdate(applicationContext)

        MemberInfoUtil.init(this)

        // The language type must be set before updateConfigLocale applies it to this context.
        LangUtil.init(getString(R.string.languate_type))
        LangUtil.updateConfigLocale(this)

        FaceBookUtils.init(this)

        // 解析系ツール初期化
        KarteUtils.init(this)
        AnalyticsUtils.init(this)

        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks())

        // 通知チャネル登録
        PushUtils.createNotificationChannel(this)

        // Emoji対応　androidxの場合
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )

        // The font loads through the downloadable-fonts provider named above, and the certificate
        // array is used to verify that provider.
        EmojiCompat.init(FontRequestEmojiCompatConfig(applicationContext, fontRequest))

        FlutterUtils.initEngine(applicationContext)
    }

    /**
     * On an API 26 device, lowers the targetSdkVersion recorded in applicationInfo to 26 if it was
     * higher; other versions are left unchanged.
     */
    private fun changeTargetSdk() {
        // Android 8.0 (SDK26) ではtargetSdkを２６に合わせる
        if (Build.VERSION.SDK_INT == 26 && applicationInfo.targetSdkVersion > 26) {
            applicationInfo.targetSdkVersion = 26
        }

        val targetSdkVersion = applicationInfo.targetSdkVersion
    }

    inner class mActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started and not yet stopped. A screen switch starts the new
         * activity before stopping the old one, so the count stays at 1 or more and no background
         * event fires; example: A start→1 (RETURNED_TO_FOREGROUND), B start→2 (FOREGROUND), A
         * stop→1, B stop→0 (BACKGROUND).
         */
        private var running = 0

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            DbgLog.d(TAG, " " + activity.javaClass.simpleName + " created")
            mActivities[activity] = AppStatus.BACKGROUND
            debugPrintActivities()

            // 起動アクセスのみ計測する
            if(isClassLaunchActiivty(activity)) {
                // Fires once per LaunchActivity creation, not on every start.
                FirebaseUtils.sendScreen("launch", "", null)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            DbgLog.d(TAG, " " + activity.javaClass.simpleName + " started")
            mActivities[activity] = AppStatus.BACKGROUND
            debugPrintActivities()
            ++running
            // Only the step from 0 to 1 counts as coming back to the foreground; later starts just
            // mark the app FOREGROUND.
            if (running == 1) {
                DbgLog.d(TAG, "foreground now!")

                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND
                NotificationUtils.willEnterForground(applicationContext)
                FirebaseUtils.sendScreen("foreground", "", null)
            } else if (running > 1) {
                mAppStatus = AppStatus.FOREGROUND
            }
        }

        override fun onActivityResumed(activity: Activity) {
            DbgLog.d(TAG,  " " + activity.javaClass.simpleName + " resumed")
            mActivities[activity] = AppStatus.FOREGROUND
            debugPrintActivities()
        }

        override fun onActivityPaused(activity: Activity) {
            DbgLog.d(TAG,  " " + activity.javaClass.simpleName + " paused")
            mActivities[activity] = AppStatus.BACKGROUND
            debugPrintActivities()
        }

        override fun onActivityStopped(activity: Activity) {
            DbgLog.d(TAG, " " + activity.javaClass.simpleName + " stopped")
            mActivities[activity] = AppStatus.BACKGROUND
            debugPrintActivities()
            --running
            if (running == 0) {
                DbgLog.d(TAG, "background now!")

                mAppStatus = AppStatus.BACKGROUND
                NotificationUtils.didEnterBackground(applicationContext)
                FirebaseUtils.sendScreen("background", "", null)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            DbgLog.d(TAG, " " + activity.javaClass.simpleName + " saved")
            // Saving state resets the activity to BACKGROUND even if it was marked FOREGROUND.
            mActivities[activity] = AppStatus.BACKGROUND
            debugPrintActivities()
        }

        override fun onActivityDestroyed(activity: Activity) {
            DbgLog.d(TAG, " " + activity.javaClass.simpleName + " destroyed")
            mActivities.remove(activity)
            debugPrintActivities() // ライフサイクルデバッグ

            // すべてのアクティビティが破棄されたかどうか
            if (mActivities.size < 1) {
                DbgLog.d(TAG, "all activity destroyed")
            }

            // The finish event is tied to MainActivity being destroyed, matched by simple class
            // name, not to the map becoming empty.
            if(isClassMainActivity(activity)) {
                FirebaseUtils.sendScreen("finish", "", null)
            }
        }
    }

    private fun debugPrintActivities() {
        if (!DEBUG_LIFECYCLE) return
        DbgLog.d(TAG, "App st:$mAppStatus")
        var i = 0
        for ((key, value) in mActivities) {
            DbgLog.d(TAG, "  [" + i + "] act:" + key.javaClass.simpleName + " st:" + value)
            ++i
        }
        if (i == 0) {
            DbgLog.d(TAG, "  mActivities is empty")
        }
    }

    /**
     * Scans running tasks for one whose base activity is MainActivity in this package and returns
     * its id, or -1 when none matches.
     */
    private val myAppId: Int
        get() {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val t = activityManager.getRunningTasks(Int.MAX_VALUE)

            for (i in t.indices) {
                if (t[i].baseActivity?.packageName == packageName &&
                    t[i].baseActivity?.className == MainActivity::class.java.name
                    ) {
                    return t[i].id
                }
            }

            return -1
        }

    private val myPackageKeyHash: Unit
        get() = Unit

    fun moveTaskToFront() {
        val taskID = myAppId
        // Skips the move when no task was found (-1).
        if (taskID > 0) {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // MOVE_TASK_WITH_HOME puts the home activity behind the task being brought forward.
            activityManager.moveTaskToFront(taskID, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    /**
     * Both foreground states count, so this is true from the first start until the counter drops
     * back to 0.
     */
    fun isAppForeground(): Boolean {
        return ((mAppStatus == AppStatus.FOREGROUND) ||
                (mAppStatus == AppStatus.RETURNED_TO_FOREGROUND))
    }

    /**
     * False when MainActivity.instance is null or untracked; otherwise true only while that
     * activity sits between resumed and paused.
     */
    fun isMainActivityForeground(): Boolean {
        val activity = MainActivity.instance
        return if (activity == null) {
            false
        } else mActivities[activity] == AppStatus.FOREGROUND
    }

    /**
     * A non-null entry means the activity was created and not yet destroyed, whether visible or
     * not.
     */
    fun isMainActivityRunning(): Boolean {
        val activity = MainActivity.instance
        return if (activity == null) {
            false
        } else mActivities[activity] != null
    }

    /**
     * True only if a MainActivity is tracked and every tracked activity is one of the four allowed
     * classes; example: {LaunchActivity, MainActivity} gives true, {MainActivity, any other} gives
     * false, {LaunchActivity} alone gives false.
     */
    fun isMainActivityTop(): Boolean {
        debugPrintActivities()
        val activities = mActivities.keys
        if(activities.isEmpty()) return false
        var result = false
        for (activity in activities.toSet()) {
            val className = activity.javaClass.simpleName

            // Matching is by simple name, so a same-named class from another package would also
            // match.
            if(MainActivity::class.java.simpleName == className) result = true

            if (LaunchActivity::class.java.simpleName == className ||
                MainActivity::class.java.simpleName == className ||
                PushMessageActivity::class.java.simpleName == className ||
                DeepLinkActivity::class.java.simpleName == className) {
                // ok
            } else {
                return false
            }
        }
        return result
    }

    // Pinpoint関連の初期化
    fun lazyInit() {
        // Runs only when called, not at startup; the AWS mobile client is set up before the
        // Amplify plugin is configured and the user is identified.
        DbgLog.d(TAG, "lazyInit()")

        PinpointUtils.initAWSMobileClient(applicationContext)
        PinpointUtils.configureAmplifyPlugin(applicationContext)
        PinpointUtils.identifyUser(applicationContext)
    }


    private fun isClassLaunchActiivty(activity: Activity): Boolean {
        return activity.javaClass.simpleName == LaunchActivity::class.java.simpleName
    }

    private fun isClassMainActivity(activity: Activity): Boolean {
        return activity.javaClass.simpleName == MainActivity::class.java.simpleName
    }

    /**
     * installIfNeeded runs synchronously on the thread calling onCreate, so startup waits for it;
     * a provider that cannot be updated is ignored and startup goes on.
     */
    private fun securityProviderUpdate(context: Context) {
        try {
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            // Indicates that Google Play services is out of date, disabled, etc.
            // Prompt the user to install/update/enable Google Play services.
            GoogleApiAvailability.getInstance().showErrorNotification(context, e.connectionStatusCode)
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Indicates a non-recoverable error: the provider will not be updated.
        }

    }
}
