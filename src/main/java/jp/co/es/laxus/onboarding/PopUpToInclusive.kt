/*
 * Popup option that also removes the target destination from the back stack.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override operator fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
