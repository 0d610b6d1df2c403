/*
 * Splits comma-separated account IDs and posts them as a bulk-favorites request on the IO
 * dispatcher, returning a Result.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.request.AddBulkFavoritesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginRemoteDataSource.addBulkFavoritesResult(
    accountIds: String
) = withContext(Dispatchers.IO) {
    runCatching {
        // 区切り文字で分割
        val favoriteAccountIds = accountIds.split(",").map { it.trim().toInt() }
        val postData = AddBulkFavoritesRequest(
            client.getMemberId(),
            "",
            0,
            favoriteAccountIds
        )
        // 結果を返す
        client.post {
            addBulkFavoritesCall(postData)
        }
    }
}
