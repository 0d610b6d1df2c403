package jp.co.es.laxus.testing

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.R
import jp.co.es.laxus.launch.IntroSplashActivity
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.MemberInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import stubs.server.StubServer
import java.time.Duration

/**
 * The host around the app under Robolectric, as a phone would be: the API stand-in running on this
 * machine with the app's host setting pointed at it, Play services present, the network up. Then
 * the launcher activity, following what the app starts, and what the screen shows.
 */
object AppHost {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty(AppConfig.HOST_PROPERTY, it.baseUrl()) }
    }

    /** The activities the host started (launch, start, follow) and not yet closed, oldest first. */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Starts the launcher activity as the launcher would: on a tap, so the phone is in touch mode
     * (focus does not wander to the first focusable view, e.g. the home tab's search bar), and waits
     * (at most 20 s: the start waits for Firebase's token request, which fails only when the host's
     * name lookup does) until it starts the next screen.
     */
    fun launch(intent: Intent? = null): ActivityController<LaunchActivity> {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val controller = start(LaunchActivity::class.java, intent)
        settle(20_000) { shadowOf(controller.get()).peekNextStartedActivity() != null }
        return controller
    }

    /**
     * The rule of every test class (`@get:Rule val process = AppHost.Process()`): each test starts
     * as a new process of the app would, and ends as the process does. Robolectric makes a new
     * Application for each test but keeps what lives in static fields, so a test would otherwise
     * start with an earlier test's leftovers: receivers on the process-wide broadcast manager, a
     * stopped Compose dispatcher, live activities, the swipe cards' queue, the stand-in's changed
     * state. With [memberId], each test starts with that member logged in.
     */
    class Process(private val memberId: String? = null) : org.junit.rules.ExternalResource() {
        override fun before() {
            server
            memberId?.let { loginAs(it) }
            androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance")
                .apply { isAccessible = true }.set(null, null)
            restartComposeDispatcher()
        }

        /**
         * The process ends: its activities go, and Crashlytics' handler (which would end the test
         * JVM) comes off the threads that calls of this test left running; the next test's app
         * installs its own. The stand-in goes back to its seed.
         */
        override fun after() {
            close(all = true)
            jp.co.es.laxus.mypage.FavoriteListActivity.clearTinderFavoriteStatus()
            Thread.setDefaultUncaughtExceptionHandler(null)
            server.reset()
            server.clearRequests()
        }
    }

    /** Runs a call off the main thread while the main looper turns, as the app's own scopes do. */
    fun <T> call(block: suspend () -> T): Result<T> {
        var result: Result<T>? = null
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.IO) { result = runCatching { block() } }
        settle(20_000) { result != null }
        return result ?: error("no answer from the stand-in")
    }

    /**
     * Compose's main dispatcher is one per thread and outlives a test, while Robolectric empties the
     * main looper and the Choreographer after each test: a dispatch it had posted is dropped, its
     * "scheduled" flags stay set and it would never run a task again. As in a new process, it is
     * made to schedule its next dispatch (the tasks still queued run then).
     */
    private fun restartComposeDispatcher() {
        val dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]
            as androidx.compose.ui.platform.AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            androidx.compose.ui.platform.AndroidUiDispatcher::class.java.getDeclaredField(flag)
                .apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(kotlin.coroutines.EmptyCoroutineContext, Runnable {})
    }

    /** Logs the member in as the app's own login does: the member's info saved, then its access token. */
    fun loginAs(memberId: String) {
        MemberInfoUtil.saveMemberInfo(MemberInfo(memberId = memberId))
        MemberInfoUtil.saveAccessToken(server.token(memberId))
    }

    /**
     * The member start up to its intro: the member logged in, the launcher, and the intro it opens.
     * With no member ([memberId] null): a guest who has been through onboarding without logging
     * in, whose start likewise goes by the intro.
     */
    fun startIntro(memberId: String? = "1001", intent: Intent? = null): Pair<LaunchActivity, IntroSplashActivity> {
        if (memberId != null) loginAs(memberId) else MemberInfoUtil.setOnboardingDone(true)
        val launch = launch(intent).get()
        val intro = (follow(launch, IntroSplashActivity::class.java)
            ?: error("the start opened ${shadowOf(launch).peekNextStartedActivity()?.component?.className}, not the intro")).get()
        return launch to intro
    }

    /** The member start: [startIntro], its intro skipped, then MainActivity as LaunchActivity starts it, with the home pages. */
    fun startMain(memberId: String? = "1001", intent: Intent? = null): MainActivity {
        val (launch, intro) = startIntro(memberId, intent)
        intro.findViewById<View>(R.id.intro_skip_button).performClick()
        return afterIntro(launch, intro)
    }

    /** The intro's result handed to the launcher, which then starts MainActivity. */
    fun afterIntro(launch: LaunchActivity, intro: IntroSplashActivity): MainActivity {
        returnTo(launch, intro)
        settle(20_000) { shadowOf(launch).peekNextStartedActivity() != null }
        return follow(launch, MainActivity::class.java)!!.get()
    }

    /**
     * Hands [from]'s result to [caller], the activity that started it, and the system ends [from]
     * once it has finished (the app counts the activities alive).
     */
    fun returnTo(caller: Activity, from: Activity) {
        shadowOf(caller).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        close()
    }

    /**
     * Lets time pass: the main looper's clock moves on, Compose lays out what changed (as a phone's
     * frame would) and the app's background calls to the stand-in run, for a while or until [until] holds.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun settle(millis: Long = 1500, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            composeRoots().forEach { it.measureAndLayoutForTest() }
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The Compose roots in the windows shown now (activities, dialogs, sheets). */
    private fun composeRoots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val windows = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<View>
        return windows.toList().flatMap { Screen.roots(it) }.filter { it.view.isAttachedToWindow }
    }

    /** Starts the activity that [from] started last, as the system would, or null. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T>? {
        val next = shadowOf(from).peekNextStartedActivity() ?: return null
        if (next.component?.className != type.name) return null
        shadowOf(from).nextStartedActivity
        val controller = start(type, next)
        settle()
        return controller
    }

    /** Starts [type] with [intent] as the system would (created, started, resumed). */
    fun <T : Activity> start(type: Class<T>, intent: Intent?): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { started.add(it) }

    /**
     * Destroys what the host started as the system does: the activities that finished, or
     * with [all] every one (the app's process ends; what a test leaves running would otherwise
     * stay in the app's process-wide activity list for the next test).
     */
    fun close(all: Boolean = false) {
        started.filter { all || it.get().isFinishing }.forEach {
            started.remove(it)
            it.close()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view tree with its texts, and the Compose semantics tree where Compose draws. */
    fun screen(activity: Activity): String = StringBuilder().also { dump(activity.window.decorView, 0, it) }.toString()

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val pad = "  ".repeat(depth)
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append(pad).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && !view.text.isNullOrEmpty()) out.append(" \"").append(view.text).append('"')
        view.contentDescription?.let { out.append(" [").append(it).append(']') }
        out.append('\n')
        if (view is ViewRootForTest) dump(view.semanticsOwner.unmergedRootSemanticsNode, depth + 1, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }

    private fun dump(node: SemanticsNode, depth: Int, out: StringBuilder) {
        val c = node.config
        val texts = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            c.getOrNull(SemanticsProperties.EditableText)?.text,
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
        ).filter { it.isNotEmpty() }
        val next = if (texts.isEmpty()) depth else {
            out.append("  ".repeat(depth)).append("Compose ").append(texts.joinToString(" ")).append('\n')
            depth + 1
        }
        node.children.forEach { dump(it, next, out) }
    }
}

