package jp.co.es.laxus.search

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
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.testing.AppHost

/** The member's side of the search and favourites jobs: the main screen, its tabs, taps and fields. */
object Screen {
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

    /** Every Compose node shown in every window of the app (dialogs and sheets included; hidden tabs not). */
    fun nodes(main: MainActivity): List<SemanticsNode> =
        windows(main).flatMap { roots(it) }.filter { it.view.isShown }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun windows(main: MainActivity): List<View> {
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return listOf(main.window.decorView) + dialogs
    }

    fun texts(main: MainActivity): List<String> = nodes(main).flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    fun node(main: MainActivity, text: String, first: Boolean = false): SemanticsNode? = nodes(main).filter { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true
    }.let { if (first) it.firstOrNull() else it.lastOrNull() }

    /** Taps the topmost Compose node showing text (or its clickable parent), as a finger would. */
    fun tap(main: MainActivity, text: String, settle: Long = 800, first: Boolean = false) {
        var node = node(main, text, first) ?: throw AssertionError("no \"$text\" on screen:\n" + dump(main))
        while (!node.config.contains(SemanticsActions.OnClick)) node = node.parent ?: throw AssertionError("\"$text\" not clickable")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(settle)
    }

    /** Types into the first text field on screen, as the keyboard would. */
    fun type(main: MainActivity, text: String) {
        var field = nodes(main).last { it.config.contains(SemanticsActions.SetText) }
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        AppHost.settle(300)
        field = nodes(main).last { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        AppHost.settle(800)
    }

    /** Presses the keyboard's action key (search) on the first text field. */
    fun submit(main: MainActivity) {
        val field = nodes(main).last { it.config.contains(SemanticsActions.OnImeAction) }
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        AppHost.settle(1500)
    }

    fun dump(main: MainActivity): String = windows(main).joinToString("\n--\n") { AppHost.screen(main) }
}
