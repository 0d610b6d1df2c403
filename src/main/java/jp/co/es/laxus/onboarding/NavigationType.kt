package jp.co.es.laxus.onboarding

/**
 * What a sign-in screen asks the fragment to do; carried by SignInEvent.Navigation and handled in
 * RegisterChannelListFragment.processSignInEvent.
 */
enum class NavigationType {
    BACK,
    SKIP,
    SIGN_UP,
    SIGN_IN,
    RESET_PASSWORD,
    CONFIRM_TERM,
    CONFIRM_POLICY,
    BUTTON_SNS_LINE,
    BUTTON_SNS_GOOGLE,
    BUTTON_SNS_YAHOO,
    BUTTON_SNS_FACEBOOK,
    BUTTON_SNS_TWITTER,
    REQUEST_NOTIFICATION,
    REQUEST_NOTIFICATION_WITHOUT_ALERT,
    BUTTON_PERMIT_NOTIFICATION,
}
