/*
 * Wraps one nullable flag that defaults to false rather than null.
 */
package jp.co.es.laxus.onboarding

data class BulkFavoritesState(
    val isAvailableBagsIncluded: Boolean? = false,
)
