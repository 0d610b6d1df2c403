/*
 * Constant lists of four package names and four load keys, with a separate key for this app
 * itself.
 */
package jp.co.es.laxus.models.entity

object AppPackageInfo {
    val PACKAGE_NAME = listOf(
        "jp.co.es.laxusx",
        "co.laxus.coordinates2",
        "co.laxus.coupon",
        "co.laxus.baglist"
    )

    val LOAD_APP = listOf(
        "load_laxusx",
        "load_code",
        "load_coupon",
        "load_baglist"
    )

    const val LOAD_SELF = "load_laxus"
}
