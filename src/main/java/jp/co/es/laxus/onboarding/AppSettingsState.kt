/*
 * Immutable value holding onboarding settings flags and a brand-selection URL, where every field
 * has a default.
 */
package jp.co.es.laxus.onboarding

data class AppSettingsState(
    val isRegisterRequired: Boolean = false,
    val isSkipTutorial: Boolean = false,
    val isSkipBrandSelect: Boolean = false,
    val brandSelectUrl: String = "",
    val isEnableReturnAfterRegister: Boolean = false,
)
