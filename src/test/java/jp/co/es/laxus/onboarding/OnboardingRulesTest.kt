/*
 * Exercises the onboarding screens under Robolectric, with the AppHost.Process rule supplying the
 * app process and the stub server. Each test opens the top screen with Onboarding.top() and drives
 * it through the Onboarding helpers (type, click, tapSns, pressDialog). It uses waitFor to poll
 * until the asynchronous server call has taken effect. It then checks the visible text, the dialog
 * contents, MemberInfoUtil's login state and the form the app sent, read back with
 * server.lastRequest. Social sign-ins are driven by handing the activity, through its Robolectric
 * shadow, a result for the SDK activity it started, so the SDK screens themselves never run.
 */
package jp.co.es.laxus.onboarding

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.linecorp.linesdk.auth.LineLoginApi
import jp.co.es.laxus.onboarding.Onboarding.click
import jp.co.es.laxus.onboarding.Onboarding.dialogMessage
import jp.co.es.laxus.onboarding.Onboarding.dialogTitle
import jp.co.es.laxus.onboarding.Onboarding.hasError
import jp.co.es.laxus.onboarding.Onboarding.isEnabled
import jp.co.es.laxus.onboarding.Onboarding.shows
import jp.co.es.laxus.onboarding.Onboarding.text
import jp.co.es.laxus.onboarding.Onboarding.type
import jp.co.es.laxus.onboarding.Onboarding.waitFor
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.AppHost.server
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.yahoo.yconnect.YConnectImplicit
import jp.co.yahoo.yconnect.core.oidc.UserInfoObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /** The sign-up form: a malformed email (once left), a mismatched confirmation and a short password each block the button. */
    @Test
    fun signUpFormRules() {
        val a = Onboarding.top().activity
        // The three values go to the email, confirmation and password fields in that order:
        // "new@example" has no dot in its domain, the confirmation differs from it, and "pass7ch"
        // has seven characters.
        Onboarding.fillSignUp(a, "new@example", "other@example.com", "pass7ch")

        assertTrue(shows(a, "メールアドレスの形式が正しくありません"))
        assertTrue(shows(a, "メールアドレスが一致しません"))
        // hasError takes a field index; 2 is the password field, the third input that fillSignUp
        // fills.
        assertTrue(hasError(a, 2))
        assertFalse(isEnabled(a, "登録する"))

        // Correcting both emails clears both messages, but the button stays disabled until the
        // password is fixed, so each rule blocks the button on its own.
        type(a, 0, "new@example.com")
        type(a, 1, "new@example.com")
        assertFalse(shows(a, "メールアドレスの形式が正しくありません") || shows(a, "メールアドレスが一致しません"))
        assertFalse(isEnabled(a, "登録する"))
        // "pass7ch" (7 characters) failed, while "pass8chr" (8 characters) clears the error and
        // enables the button.
        type(a, 2, "pass8chr")
        assertFalse(hasError(a, 2))
        assertTrue(isEnabled(a, "登録する"))
    }

    /** The server's refusals reach the user as an error dialog with its message: sign-up, sign-in, password reset. */
    @Test
    fun serverErrorsShowTheServersMessage() {
        val a = Onboarding.top().activity
        Onboarding.fillSignUp(a, "taro@example.com", "taro@example.com", "password789")
        // The expected message is the text of the server's refusal for this address, not one that
        // the app builds.
        click(a, "登録する")
        // waitFor blocks until a dialog message appears; let discards its return value and reads
        // the message again.
        assertEquals("このメールアドレスは既に登録されています", waitFor { dialogMessage() != null }.let { dialogMessage() })
        // Each dialog is dismissed with its positive button before the next step, so later clicks
        // and reads do not meet the old dialog.
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)

        // The first ログイン switches to the sign-in form, where field indices start again at 0; the
        // second ログイン submits that form.
        click(a, "ログイン")
        type(a, 0, "hanako@example.com")
        type(a, 1, "wrongpass")
        click(a, "ログイン")
        assertEquals("メールアドレスまたはパスワードが正しくありません", waitFor { dialogMessage() != null }.let { dialogMessage() })
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        // A refused sign-in stores no member and leaves the activity open, so the user can try
        // again.
        assertFalse(MemberInfoUtil.isMemberLogined())
        assertFalse(a.isFinishing)

        // Index 1 is the X button, as xShowsTerminatedDialog shows; the OK on its dialog leads to
        // the password reset form, and that is how this test reaches the form.
        Onboarding.tapSns(a, 1)
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        type(a, 0, "nobody@example.com")
        click(a, "パスワードを再設定する")
        assertEquals("このメールアドレスは登録されていません", waitFor { dialogMessage() != null }.let { dialogMessage() })
    }

    /** A LINE account without a member needs an email: the LINE sign-up screen asks for it, then register_by_social makes the member. */
    @Test
    fun newLineAccountNeedsEmail() {
        val a = Onboarding.top().activity
        click(a, "LINEで登録")
        // The LINE button starts the SDK login for a result; the test answers that same intent
        // with a success result built by LineLoginApi.
        val login = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK,
            LineLoginApi.newSuccessResultIntent("line-new", "新井", "https://example.com/p.png", "line-token", null))

        // The first argument is the failure message, holding the screen dump and the recorded
        // calls; it is shown only if the LINE display name never appears.
        assertTrue(AppHost.screen(a) + Onboarding.calls(), waitFor { shows(a, "新井") })
        // The LINE account alone does not log anyone in: no member exists until an email is
        // registered.
        assertFalse(MemberInfoUtil.isMemberLogined())
        type(a, 0, "arai@example.com")
        click(a, "登録する")

        assertTrue(waitFor { MemberInfoUtil.isMemberLogined() })
        // The form combines the LINE user id from the login result with the email typed on the
        // screen.
        val request = server.lastRequest("member_api/register_by_social")!!.form()
        assertEquals("line-new", request["user_id"])
        assertEquals("arai@example.com", request["email"])
    }

    /** X sign-in has ended: its button shows the "terminated" dialog, whose OK leads to the password reset. */
    @Test
    fun xShowsTerminatedDialog() {
        val a = Onboarding.top().activity
        click(a, "ログイン")
        // dialogTitle is read at once, without waitFor, so the dialog must already be showing when
        // the tap returns.
        Onboarding.tapSns(a, 1)

        assertEquals("Xでのログインは終了しました", dialogTitle())
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { shows(a, "パスワードを再設定する") })
    }

    /** Google sign-in: the SDK's result for a linked Google account logs that member in. */
    @Test
    fun googleSignIn() {
        val a = Onboarding.top().activity
        click(a, "ログイン")
        // On the sign-in form, index 4 is the Google button.
        Onboarding.tapSns(a, 4)
        val signIn = shadowOf(a).nextStartedActivityForResult
        val account = GoogleSignInAccount.zaa("google-1001", null, "hanako@example.com", "花子", "花子", "山田",
            null, 4102444800L, "google-1001", HashSet<com.google.android.gms.common.api.Scope>())
        // The result Intent carries the account and a success Status under these extra keys, and
        // it answers the intent that the activity started.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))

        assertTrue(Onboarding.calls() + AppHost.screen(a), waitFor { MemberInfoUtil.isMemberLogined() })
        // The server maps the Google id to member 1001, and the app stores that member; the Google
        // id the app sent is checked next.
        assertEquals("1001", MemberInfoUtil.getMemberInfo().memberId)
        assertEquals("google-1001", server.lastRequest("login/get_member_id")!!.form()["google_id"])
    }

    /** Facebook sign-in of a linked account logs that member in. */
    @Test
    fun facebookSignIn() {
        val a = Onboarding.top().activity
        // The Facebook id given here is the value the app must send as facebook_id, which is
        // checked below.
        Onboarding.facebookSignIn(a, "fb-1001", """{"id":"fb-1001","first_name":"花子","last_name":"山田","email":"hanako@example.com"}""")

        assertTrue(Onboarding.calls() + AppHost.screen(a), waitFor { MemberInfoUtil.isMemberLogined() })
        assertEquals("1001", MemberInfoUtil.getMemberInfo().memberId)
        assertEquals("fb-1001", server.lastRequest("login/get_member_id")!!.form()["facebook_id"])
    }

    /** Yahoo sign-in: a refused redirect shows Yahoo's error; a new Yahoo account with an email registers (register_by_social). */
    @Test
    fun yahooRefusedThenNewAccountRegisters() {
        // The whole run is kept, not only its activity, because yahooSignIn takes the run.
        val run = Onboarding.top()
        click(run.activity, "ログイン")
        // The redirect's parameters carry an OAuth error; the dialog is matched with contains
        // because the error code sits inside longer text.
        Onboarding.yahooSignIn(run, "error=access_denied&error_description=denied")
        assertTrue(waitFor { dialogMessage()?.contains("access_denied") == true })
        Onboarding.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE)
        assertFalse(MemberInfoUtil.isMemberLogined())

        // The profile is supplied before the successful redirect so that it is ready when sign-in
        // reads it; it is a new Yahoo id with an email, so the member is made through
        // register_by_social.
        YConnectImplicit.supplyUserInfo(UserInfoObject("yahoo-new", "次郎", "jiro@example.com"))
        Onboarding.yahooSignIn(run, "access_token=tok&id_token=idt")
        assertTrue(Onboarding.calls(), waitFor { MemberInfoUtil.isMemberLogined() })
        val request = server.lastRequest("member_api/register_by_social")!!.form()
        // The provider is sent as "Yahoojp"; the three values are compared as one list so that a
        // failure shows all of them.
        assertEquals(listOf("Yahoojp", "yahoo-new", "jiro@example.com"), listOf(request["provider"], request["user_id"], request["email"]))
    }
}
