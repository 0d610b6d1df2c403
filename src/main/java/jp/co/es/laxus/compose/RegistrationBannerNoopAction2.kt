/*
 * Callback object whose invocation does nothing and returns Unit.
 */
package jp.co.es.laxus.compose

internal object RegistrationBannerNoopAction2 : () -> Unit {
    override fun invoke() = Unit
}
