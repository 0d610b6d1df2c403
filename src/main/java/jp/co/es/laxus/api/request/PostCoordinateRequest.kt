/*
 * A mutable holder of screen, tag, image, detail and tag-list values, each starting at zero, an
 * empty string or an empty list.
 */
package jp.co.es.laxus.api.request

class PostCoordinateRequest {
    var screenWidth: Int = 0
    var tagX: Int = 0
    var tagY: Int = 0
    var tagProductId: String = ""
    var coordinateImgUrl: String = ""
    var coordinateDetail: String = ""
    var coordinateTagList: List<String> = listOf()
}
