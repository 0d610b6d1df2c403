/*
 * Holds one fixed composable lambda that renders ProductItem from a single ProductInfo built
 * entirely from literal values.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable
import jp.co.es.laxus.models.entity.ProductInfo

internal object `ComposableSingletons$ProductItemKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // Price, favorite count and match rate are passed as strings, score is a Float, and the tag
    // list holds exactly one image URL.
    ProductItem(
        ProductInfo(
            productId = "12176",
            brandName = "CHANEL",
            productName = "チェーンショルダーバッグ",
            imageUrl = "https://cdn.example/img/product/12176/12176a.jpg",
            rentedImageUrl = "https://cdn.example/img/common/rented.png",
            tagImageUrls = listOf("https://cdn.example/img/common/vintage.png"),
            price = "670000",
            score = 101.0f,
            favoriteCount = "999",
            matchRate = "99%"))
  }
}
