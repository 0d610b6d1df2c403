package jp.co.es.laxus.models

import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import jp.co.es.laxus.utils.StringUtils as TextRules

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    @get:Rule
    val process = AppHost.Process()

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
