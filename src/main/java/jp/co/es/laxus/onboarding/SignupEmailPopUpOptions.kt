/*
 * Pops to onboarding/signup_email and removes it too, via an inline inclusive block.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavOptionsBuilder

private object SignupEmailPopUpOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("onboarding/signup_email") { inclusive = true }
    }
}
