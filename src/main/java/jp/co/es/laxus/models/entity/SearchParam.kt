package jp.co.es.laxus.models.entity

import java.io.Serializable

data class SearchParam(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val thumbnail: String = "",
    var favorite: Boolean = false
) : Serializable {
    val sectionIndex: String get() {
        // An empty title gives "#". "nike" gives "N", while "3way" or "é" gives "#".
        val sectionIndex = title.take(1).uppercase()
        val pattern = Regex("^[A-Z]+")
        val match = pattern.matches(sectionIndex)
        return if (match) {
            //アルファベットの場合
            sectionIndex
        } else {
            //アルファベット以外の場合
            "#"
        }
    }
}
