/*
 * Splits comma-separated parent account IDs and posts them with the member ID on the IO
 * dispatcher, returning a Result.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.request.AvailableBagsIncludedRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginRemoteDataSource.favoriteAvailableBagsIncludedResult(
    accountIds: String
) = withContext(Dispatchers.IO) {
    runCatching {
        // 区切り文字で分割
        val parentAccountIds = accountIds.split(",").map { it.trim().toInt() }
        val postData = AvailableBagsIncludedRequest(
            client.getMemberId(),
            parentAccountIds
        )
        // 結果を返す
        client.post {
            availableBagsIncludedCall(postData)
        }
    }
}
