/*
 * Suspending step that renews the access token before reloading the fragment.
 */
package jp.co.es.laxus.webview

import jp.co.es.laxus.api.RetrofitClient

/**
 * アクセストークンを再発行し、その後リロードする。
 */
internal class ReloadAfterRefresh(
    private val fragment: WebBaseFragment,
) {
    suspend operator fun invoke() {
        fragment.retrofitClient.refreshAccessToken()
        // Not reached if refreshAccessToken throws.
        fragment.reload()
    }
}
