package jp.co.es.laxus.recommend

import com.squareup.moshi.Json

/**
 * AWSレコメンドデータをラップするクラス
 *
 * @property recommendList レコメンドデータ
 */
data class AwsRecommendListResponse(
    @Json(name = "products")
    val recommendList: List<AwsRecommendProductInfo> = listOf(),
)
