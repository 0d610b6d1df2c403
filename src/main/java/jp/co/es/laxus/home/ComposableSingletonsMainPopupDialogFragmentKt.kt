package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

/**
 * 利用共通ポップアップ
 */
object `ComposableSingletons$MainPopupDialogFragmentKt` {
    /**
     * HOMEの利用共通ポップアップ
     */
    internal val lambda_1: @Composable () -> Unit = popupDialogLambda1()

    /**
     * HOMEの利用共通ポップアップ(ErrorHttp)
     */
    internal val lambda_2: @Composable () -> Unit = popupDialogLambda2()

    /**
     * HOMEPOPUPバナーレイヤー(テスト用画像情報)
     */
    internal val lambda_3: @Composable () -> Unit = {
        MainPopupDialog(imageTestInfo)
    }
}
