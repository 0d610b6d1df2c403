/*
 * Collects stateless string helpers: decoding query parameters that may hold "%uXXXX" escapes, a
 * digits-only input filter, email and emptiness checks, katakana normalization,
 * hiragana-to-katakana conversion and a 10-character phone format. Each method reads only its
 * arguments and the private kana table, so the object keeps no changing state and calls may come
 * in any order.
 */
package jp.co.es.laxus.utils

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.lang.Character.UnicodeBlock
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

object StringUtils {

    // Turns "%uXXXX" sequences into UTF-8 percent escapes before URL-decoding as UTF-8
    @JvmStatic
    fun decodeParam(param: String): String? {

        // A run of "%u" plus four hex characters becomes the UTF-8 percent-escaped bytes of those
        // UTF-16 units before decoding; for example "%u00E9" turns into "%C3%A9".
        val pctEncoded = param.replace("(%u.{4})+".toRegex()) { m ->
            URLEncoder.encode(m.value.chunked(6).map { it.substring(2).toInt(16).toChar() }.joinToString(""), "UTF-8")
        }

        // The charset failure is the one exception caught here, and it yields an empty string, not
        // null.
        return try {
            URLDecoder.decode(pctEncoded, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    /**
     * Keeps an insertion only when the whole source consists of ASCII digits; otherwise returning
     * "" drops it, so pasting "12a" inserts nothing. An empty source, as sent for deletions, comes
     * back as "", so the deletion still happens.
     */
    class NumberInputFilter : InputFilter {
        var mPattern: Pattern = Pattern.compile("([0-9])*")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            if (TextUtils.isEmpty(source.toString())) {
                return ""
            }
            val matcher = mPattern.matcher(source)
            return if (!matcher.matches()) {
                ""
            } else source
        }
    }
    @JvmStatic
    fun isValidEmail(target: CharSequence?): Boolean {

        // Null is rejected first; any other value must match Android's EMAIL_ADDRESS pattern over
        // its full length.
        return if (target == null) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    @JvmStatic
    fun isEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    /**
     * Pairs of katakana: the first column is a voiced, semi-voiced or small form and the second is
     * the base form it is reduced to, searched top to bottom by removeVoicedSoundMark.
     */
    private val kanaConvertTable = arrayOf(
        charArrayOf('ガ', 'カ'),
        charArrayOf('ギ', 'キ'),
        charArrayOf('グ', 'ク'),
        charArrayOf('ゲ', 'ケ'),
        charArrayOf('ゴ', 'コ'),
        charArrayOf('ザ', 'サ'),
        charArrayOf('ジ', 'シ'),
        charArrayOf('ズ', 'ス'),
        charArrayOf('ゼ', 'セ'),
        charArrayOf('ゾ', 'ソ'),
        charArrayOf('ダ', 'タ'),
        charArrayOf('ヂ', 'チ'),
        charArrayOf('ヅ', 'ツ'),
        charArrayOf('デ', 'テ'),
        charArrayOf('ド', 'ト'),
        charArrayOf('バ', 'ハ'),
        charArrayOf('ビ', 'ヒ'),
        charArrayOf('ブ', 'フ'),
        charArrayOf('ベ', 'ヘ'),
        charArrayOf('ボ', 'ホ'),
        charArrayOf('パ', 'ハ'),
        charArrayOf('ピ', 'ヒ'),
        charArrayOf('プ', 'フ'),
        charArrayOf('ペ', 'ヘ'),
        charArrayOf('ポ', 'ホ'),
        charArrayOf('ヴ', 'ウ'),
        charArrayOf('ァ', 'ア'),
        charArrayOf('ィ', 'イ'),
        charArrayOf('ゥ', 'ウ'),
        charArrayOf('ェ', 'エ'),
        charArrayOf('ォ', 'オ'),
        charArrayOf('ッ', 'ツ'),
        charArrayOf('ャ', 'ヤ'),
        charArrayOf('ュ', 'ユ'),
        charArrayOf('ョ', 'ヨ'))

    @JvmStatic
    fun removeVoicedSoundMark(kana: String?): String {
        if (kana.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder(kana.length)
        // For example "ガッコウ" becomes "カツコウ"; characters outside the Katakana block, half-width
        // katakana included, are copied unchanged.
        for (i in 0 until kana.length) {
            val char = kana[i]
            //カタカナ以外は処理しない
            if (Character.UnicodeBlock.of(char) != Character.UnicodeBlock.KATAKANA) {
                sb.append(char)
                continue
            }
            var converted = false
            for (table in kanaConvertTable) {
                if (char == table[0]) {
                    sb.append(table[1])
                    converted = true
                    break
                }
            }
            if (!converted) {
                sb.append(char)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun hiragana2Katakana(str: String): String {
        if(TextUtils.isEmpty(str)) return ""

        val sb = StringBuilder(str.length)

        for (i in str.indices) {
            val codePoint = str[i].code
            val ch = codePoint.toChar()

            val characterUnicodeBlock = UnicodeBlock.of(ch)
            // Hiragana sits 0x60 below katakana, so 'あ' U+3042 becomes 'ア' U+30A2; the sound marks
            // U+3099 to U+309C also lie in the Hiragana block and are copied as they are, as is
            // anything outside that block.
            if (characterUnicodeBlock == null || characterUnicodeBlock != UnicodeBlock.HIRAGANA || codePoint in 0x3099..0x309C) {
                sb.append(ch)
                continue
            }

            sb.append((codePoint + 0x60).toChar())
        }

        return sb.toString()
    }

    @JvmStatic
    fun changeFormartPhoneNumber(phoneNumber: String?): String {
        // Splits exactly 10 characters as 3-3-4, so "1234567890" becomes "(123) 456-7890"; null or
        // any other length gives an empty string.
        if (phoneNumber != null && phoneNumber.length == 10) {
            val str0 =  phoneNumber.substring(0, 3)
            val str1 =  phoneNumber.substring(3, 6)
            val str2 =  phoneNumber.substring(6)
            return "($str0) $str1-$str2"
        } else {
            return ""
        }
    }
}
