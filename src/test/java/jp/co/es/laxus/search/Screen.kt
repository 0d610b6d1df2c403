package jp.co.es.laxus.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.models.entity.MemberInfo
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.MemberInfoUtil
import org.robolectric.Robolectric

/** The member's side of the search and favourites jobs: the main screen, its tabs, taps and fields. */
object Screen {
    /** A member logged in as the app's login stores it (1001), then the main screen as the start opens it. */
    fun startMain(member: Boolean = true): MainActivity {
        AppHost.server
        if (member) {
            MemberInfoUtil.saveMemberInfo(MemberInfo(memberId = "1001").apply { email = "hanako@example.com" })
            MemberInfoUtil.saveAccessToken("token-1001")
        }
        MemberInfoUtil.setOnboardingDone(true)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("launch_info", LaunchInfo()).putExtra("intro_link_url", "")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        AppHost.settle(1500)
        return main
    }

    /** Taps a bottom navigation tab (R.id.navi_search, R.id.navi_favorites...). */
    fun tab(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        AppHost.settle(1500)
    }

    fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> find(main: MainActivity): T? =
        fragments(main.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isAdded }

    private fun roots(view: View): List<ViewRootForTest> =
        (if (view is ViewRootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** Every Compose node in every window of the app (dialogs and sheets included). */
    fun nodes(main: MainActivity): List<SemanticsNode> =
        windows(main).flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun windows(main: MainActivity): List<View> {
        val dialogs = fragments(main.supportFragmentManager)
            .filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        return listOf(main.window.decorView) + dialogs
    }

    fun texts(main: MainActivity): List<String> = nodes(main).flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    fun node(main: MainActivity, text: String): SemanticsNode? = nodes(main).firstOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true
    }

    /** Taps the Compose node showing text (or its clickable parent), as a finger would. */
    fun tap(main: MainActivity, text: String, settle: Long = 800) {
        var node = node(main, text) ?: throw AssertionError("no \"$text\" on screen:\n" + dump(main))
        while (!node.config.contains(SemanticsActions.OnClick)) node = node.parent ?: throw AssertionError("\"$text\" not clickable")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(settle)
    }

    /** Types into the first text field on screen, as the keyboard would. */
    fun type(main: MainActivity, text: String) {
        val field = nodes(main).first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        AppHost.settle(800)
    }

    /** Presses the keyboard's action key (search) on the first text field. */
    fun submit(main: MainActivity) {
        val field = nodes(main).first { it.config.contains(SemanticsActions.OnImeAction) }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        AppHost.settle(1500)
    }

    fun dump(main: MainActivity): String = windows(main).joinToString("\n--\n") { AppHost.screen(main) }

    @Suppress("unused")
    private val ids = R.id.navi_search
}
