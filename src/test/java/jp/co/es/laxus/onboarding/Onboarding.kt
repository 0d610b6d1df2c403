package jp.co.es.laxus.onboarding

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Bridge
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost.server
import jp.co.es.laxus.testing.AppHost.settle
import jp.co.es.laxus.testing.GraphStandIn
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** What a user does on the onboarding screens: taps, typing, the brand-select page's calls, dialogs. */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
internal object Onboarding {

    class Run(val launch: ActivityController<LaunchActivity>, val page: ActivityController<OnboardingPageActivity>) {
        val activity: OnboardingPageActivity get() = page.get()
    }

    /** The start on a first run: launcher → onboarding (the brand-select web page). */
    fun start(notificationsEnabled: Boolean = true): Run {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(notificationsEnabled)
        val launch = AppHost.launch()
        val page = AppHost.follow(launch.get(), OnboardingPageActivity::class.java)
        assertNotNull("onboarding not started", page)
        return Run(launch, page!!)
    }

    /** The start, then the brand-select page finishing without favourites: the registration top screen. */
    fun top(notificationsEnabled: Boolean = true): Run = start(notificationsEnabled).also {
        bridge(it.activity, "finishOnboardingWeb", "")
        settle(20_000) { nodes(it.activity).any { n -> n.text().isNotEmpty() } }
    }

    /** Calls the brand-select page's JavaScript bridge ("Android") as the page would. */
    fun bridge(activity: Activity, method: String, vararg args: String) {
        Bridge(Screen.first<WebView>(activity.window.decorView) ?: error("no web view on " + AppHost.screen(activity))).call(method, *args)
        settle(200)
    }

    fun nodes(activity: Activity): List<SemanticsNode> = Screen.nodes(activity.window.decorView)

    fun SemanticsNode.text(): String = Screen.text(this)

    fun shows(activity: Activity, text: String): Boolean = nodes(activity).any { it.text().contains(text) }

    fun node(activity: Activity, text: String): SemanticsNode =
        nodes(activity).firstOrNull { it.text().contains(text) } ?: error("no \"$text\" on\n" + AppHost.screen(activity))

    /** The clickable node labelled [text] (exact label first, then one that holds it). */
    fun button(activity: Activity, text: String): SemanticsNode {
        val all = nodes(activity)
        return (all.filter { it.text() == text } + all.filter { it.text().contains(text) })
            .firstNotNullOfOrNull { runCatching { Screen.clickable(it) }.getOrNull() } ?: error("no button \"$text\" on\n" + AppHost.screen(activity))
    }

    fun isEnabled(activity: Activity, text: String): Boolean =
        button(activity, text).config.getOrNull(SemanticsProperties.Disabled) == null

    fun click(activity: Activity, text: String, wait: Long = 1000) {
        button(activity, text).config[SemanticsActions.OnClick].action?.invoke()
        settle(wait)
    }

    /**
     * Taps, as a finger would, the middle of [part] inside the text node that holds [sentence] (a
     * ClickableText has no click action in the semantics: it takes the tap's position).
     */
    fun tapText(activity: Activity, sentence: String, part: String) {
        val root = Screen.roots(activity.window.decorView)
            .first { r -> Screen.all(r.semanticsOwner.unmergedRootSemanticsNode).any { it.text().contains(sentence) } }
        val n = Screen.all(root.semanticsOwner.unmergedRootSemanticsNode).first { it.text().contains(sentence) }
        val layouts = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
        n.config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
        val at = layouts.first().layoutInput.text.text.indexOf(part) + part.length / 2
        val box = layouts.first().getBoundingBox(at)
        val x = n.positionInRoot.x + box.center.x
        val y = n.positionInRoot.y + box.center.y
        Screen.tapAt(root.view, x, y)
        settle(1000)
    }

    fun fields(activity: Activity): List<SemanticsNode> = nodes(activity).filter { it.config.getOrNull(SemanticsProperties.EditableText) != null }

    /** Focuses the field at [index] (the previous one loses focus, as a tap on the next field does) and types [text]. */
    fun type(activity: Activity, index: Int, text: String) {
        fields(activity)[index].config[SemanticsActions.RequestFocus].action?.invoke()
        settle(100)
        fields(activity)[index].config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        settle(100)
    }

    /** Opens the e-mail sign-up form from the registration top screen and fills in its three fields. */
    fun fillSignUp(activity: Activity, email: String, confirm: String, password: String) {
        click(activity, "メールアドレスで登録")
        type(activity, 0, email)
        type(activity, 1, confirm)
        type(activity, 2, password)
    }

    fun hasError(activity: Activity, index: Int): Boolean = fields(activity)[index].config.getOrNull(SemanticsProperties.Error) != null

    /** The message of the alert dialog showing now, or null. */
    fun dialogMessage(): String? {
        val d = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        if (!d.isShowing) return null
        return d.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    fun dialogTitle(): String? {
        val d = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return if (d.isShowing) d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() else null
    }

    /** Taps the sign-in screen's SNS icon [index]: Facebook, X, LINE, Yahoo, Google (icon buttons without text). */
    fun tapSns(a: Activity, index: Int) {
        fun hasText(n: SemanticsNode): Boolean = n.text().isNotEmpty() || n.children.any { hasText(it) }
        nodes(a).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !hasText(it) }
            .groupBy { it.boundsInWindow.top }.values.single { it.size == 5 }.sortedBy { it.boundsInWindow.left }[index]
            .config[SemanticsActions.OnClick].action?.invoke()
        settle(1000)
    }

    /**
     * Signs in with Facebook from the sign-in screen: the test answers Facebook's login screen as it
     * would for [userId] (every permission asked granted) and supplies the profile the Graph request gets.
     */
    fun facebookSignIn(a: Activity, userId: String, profile: String) {
        click(a, "ログイン")
        tapSns(a, 0)
        val login = shadowOf(a).nextStartedActivityForResult
        val request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken("fb-token", request.applicationId, userId, request.permissions, null, null, null, null, null, null)
        GraphStandIn.profile = JSONObject(profile)
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
    }

    /** Taps Yahoo on the sign-in screen; Yahoo's redirect with [fragment] comes back to the app. */
    fun yahooSignIn(run: Run, fragment: String) {
        tapSns(run.activity, 3)
        run.page.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("${LoginYahooUseCase.SCHEME}://#$fragment")))
    }

    /** Gives the start its result from onboarding, as the system does when onboarding finishes. */
    fun backToLaunch(run: Run) {
        val launch = run.launch.get()
        val onboarding = generateSequence { shadowOf(launch).nextStartedActivityForResult }
            .first { it.intent.component?.className == OnboardingPageActivity::class.java.name }
        shadowOf(launch).receiveResult(onboarding.intent, Activity.RESULT_CANCELED, null)
    }

    /** Whether the start goes on to the home screen (MainActivity) once onboarding has given its result. */
    fun startsMain(run: Run): Boolean {
        val started = mutableListOf<String>()
        return waitFor {
            generateSequence { shadowOf(run.launch.get()).nextStartedActivity }.forEach { started += "" + it.component?.className }
            jp.co.es.laxus.home.MainActivity::class.java.name in started
        }
    }

    /** What the app asked the stand-in, for failure messages. */
    fun calls(): String = server.requests().joinToString(" ") { it.path() }

    fun pressDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        settle(1000)
    }

    fun waitFor(millis: Long = 20_000, until: () -> Boolean): Boolean {
        settle(millis, until)
        return until()
    }
}
