/*
 * Fetches app settings by passing the client's default parameters to the service.
 */
package jp.co.es.laxus.onboarding

internal suspend fun LoginRemoteDataSource.appSettingsCall() = service.getAppSettings(
    client.getDefaultParameter()
)
