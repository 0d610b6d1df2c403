package jp.co.es.laxus.models.entity

/**
 * ウォークスルーページ情報。
 */

data class IntroPageInfo @SuppressWarnings("unused") constructor(
        /**
         * ページタイトル
         */
        val title: String = "",
        /**
         * ページテキスト
         */
        val text: String = "",
        /**
         * ページ画像
         */
        val image: String = "",
        /**
         * ボタンの文言
         */
        val button: String = "",
        /**
         * プッシュ許可確認
         */
        val check_push: Int = 0)
