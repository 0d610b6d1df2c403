package jp.co.es.laxus.onboarding

/**
 * 何もしない onDismiss コールバック。
 */
internal object ShowErrorDialogOnDismissNoOp : () -> Unit {
    /**
     * Matches the onDismiss parameter type when dismissal needs no follow-up.
     */
    override fun invoke() = Unit
}
