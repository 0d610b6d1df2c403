package jp.co.es.laxus.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import jp.co.es.laxus.R
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import org.robolectric.Shadows.shadowOf

/**
 * What a user sees and does on the app's screens: the views and Compose nodes of an activity's
 * windows (its dialogs and sheets included), taps, typing, and the web pages with their bridge.
 */
object Screen {
    /** Taps a bottom navigation tab (R.id.navi_search, R.id.navi_favorites...). */
    fun tab(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppHost.settle(1500)
    }

    /** The view and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The first view of type T under view, or null. */
    inline fun <reified T : View> first(view: View): T? = views(view).filterIsInstance<T>().firstOrNull()

    fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isAdded }

    /** The Compose roots under view. */
    fun roots(view: View): List<ViewRootForTest> = views(view).filterIsInstance<ViewRootForTest>()

    /** The node and every node under it. */
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** Every Compose node under view. */
    fun nodes(view: View): List<SemanticsNode> = roots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** Every Compose node shown in the activity's windows (dialogs and sheets included; hidden tabs not). */
    fun nodes(activity: Activity): List<SemanticsNode> =
        windows(activity).flatMap { roots(it) }.filter { it.view.isShown }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun windows(activity: Activity): List<View> {
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return listOf(activity.window.decorView) + dialogs
    }

    /** A node's text, or its description when it has none. */
    fun text(node: SemanticsNode): String = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""

    fun texts(nodes: List<SemanticsNode>): List<String> = nodes.flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    fun texts(activity: Activity): List<String> = texts(nodes(activity))

    fun texts(view: View): List<String> = texts(nodes(view))

    private fun shows(n: SemanticsNode, text: String) = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true

    fun node(activity: Activity, text: String, first: Boolean = false): SemanticsNode? =
        nodes(activity).filter { shows(it, text) }.let { if (first) it.firstOrNull() else it.lastOrNull() }

    /** The node itself or the nearest parent that takes clicks. */
    fun clickable(node: SemanticsNode): SemanticsNode {
        var n = node
        while (!n.config.contains(SemanticsActions.OnClick)) n = n.parent ?: throw AssertionError("\"${text(node)}\" not clickable")
        return n
    }

    /** Taps a node (or its clickable parent), as a finger would. */
    fun tap(node: SemanticsNode, settle: Long = 800) {
        clickable(node).config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(settle)
    }

    /** A finger's tap at a point of view (for what takes taps by position and has no click action). */
    fun tapAt(view: View, x: Float, y: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Taps the topmost Compose node showing text (or its clickable parent). */
    fun tap(activity: Activity, text: String, settle: Long = 800, first: Boolean = false) =
        tap(node(activity, text, first) ?: throw AssertionError("no \"$text\" on screen:\n" + dump(activity)), settle)

    /** Taps the Compose node showing text under view. */
    fun tap(view: View, text: String, settle: Long = 300) =
        tap(nodes(view).firstOrNull { shows(it, text) } ?: throw AssertionError("no \"$text\" in " + texts(view)), settle)

    /** Types into the first text field on screen, as the keyboard would. */
    fun type(activity: Activity, text: String) {
        var field = nodes(activity).last { it.config.contains(SemanticsActions.SetText) }
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        AppHost.settle(300)
        field = nodes(activity).last { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        AppHost.settle(800)
    }

    /** Presses the keyboard's action key (search) on the first text field. */
    fun submit(activity: Activity) {
        val field = nodes(activity).last { it.config.contains(SemanticsActions.OnImeAction) }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        AppHost.settle(1500)
    }

    fun dump(activity: Activity): String = AppHost.screen(activity)

    /** The activity that activity started last (for a result or not), once it has had time to start it. */
    fun nextStarted(activity: Activity): Intent {
        AppHost.settle(300)
        return shadowOf(activity).nextStartedActivityForResult?.intent ?: shadowOf(activity).nextStartedActivity
    }

    fun webViewOf(fragment: Fragment): WebView = fragment.requireView().findViewById(R.id.webview_app)

    /** The URL the web page on top has loaded. */
    fun webUrl(): String? = (SinglePgFmtUtils.getFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl }
}

/** The page's window.Android: the object the fragment registered, called as the page calls it. */
class Bridge(webView: WebView) {
    private val target: Any = shadowOf(webView).getJavascriptInterface("Android")

    fun call(name: String, vararg args: Any) {
        val method = target.javaClass.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        method.isAccessible = true
        method.invoke(target, *args)
        AppHost.settle(300)
    }
}
