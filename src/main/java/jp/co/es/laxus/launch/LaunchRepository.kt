/*
 * Gives launch code one entry point for startup checks: both suspend methods pass straight through
 * to the remote data source and return its Result unchanged, so callers see failures as Result
 * failures.
 */
package jp.co.es.laxus.launch

import android.content.Context
import jp.co.es.laxus.api.response.ServerStatusResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class LaunchRepository(
    val context: Context,
    val remoteDataSource: LaunchRemoteDataSource,
    val localDataSource: LaunchLocalDataSource,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun checkServerStatus(): Result<ServerStatusResponse> {
        return remoteDataSource.checkServerStatus()
    }

    suspend fun getLatestVersion(): Result<String> {
        return remoteDataSource.getLatestVersion()
    }
}
