package jp.co.es.laxus.models

import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.testing.PlayServicesPresent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import jp.co.es.laxus.utils.StringUtils as TextRules

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class ModelRulesTest {

    /**
     * Search folds kana: hiragana become katakana (the keyword sent as search_input, the suggestion
     * query), and voiced, semi-voiced and small katakana their plain form, so "ぐっち" finds "グッチ".
     */
    @Test
    fun kanaFolding() {
        assertEquals("シャネル Gucci 鞄ー", SearchInfo("しゃねる Gucci 鞄ー").getSearchParameters()["search_input"])
        assertEquals("", StringUtils.hiragana2Katakana(""))

        val query = TextRules.removeVoicedSoundMark(TextRules.hiragana2Katakana("ぐっち ゔぃとん ぷらだ"))
        assertEquals("クツチ ウイトン フラタ", query)
        assertEquals(TextRules.removeVoicedSoundMark("グッチ"), TextRules.removeVoicedSoundMark(TextRules.hiragana2Katakana("ぐっち")))
        assertEquals("", TextRules.removeVoicedSoundMark(null))
    }

    /** A 10-digit number is shown as "(031) 234-5678"; anything else as "". */
    @Test
    fun phoneFormatting() {
        assertEquals("(031) 234-5678", TextRules.changeFormartPhoneNumber("0312345678"))
        assertEquals("", TextRules.changeFormartPhoneNumber("09012345678"))
        assertEquals("", TextRules.changeFormartPhoneNumber(null))
    }

    /** Each page_type key the server sends maps back to its own type; unknown, other-case or missing keys are EMPTY. */
    @Test
    fun pageTypeMapping() {
        PageType.values().forEach { assertSame(it, PageType.toType(it.toString())) }
        assertSame(PageType.PRODUCT_LIST_MODAL, PageType.toType("product_list_modal"))
        assertSame(PageType.WEB_CLOSAABLAE, PageType.toType("web_closable"))
        assertSame(PageType.EMPTY, PageType.toType("LOGIN"))
        assertSame(PageType.EMPTY, PageType.toType("coupon"))
        assertSame(PageType.EMPTY, PageType.toType(null))
    }
}
