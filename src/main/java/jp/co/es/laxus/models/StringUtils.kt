/*
 * Converts hiragana to katakana one character at a time, and joins collections through Commons
 * Lang.
 */
package jp.co.es.laxus.models

import android.text.TextUtils

object StringUtils {

    @JvmStatic
    fun hiragana2Katakana(str: String): String {

        if (TextUtils.isEmpty(str)) {
            return ""
        }

        val sb = StringBuilder(str.length)

        for (i in 0 until str.length) {
            var c = str[i].toInt()

            // Hiragana sit 0x60 below their katakana, so あ (U+3042) becomes ア (U+30A2). The sound
            // marks U+3099 to U+309C are copied unchanged.
            if (Character.UnicodeBlock.of(c.toChar()) == Character.UnicodeBlock.HIRAGANA && (c < 0x3099 || c > 0x309C)) {
                // ひらがなを変換
                c += 0x60
                sb.append(c.toChar())
            } else {
                // All other characters, such as kanji or Latin letters, pass through unchanged.
                sb.append(c.toChar())
            }
        }

        return sb.toString()
    }

    @JvmStatic
    fun join(collection: Collection<*>, separator: String): String {
        return org.apache.commons.lang.StringUtils.join(collection, separator)
    }

}
