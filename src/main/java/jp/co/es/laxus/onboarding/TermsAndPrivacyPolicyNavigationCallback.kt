/*
 * Provides a shared (NavigationType) -> Unit function that discards the navigation type it
 * receives.
 */
package jp.co.es.laxus.onboarding

object TermsAndPrivacyPolicyNavigationCallback : (NavigationType) -> Unit {
    override fun invoke(it: NavigationType) {}
}
