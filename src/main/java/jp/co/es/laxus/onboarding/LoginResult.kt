/*
 * Sealed outcome of a login attempt, including states that still need email or password input.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse

sealed class LoginResult {
    /**
     * Only Success and Failure invoke a callback; other states do nothing. Returns this so calls
     * can be chained.
     */
    inline fun fold(
        onSuccess: (result: LoginResponse) -> Unit = {},
        onFailure: (exception: Throwable) -> Unit = {},
    ): LoginResult {
        when (this) {
            is Success -> onSuccess(response)
            is Failure -> onFailure(exception)
            else -> Unit
        }
        return this
    }

    /**
     * isSignIn is false unless set.
     */
    data class Success(val response: LoginResponse, val isSignIn: Boolean = false) : LoginResult()

    data class Failure(val exception: Throwable) : LoginResult()

    data class RequireEmail(val state: InputState) : LoginResult()

    data class RequirePassword(val state: InputState) : LoginResult()

    object NoData : LoginResult()
}
