/*
 * Groups photo items under a bucket id and an optional name.
 */
package jp.co.es.laxus.coordinates

data class BucketItem (
        val id : String,
        val name : String?,
        val items : MutableList<PhotoItem> = ArrayList()
)
