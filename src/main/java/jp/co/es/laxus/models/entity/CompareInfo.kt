/*
 * Holds one product's details as mutable, Serializable values, with a check that reports whether
 * any detail is unset.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class CompareInfo(
    var productId: String,
    var bagUrl: String,
    var mannequinUrl: String?,
    var brandName: String,
    var productName: String?,
    var size: String,
    var weight: Int,
    var categoryName: String,
    var material: String,
    var detail: String,
    var evaluation: Float
) : Serializable {
    fun isEmpty(): Boolean {
        // Any single blank field makes the whole record count as empty. A null or empty
        // mannequinUrl or productName counts as blank, and so does a weight of 0 or an evaluation
        // of 0f.
        if (productId.isEmpty() ||
            bagUrl.isEmpty() ||
            mannequinUrl.isNullOrEmpty() ||
            brandName.isEmpty() ||
            productName.isNullOrEmpty() ||
            size.isEmpty() ||
            weight == 0 ||
            categoryName.isEmpty() ||
            material.isEmpty() ||
            detail.isEmpty() ||
            evaluation == 0f
        ) {
            return true
        }
        return false
    }
}
