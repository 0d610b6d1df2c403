/*
 * Converts parsed JSON into Android Bundle trees through three toBundle overloads that call one
 * another recursively: objects become Bundles, nested objects become nested Bundles, and arrays
 * become ArrayLists of Bundles, while a third overload copies a flat Map. Only Boolean, String,
 * Int, Long and Double values are copied, and values of any other type are dropped.
 */
package jp.co.es.laxus.utils

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSONObject/JSONArrayに対しての処理を行うクラス
 */
object JSONUtils {
    /**
     * JSONObjectをBundleに変換する
     * @param json 対象のJSONObject
     * @return 変換したBundle
     */
    @JvmStatic
    fun toBundle(json: JSONObject?): Bundle = Bundle().apply {
        // A null object yields an empty Bundle rather than null.
        if (json == null) {
            // do nothing
        } else {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // isNull is true for JSON null, so the key is kept with a null String value
                // instead of being dropped.
                if (json.isNull(key)) {
                    putString(key, null)
                } else {
                    when (val value = json.opt(key)) {
                        is JSONObject -> putBundle(key, toBundle(value))
                        is JSONArray -> putParcelableArrayList(key, toBundle(value))
                        is Boolean -> putBoolean(key, value)
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Double -> putDouble(key, value)
                    }
                }
            }
        }
    }

    /**
     * JSONArrayをBundleのArrayListに変換する
     * @param array 対象のJSONArray
     * @return 変換したArrayList
     */
    @JvmStatic
    fun toBundle(array: JSONArray): ArrayList<Bundle> = ArrayList<Bundle>().apply {
        val count = array.length()

        for (index in 0 until count) {
            // optJSONObject gives null for elements that are not objects, so each such element
            // becomes an empty Bundle and the list length always equals the array length.
            this.add(toBundle(array.optJSONObject(index)))
        }
    }

    /**
     * Mapの値をBundleに変換する
     * @param map 対象のMap
     * @return 変換したBundle
     */
    @JvmStatic
    fun toBundle(map: Map<String, Any?>?) = Bundle().apply {
        if (map == null) {
            // do nothing
        } else {
            for ((k, value) in map) {
                // Null values and unlisted types match no branch, so their keys are absent from
                // the result.
                when (value) {
                    is Boolean -> putBoolean(k, value)
                    is String -> putString(k, value)
                    is Int -> putInt(k, value)
                    is Long -> putLong(k, value)
                    is Double -> putDouble(k, value)
                }
            }
        }
    }
}
