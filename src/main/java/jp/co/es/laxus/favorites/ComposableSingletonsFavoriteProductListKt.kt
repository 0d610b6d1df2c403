/*
 * Holds reusable composable content blocks, each created once when this object is first accessed
 * and then shared by every caller. They cover empty content, check-circle icons in a filled tinted
 * form and an outline form, a circle menu icon in black or white, and a 50 dp placeholder brand
 * image with a rounded border. Each block is wrapped by composableLambdaInstance and exposed as a
 * function of Composer and Int, and none keeps mutable state of its own.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIAssets
import jp.co.es.laxus.compose.UIColor

/**
 * The suppression covers the casts below, because a cast to the generic Function2 type cannot be
 * checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$FavoriteProductListKt` {

  /**
   * Empty block: invoking it emits no UI, giving a content slot that draws nothing.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-1849156061, false, @Composable {
  }) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-264434714, false, @Composable {
  }) as Function2<Composer, Int, Unit>

  /**
   * Filled check circle tinted with UIColor.AI_2 at full opacity; with lambda_4 it forms a filled
   * and outline pair of check marks.
   */
  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(1026487005, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_filled,
      color = UIColor.AI_2,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  /**
   * Outline partner of lambda_3: color is null, so the tint is left to UIAssets, which is told to
   * use theme colours.
   */
  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(1158466847, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_outline,
      color = null,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-212274596, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_filled,
      color = UIColor.AI_2,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  /**
   * Differs from lambda_4 only by a gray tint at 0.5 alpha, giving a dimmed outline; lambda_5
   * repeats lambda_3 as its filled partner.
   */
  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(539395616, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_outline,
      color = Color.Gray,
      modifier = null,
      useThemeColors = true,
      alpha = 0.5f,
    )
  }) as Function2<Composer, Int, Unit>

  /**
   * Circle menu icon in black, passing a bare Modifier rather than null; lambda_8 is the same icon
   * in UIColor.white.
   */
  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-898687560, false, @Composable {
    UIAssets(
      id = R.drawable.ic_circle_menu,
      color = Color.Black,
      modifier = Modifier,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(146756674, false, @Composable {
    UIAssets(
      id = R.drawable.ic_circle_menu,
      color = UIColor.white,
      modifier = Modifier,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  /**
   * Placeholder brand image fixed at 50 dp square; its 2 dp border reads
   * MaterialTheme.colors.primary during composition, so it follows the current theme, and its
   * corners are rounded by 4 dp.
   */
  internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-440497608, false, @Composable {
    Image(
      painter = painterResource(id = R.drawable.ic_brand_noimage),
      contentDescription = stringResource(id = R.string.common_brand_item_image),
      modifier = Modifier.size(50.dp).border(width = 2.dp,color =
          MaterialTheme.colors.primary,shape =
          RoundedCornerShape(4.0.dp))
    )
  }) as Function2<Composer, Int, Unit>

  /**
   * lambda_10 to lambda_14 repeat lambda_2 to lambda_6 with the same arguments but their own keys,
   * so each is a separate instance.
   */
  internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(896114325, false, @Composable {
  }) as Function2<Composer, Int, Unit>

  internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(-299382929, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_filled,
      color = UIColor.AI_2,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(-10536820, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_outline,
      color = null,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  internal val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(985679600, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_filled,
      color = UIColor.AI_2,
      modifier = null,
      useThemeColors = true,
      alpha = 1.0f,
    )
  }) as Function2<Composer, Int, Unit>

  internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(1832111991, false, @Composable {
    UIAssets(
      id = R.drawable.ic_check_circle_outline,
      color = Color.Gray,
      modifier = null,
      useThemeColors = true,
      alpha = 0.5f,
    )
  }) as Function2<Composer, Int, Unit>
}
