/*
 * Holds onboarding form values and profile fields as a parcelable value object, with checks that
 * treat empty input as valid.
 */
package jp.co.es.laxus.onboarding

import android.os.Parcelable
import android.util.Patterns

import jp.co.es.laxus.models.entity.OAuthProvider

import kotlinx.parcelize.Parcelize

@Parcelize
data class InputState(
    val email: String = "",
    val emailVerify: String = "",
    val password: String = "",
    val isEmailSaved: Boolean = false,
    val isEmailVerifySaved: Boolean = false,
    val isPasswordSaved: Boolean = false,
    val provider: OAuthProvider = OAuthProvider.EMPTY,
    val userId: String = "",
    val displayName: String = "",
    val pictureUrl: String = "",
    val websiteUrl: String = "",
) : Parcelable {
    /**
     * Passes while either field is empty, so a mismatch shows only once both hold text.
     */
    fun isMatchEmail(): Boolean{
        return if (email.isEmpty() || emailVerify.isEmpty()){
            true
        } else {
            email == emailVerify
        }
    }

    /**
     * Skips the pattern check until email is non-empty and isEmailSaved is true.
     */
    fun isValidEmail(): Boolean{
        return if (email.isEmpty() || !isEmailSaved) {
            true
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches() // Email Validation
        }
    }

    /**
     * Non-empty passwords need eight characters: "abcdefg" fails, "abcdefgh" passes.
     */
    fun isValidPassword(): Boolean{
        return if (password.isEmpty()){
            true
        } else{
            return password.length >= 8
        }
    }
}
