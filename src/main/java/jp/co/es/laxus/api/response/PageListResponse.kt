package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PanelInfo

/**
 * トップページ表示のための情報、パネルと列数の取得
 *
 * @property pageList アプリ起動時に上部に表示される、パネルに関する情報
 * @property columnCount 1列に表示されるパネルの数
 * @property bannerList バナー画像のリスト
 * @property bannerListUrl そのバナーに対してリンク
 * @property search_login_required 検索にログインが必要か否か
 * @property search_bar_visible 検索バーを表示するか否か
 * @property firstName 会員の名前(トップページに表示)
 * @property totalAmountUsed 累計利用金額(会員ページに表示)
 * @property point ポイント数(会員ページに表示)
 * @property totalCO2 累計CO₂削減量(会員ページに表示)
 * @property launchMessage 起動時に表示するメッセージ
 * @property launchMessageUrl 起動時メッセージのリンク先URL
 */
data class PageListResponse(
    @Json(name = "page_list") val pageList: List<PageInfo> = emptyList(),
    @Json(name = "column_count") val columnCount: Int = 2,
    @Json(name = "banner_list") val bannerList: List<PanelInfo> = emptyList(),
    @Json(name = "banner_list_url") val bannerListUrl: String = "",
    val search_login_required: Boolean = false,
    val search_bar_visible: Boolean = false,
    @Json(name = "first_name") val firstName: String = "",
    @Json(name = "total_amount_used") val totalAmountUsed: Int = 0,
    val point: Int = 0,
    @Json(name = "total_co2") val totalCO2: Int = 0,
    @Json(name = "launch_message") val launchMessage: String = "",
    @Json(name = "launch_message_url") val launchMessageUrl: String = ""
)
