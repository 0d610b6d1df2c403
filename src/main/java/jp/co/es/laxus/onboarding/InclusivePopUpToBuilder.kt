/*
 * Shared popUpTo setup that also removes the target destination itself.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUpToBuilder : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
