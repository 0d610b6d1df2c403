package jp.co.es.laxus.models.entity

import java.io.Serializable

/**
 * タイムセール情報データクラス
 */
data class TimeSaleInfo(
    val id: Int = 0,
    val title: String = "",                     // タイトル
    val banner: String = "",                    // バナー画像URL
    val thumbnail: String = "",                 // サムネイル画像URL
    val url: String = "",                       // 飛び先URL
    val type: Int = 0,                          // 遷移画面タイプ
    val start_at: String = "",                  // 開始日時
    val end_at: String = "",                    // 終了日時
    val counts: Long = 0,                       // 数量
    val products: List<ProductInfo> = listOf()  // 商品情報
) : Serializable
