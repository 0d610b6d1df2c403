/*
 * Holds two fixed composable lambdas that lay out home-screen parts with hard-coded inputs. The
 * first is a gradient header holding a search bar and a slide banner. The second is a column of
 * TalkIcon views at several message counts.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R

internal object `ComposableSingletons$MainSubNavigationBarKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // The gradient runs top to bottom through three color resources in list order: start, middle,
    // end.
    Column(
        modifier = Modifier.background(Brush.verticalGradient(listOf(colorResource(id =
            R.color.navigation_gradient_start), colorResource(id =
            R.color.navigation_gradient_middle), colorResource(id =
            R.color.navigation_gradient_end)))),
        horizontalAlignment = Alignment.Start) {
      HomeSearchBar(notify = 99)
      // Passes an empty list, so the banner receives no slides.
      HomeSlideBanner(slides = emptyList())
    }
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start) {
      // The counts 99, 0, 1 and 100 cover zero, one, two digits and three digits, all at the same
      // 36 dp height.
      TalkIcon(messageCount = 99, modifier = Modifier.height(height = 36.dp))
      TalkIcon(messageCount = 0, modifier = Modifier.height(height = 36.dp))
      TalkIcon(messageCount = 1, modifier = Modifier.height(height = 36.dp))
      TalkIcon(messageCount = 100, modifier = Modifier.height(height = 36.dp))
    }
  }
}
