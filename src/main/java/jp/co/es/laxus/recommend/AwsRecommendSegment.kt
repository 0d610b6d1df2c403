/*
 * Ties each recommendation segment constant to its string identifier.
 */
package jp.co.es.laxus.recommend

enum class AwsRecommendSegment(val segment: String) {
    AFTER_SERVICE_IN("segment-1"), BEFORE_SERVICE_IN("segment-2")
}
