/*
 * Holds two fixed, argument-free composable lambdas: one renders the middle tab and the other
 * renders its navigation bar.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

internal object `ComposableSingletons$MainSubMiddleTabKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    MainSubMiddleTab()
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // The title is read through stringResource, so it follows the current locale's resources.
    CommonNavigationBar(title = stringResource(id = R.string.middle_tab))
  }
}
