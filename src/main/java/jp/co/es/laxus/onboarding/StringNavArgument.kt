/*
 * Sets a navigation argument's type to String, as one shared function value that argument builder
 * blocks can reuse.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
