/*
 * Holds one fixed composable lambda that renders WelcomeBackBanner with a literal greeting text.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MainSubWelcomeBackBannerKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    WelcomeBackBanner(name = "●●さん、おかえりなさい。")
  }
}
