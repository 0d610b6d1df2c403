/*
 * Holds three composable lambdas as mutable properties of one singleton object. One renders
 * nothing; the other two each show one string resource as text, using color
 * UIColor.laxusGrayScale5, normal weight and the notoSansJp font family.
 */
package jp.co.es.laxus.reserve

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.notoSansJp

object `ComposableSingletons$CardIOResultActivityKt` {
    /**
     * Empty body, so invoking it emits no UI.
     */
    internal var lambda_1: @Composable () -> Unit = { }

    /**
     * The string resource is looked up during composition, so it follows the current
     * configuration's resources.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.fragment_card_io_result_2),
            color = UIColor.laxusGrayScale5,
            fontWeight = FontWeight.Normal,
            fontFamily = notoSansJp
        )
    }

    internal var lambda_3: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.fragment_card_io_result_3),
            color = UIColor.laxusGrayScale5,
            fontWeight = FontWeight.Normal,
            fontFamily = notoSansJp
        )
    }
}
