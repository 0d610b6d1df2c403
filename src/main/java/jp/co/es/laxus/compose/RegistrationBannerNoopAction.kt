package jp.co.es.laxus.compose

/** No-op action used by the registration banner. */
internal object RegistrationBannerNoopAction : () -> Unit {
    /**
     * A single shared instance, so every use passes the same object.
     */
    override fun invoke() = Unit
}