/** Play services as a phone that has them answers (the host's part: there are none under Robolectric). */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: android.content.Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: android.content.Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

/**
 * Facebook's Graph API as a sign-in service's stand-in (its servers can't be reached here): a request
 * sent with executeAsync is answered a moment later on the main thread, as the SDK delivers an answer,
 * with the profile a test supplied in [profile], or with no data (as when the request fails).
 */
@Implements(GraphRequest::class)
class GraphStandIn {
    @RealObject
    private lateinit var request: GraphRequest

    @Implementation
    fun executeAsync(): GraphRequestAsyncTask {
        android.os.Handler(Looper.getMainLooper()).postDelayed({ request.callback?.onCompleted(GraphResponse(request, null, "", profile)) }, 100)
        return GraphRequestAsyncTask(request)
    }

    companion object {
        /** The profile a test supplies for the signed-in Facebook user (id, first_name, last_name, email). */
        @JvmStatic
        var profile: org.json.JSONObject? = null

        @Resetter
        @JvmStatic
        fun reset() {
            profile = null
        }
    }
}

/**
 * What installing the app and starting its process do on a phone and Robolectric leaves out: the
 * package is signed, its normal permissions are granted, its process is reported running (in the
 * foreground), the external storage is mounted, and its content providers are created
 * before Application.onCreate (Robolectric creates them only when first used), so that Firebase's
 * init provider (declared in the manifest) has initialized the default FirebaseApp; its declared
 * services can be bound.
 */
@Implements(AnalyticsApp::class)
class AppInstall : org.robolectric.shadows.ShadowApplication() {
    @RealObject
    private lateinit var app: AnalyticsApp

    @Implementation
    fun onCreate() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(android.content.pm.Signature("6170702d6c6f63616c"))
        grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.VIBRATE)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(RunningAppProcessInfo().apply { processName = app.packageName }))
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // A process has a default handler for uncaught exceptions; without one, Crashlytics' handler
        // ends the whole test JVM. Here an uncaught exception on a background thread is printed.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("Uncaught exception in ${thread.name}")
                e.printStackTrace()
            }
        }
        FirebaseApp.initializeApp(app)
        // The system creates and binds a declared service; Firebase Sessions binds its own and
        // sends to it from a background thread (a null binder there ends the process).
        val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService").asSubclass(android.app.Service::class.java)
        setComponentNameAndServiceForBindService(android.content.ComponentName(app, sessions),
            Robolectric.buildService(sessions).create().get().onBind(android.content.Intent(app, sessions)))
        reflector(AppOnCreate::class.java, app).onCreate()
    }

    @ForType(AnalyticsApp::class)
    private interface AppOnCreate {
        @Direct
        fun onCreate()
    }
}
