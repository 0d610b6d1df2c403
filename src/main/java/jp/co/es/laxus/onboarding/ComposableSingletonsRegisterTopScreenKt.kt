package jp.co.es.laxus.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R

// Shared composable lambdas used by the registration top screen.
internal object ComposableSingletonsRegisterTopScreenKt {
  internal var lambda_1: @Composable () -> Unit = {
    ComposableSingletonsRegisterTopScreenKt1()
  }

  /**
   * Null content description marks this mail icon as decorative, so accessibility services skip
   * it.
   */
  internal var lambda_2: @Composable () -> Unit = {
    Image(
      painter = painterResource(id = R.drawable.ic_mail),
      contentDescription = null,
      modifier = Modifier.size(44.dp)
    )
  }

  /**
   * stringResource resolves at composition, so the text follows the current locale.
   */
  internal var lambda_3: @Composable () -> Unit = {
    RegisterTopScreenInner(
      text = stringResource(id = R.string.registration_top_screen_text_1),
    )
  }

  /**
   * Same inner screen as lambda_3, but with the second text and isRegisterToReserve set.
   */
  internal var lambda_4: @Composable () -> Unit = {
    RegisterTopScreenInner(
      text = stringResource(id = R.string.registration_top_screen_text_2),
      isRegisterToReserve = true,
    )
  }
}

/**
 * The LINE icon that lambda_1 draws, the counterpart of lambda_2's mail icon.
 */
internal val ComposableSingletonsRegisterTopScreenKt1: @Composable () -> Unit = {
  Image(
    painter = painterResource(id = R.drawable.ic_line),
    contentDescription = null,
    modifier = Modifier.size(44.dp)
  )
}
