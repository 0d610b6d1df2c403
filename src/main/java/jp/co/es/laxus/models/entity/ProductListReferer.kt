/*
 * Mutable, serializable holder of a link URL and a column count.
 */
package jp.co.es.laxus.models.entity

class ProductListReferer:java.io.Serializable {
    var linkUrl:String = ""
    var columnCount:Int = 0
}
