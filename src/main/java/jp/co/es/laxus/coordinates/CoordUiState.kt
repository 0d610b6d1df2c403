/*
 * Immutable UI state holding an error flag, photo items, a total count and bucket selection.
 */
package jp.co.es.laxus.coordinates

data class CoordUiState(
    val isError: Boolean = false,
    val items: List<PhotoItem> = listOf(),
    val allSize: Int = 0,
    val targetBucket: BucketItem? = null,
    val allBuckets: List<BucketItem> = listOf(),
)
