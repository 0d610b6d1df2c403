/*
 * Serializable data class for one search entry, tagged by its SearchType. The optional params list
 * is copied once, at construction, into searchParams. SearchType.fromInt turns stored integer
 * codes back into enum values.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class SearchItem(
    //項目の種類
    val searchType: SearchType = SearchType.SECTION,
    //項目名
    val title: String = "",
    //生成時に searchParams へコピーされる
    var params: List<SearchParam>? = null,
    //リンク先
    val linkUrl: String = "",
    val keyword: String = "",
    val icon: Int = 0,
    //ラベル
    val showBadge: Boolean = false,
    //リンク項目
    val isLink: Boolean = false
) : Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore it. copy rebuilds
     * it from params, and reassigning params later leaves it unchanged.
     */
    val searchParams: ArrayList<SearchParam> = ArrayList()

    init {
        // When params is null, searchParams stays empty.
        params?.let { searchParams.addAll(it) }
    }

    companion object {
        const val SEARCH_TYPE_PICK = 0
        const val SEARCH_TYPE_NARROW_DOWN = 1
        const val SEARCH_TYPE_PICK_FAVORITE_BRAND = 3
    }

    enum class SearchType(val int: Int) {
        HEADER(0),
        FOOTER(1),
        SECTION(2),
        SECTION_TAG(3),
        SECTION_CATEGORY(4),
        SEARCH_ITEM(10),
        SEARCH_ITEM_KEYWORD(11),
        SEARCH_ITEM_CATEGORY(12),
        SEARCH_ITEM_BRAND(13),
        SEARCH_ITEM_SIZE(14),
        SEARCH_ITEM_COLOR(15),
        SEARCH_ITEM_SUGGEST(16),
        SEARCH_ITEM_SCENE(17),
        SEARCH_ITEM_WEIGHT(18),
        SEARCH_ITEM_OPEN_TIME(19),
        RECENT_ITEM(20),
        UNDEFINED(-1);

        companion object {
            /**
             * A code with no match, such as 5, falls back to SEARCH_ITEM rather than UNDEFINED,
             * while -1 still gives UNDEFINED.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.int == value } ?: SEARCH_ITEM
        }
    }
}
