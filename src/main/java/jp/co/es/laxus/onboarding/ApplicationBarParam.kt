/*
 * Immutable app bar settings: a title plus flags for using skip and back.
 */
package jp.co.es.laxus.onboarding

data class ApplicationBarParam(
    val title: String,
    val useSkip: Boolean,
    val useBack: Boolean,
)
