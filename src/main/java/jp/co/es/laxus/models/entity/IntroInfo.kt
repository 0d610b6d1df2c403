/*
 * Holds the settings of an intro screen: the content type and URL of a background image and a
 * center image, a link URL, the display time, two color strings for the skip button, and the image
 * alt text. The color getters convert those strings to ARGB ints through getColor each time they
 * are read.
 */
package jp.co.es.laxus.models.entity

import android.graphics.Color
import java.io.Serializable

/**
 * イントロ画像情報
 */
data class IntroInfo @SuppressWarnings("unused") constructor(

        /**
         * 背景画像のコンテントタイプ
         */
        val content_type_background: Int = 0,
        /**
         * 背景画像URL
         */
        val url_background: String = "",
        /**
         * 中央画像のコンテントタイプ
         */
        val content_type_center: Int = 0,
        /**
         * 中央画像URL
         */
        val url_center: String = "",

        /**
         * リンクURL
         */
        val link_url: String = "",

        /**
         * 表示時間
         */
        val duration: Int = 0,

        /**
         * スキップボタンの背景カラー
         */
        val background_color: String = "",

        /**
         * スキップボタンのテキストカラー
         */
        val button_color: String = "",

        /**
         * 画像の代替テキスト
         */
        val img_alt: String = ""

) : Serializable {

    // nullの事は無いが、エラーが出る場合がある
    val backGroundColor: Int
        get() = getColor(background_color)

    // nullの事は無いが、エラーが出る場合がある
    val buttonColor: Int
        get() = getColor(button_color)

    private fun getColor(colorStr: String?): Int {
        // 解釈出来ない場合は白にする
        var color = -0x1
        try {
            // Prepends "#" when it is missing, so "ff0000" and "#ff0000" both parse; any
            // exception, including a null input hitting !!, leaves the white default in place.
            color = if (colorStr!!.startsWith("#")) Color.parseColor(colorStr) else Color.parseColor("#" + colorStr)
        } catch (ignore: Exception) {
        }

        return color
    }
}
