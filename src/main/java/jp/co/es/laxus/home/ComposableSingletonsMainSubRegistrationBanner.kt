/*
 * Holds one fixed composable lambda that renders RegistrationBanner with no arguments.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MainSubRegistrationBannerKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    RegistrationBanner()
  }
}
