/*
 * Pops back to onboarding/signin_email but keeps that destination on the stack.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavOptionsBuilder

private object SigninEmailPopUpOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("onboarding/signin_email")
    }
}
