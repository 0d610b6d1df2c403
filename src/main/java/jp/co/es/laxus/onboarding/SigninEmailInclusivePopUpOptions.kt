/*
 * Pops the back stack up to and including the onboarding/signin_email route.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavOptionsBuilder

private object SigninEmailInclusivePopUpOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo("onboarding/signin_email", InclusivePopUpToBuilder)
    }
}
