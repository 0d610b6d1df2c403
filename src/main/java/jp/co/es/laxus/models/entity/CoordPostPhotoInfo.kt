/*
 * Mutable holder for one photo in a coordinate post, carrying the img and iframe upload parameters
 * together with the trimmed and filtered bitmaps and the filtering WebView.
 */
package jp.co.es.laxus.models.entity

import android.graphics.Bitmap
import android.webkit.WebView
import java.io.Serializable

/**
 * Every property is a var, so one instance is updated in place rather than copied.
 */
data class CoordPostPhotoInfo(
    // 画像を更新する場合の情報
    var uploadType: Int,
    // Imgタグにセットするパラメータ
    var fileParam: String = "",
    // 画像アップロード結果を受け取るiframeタグにセットするパラメータ
    var successParam: String = "",
    // コーデオブジェクト
    var productInfo: ProductInfo? = null,
    // 回転・切り抜きされたbitmap
    var trimmedBitmap: Bitmap? = null,
    // フィルタによって置換されたbitmap
    var filteredBitmap: Bitmap? = null,
    //フィルタ処理に使用するwebView
    var webView: WebView? = null
) :
    Serializable {
}
