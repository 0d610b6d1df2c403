/*
 * Holds one product search's criteria and turns them into request data for a server. Its string
 * fields are keyed by Moshi @Json names, and Serializable lets it travel whole between components.
 * getJsonObject and getSearchParameters each walk the fields in the same order and skip blank
 * strings, so only criteria that are set go out. title joins the keyword and the display-name
 * lists into one label. equals, hashCode and isEmpty each look at a fixed subset of the string
 * criteria, and the three subsets differ.
 */
package jp.co.es.laxus.models.entity

import android.text.TextUtils
import com.squareup.moshi.Json
import java.io.Serializable
import jp.co.es.laxus.models.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The id and name lists default to fresh empty mutable lists but are exposed as read-only List, so
 * a SearchInfo() built with no arguments has no criteria and reports isEmpty() as true.
 */
data class SearchInfo(@Json(name = "search_input") val searchKeyword: String = "",
                      @Json(name = "search_category") val searchCategory: String = "",
                      @Json(name = "search_brand") val searchBrand: String = "",
                      @Json(name = "search_size") val searchSize: String = "",
                      @Json(name = "search_color") val searchColor: String = "",
                      @Json(name = "search_weight") val searchWeight: String = "",
                      @Json(name = "search_reserve") val searchReserve: String = "",
                      @Json(name = "search_product_id") val searchProductId: String = "",
                      @Json(name = "similar_search") val similarSearch: Boolean = false,
                      // Image search: the picture's tags, comma-joined.
                      @Json(name = "tag_rank") val tagRank: String = "",
                      @Json(name = "is_img_search") val isImgSearch: Boolean = false,

                      val searchCategoryIds: List<String> = mutableListOf(),
                      val searchBrandIds: List<String> = mutableListOf(),
                      val searchSizeIds: List<String> = mutableListOf(),
                      val searchColorIds: List<String> = mutableListOf(),
                      val searchWeightIds: List<String> = mutableListOf(),
                      val searchCategoryNames: List<String> = mutableListOf(),
                      val searchBrandNames: List<String> = mutableListOf(),
                      val searchSizeNames: List<String> = mutableListOf(),
                      val searchColorNames: List<String> = mutableListOf(),
                      val searchWeightNames: List<String> = mutableListOf(),
                      // The sort order; copy() keeps it, and it takes no part in equals or hashCode.
                      var searchPattern: String = "6") : Serializable {

    // Two searches are equal when their search criteria match; id and name lists are ignored
    override fun equals(other: Any?): Boolean {
        // Identity short-circuit, so an object is equal to itself without comparing any fields.
        if (this === other) {
            return true
        }

        if (other !is SearchInfo) {
            return false
        }

        // similarSearch, tagRank and isImgSearch are also left out, so two image searches that
        // differ only in tagRank compare equal.
        return (this.searchKeyword == other.searchKeyword
                && this.searchCategory == other.searchCategory
                && this.searchBrand == other.searchBrand
                && this.searchSize == other.searchSize
                && this.searchColor == other.searchColor
                && this.searchWeight == other.searchWeight
                && this.searchReserve == other.searchReserve
                && this.searchProductId == other.searchProductId)
    }

    // Uses the same fields as equals
    override fun hashCode(): Int {
        // Combines the eight hashes with the usual multiplier of 31 over exactly the fields equals
        // compares, so equal objects hash alike. Int overflow simply wraps.
        var result = this.searchKeyword.hashCode()
        result = 31 * result + this.searchCategory.hashCode()
        result = 31 * result + this.searchBrand.hashCode()
        result = 31 * result + this.searchSize.hashCode()
        result = 31 * result + this.searchColor.hashCode()
        result = 31 * result + this.searchWeight.hashCode()
        result = 31 * result + this.searchReserve.hashCode()
        result = 31 * result + this.searchProductId.hashCode()
        return result
    }

    fun getJsonObject(): JSONObject {
        try {
            val obj = JSONObject()

            // The keyword goes through StringUtils.hiragana2Katakana before it is sent, while
            // title shows the keyword as entered.
            if (!TextUtils.isEmpty(this.searchKeyword)) {
                obj.put("search_input", StringUtils.hiragana2Katakana(this.searchKeyword))
            }

            if (!TextUtils.isEmpty(this.searchCategory)) {
                obj.put("search_category", this.searchCategory)
            }

            if (!TextUtils.isEmpty(this.searchBrand)) {
                obj.put("search_brand", this.searchBrand)
            }

            if (!TextUtils.isEmpty(this.searchSize)) {
                obj.put("search_size", this.searchSize)
            }

            if (!TextUtils.isEmpty(this.searchColor)) {
                obj.put("search_color", this.searchColor)
            }

            if (!TextUtils.isEmpty(this.searchWeight)) {
                obj.put("search_weight", this.searchWeight)
            }

            if (!TextUtils.isEmpty(this.searchReserve)) {
                obj.put("search_reserve", this.searchReserve)
            }

            // searchPattern defaults to "6", so it is written unless it was set to an empty
            // string. A default SearchInfo() therefore yields {"search_pattern":"6"}.
            if (!TextUtils.isEmpty(this.searchPattern)) {
                obj.put("search_pattern", this.searchPattern)
            }

            if (!TextUtils.isEmpty(this.searchProductId)) {
                obj.put("search_product_id", this.searchProductId)
            }

            // The boolean flags are written only when true. A false flag is left out instead of
            // being sent as false.
            if (this.similarSearch) {
                obj.put("similar_search", true)
            }

            if (!TextUtils.isEmpty(this.tagRank)) {
                obj.put("tag_rank", this.tagRank)
            }

            if (this.isImgSearch) {
                obj.put("is_img_search", true)
            }

            return obj
        } catch (e: JSONException) {
            // Only the stack trace is printed on a JSONException, and the method then returns a
            // new empty object, dropping any fields that were already put.
            e.printStackTrace()
        }

        return JSONObject()
    }

    // Carries the same string keys and conversions as getJsonObject; similar_search and
    // is_img_search have no entry here.
    fun getSearchParameters(): Map<String, String> {
        // Uses the same blank-string checks as getJsonObject, so both outputs carry the same
        // criteria, apart from the flags.
        val params = mutableMapOf<String, String>()

        if (!TextUtils.isEmpty(this.searchKeyword)) {
            params["search_input"] = StringUtils.hiragana2Katakana(this.searchKeyword)
        }

        if (!TextUtils.isEmpty(this.searchCategory)) {
            params["search_category"] = this.searchCategory
        }

        if (!TextUtils.isEmpty(this.searchBrand)) {
            params["search_brand"] = this.searchBrand
        }

        if (!TextUtils.isEmpty(this.searchSize)) {
            params["search_size"] = this.searchSize
        }

        if (!TextUtils.isEmpty(this.searchColor)) {
            params["search_color"] = this.searchColor
        }

        if (!TextUtils.isEmpty(this.searchWeight)) {
            params["search_weight"] = this.searchWeight
        }

        if (!TextUtils.isEmpty(this.searchReserve)) {
            params["search_reserve"] = this.searchReserve
        }

        if (!TextUtils.isEmpty(this.searchPattern)) {
            params["search_pattern"] = this.searchPattern
        }

        if (!TextUtils.isEmpty(this.searchProductId)) {
            params["search_product_id"] = this.searchProductId
        }

        if (!TextUtils.isEmpty(this.tagRank)) {
            params["tag_rank"] = this.tagRank
        }

        // The map holds only strings, so the image-search flag is sent as "1" and appears only
        // when true. similarSearch is not added here.
        if (this.isImgSearch) {
            params["is_img_search"] = "1"
        }

        return params
    }

    // title is recomputed on every read. The keyword comes first, then the name lists in the order
    // category, brand, size, color, weight. For example, keyword "dress" with category names
    // ["One-piece"] and brand names ["A"] gives "dress, One-piece, A". Blank entries inside the
    // lists are not filtered out.
    val title: String get() {
        val forJoin = mutableListOf<String>()

        if (!TextUtils.isEmpty(this.searchKeyword)) {
            forJoin.add(this.searchKeyword)
        }

        forJoin.addAll(this.searchCategoryNames)
        forJoin.addAll(this.searchBrandNames)
        forJoin.addAll(this.searchSizeNames)
        forJoin.addAll(this.searchColorNames)
        forJoin.addAll(this.searchWeightNames)

        return StringUtils.join(forJoin, ", ")
    }

    // Checks only the keyword and the six category-to-reserve strings. Because searchProductId,
    // tagRank, the flags and the lists are ignored, a search set up only by product id or by image
    // tags still counts as empty.
    fun isEmpty(): Boolean {
        return (this.searchKeyword.isEmpty()
                && this.searchCategory.isEmpty()
                && this.searchBrand.isEmpty()
                && this.searchSize.isEmpty()
                && this.searchColor.isEmpty()
                && this.searchWeight.isEmpty()
                && this.searchReserve.isEmpty())
    }
}
