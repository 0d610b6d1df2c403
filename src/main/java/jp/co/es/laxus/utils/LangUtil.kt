/*
 * Holds a process-wide Japanese-or-English choice and applies it to the default locale and to a
 * Context's resources. init must run first, because until then isLocaleJp stays false, so
 * updateConfigLocale applies the US locale and longLang reports english.
 */
package jp.co.es.laxus.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * 言語設定関連
 */
object LangUtil  {
    private val TAG: String = LangUtil::class.java.simpleName

    private var isLocaleJp: Boolean = false

    fun init(langType: String) {
        // Only the exact string "jp" selects Japanese, and any other value, including a different
        // case, selects English.
        isLocaleJp = langType == "jp"
    }

    fun updateConfigLocale(context: Context) {
        val localeStr: Locale = if (this.isLocaleJp) {
            Locale.JAPAN
        } else {
            Locale.US
        }
        // APIのバージョンで処理分岐
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val allLocaleList = LocaleList(localeStr)
            LocaleList.setDefault(allLocaleList)
            val config = Configuration()
            config.setLocales(allLocaleList)
            // リソースのLocaleを変更する
            context.resources.updateConfiguration(config, null)
            val resultConfList: LocaleList = context.resources.configuration.locales
            val resultDefaultList: LocaleList = LocaleList.getDefault()
            DbgLog.d(TAG,"$resultConfList={resultConfList.toString()} resultDefaultList=$resultDefaultList")
        } else {
            Locale.setDefault(localeStr)
            val config = Configuration()
            config.locale = localeStr
            // リソースのLocaleを変更する
            context.resources.updateConfiguration(config, null)
            val resultConfLocale = context.resources.configuration.locale
            val resultDefaultLocale = Locale.getDefault()
        }
    }

    val longLang: String
        get() {
            return if (isLocaleJp) {
                "japanese"
            } else {
                "english"
            }
        }
}
