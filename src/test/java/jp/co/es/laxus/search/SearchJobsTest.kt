package jp.co.es.laxus.search

import jp.co.es.laxus.R
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class SearchJobsTest {
    @After
    fun tearDown() = AppHost.server.reset()

    @Test
    fun explore() {
        val main = Screen.startMain()
        Screen.tab(main, R.id.navi_search)
        println("== SEARCH\n" + AppHost.screen(main))
        println("REQ " + AppHost.server.requests().map { it.path() + " " + it.form() }); AppHost.server.clearRequests()
        Screen.type(main, "ばっぐ")
        println("== TYPED\n" + Screen.texts(main))
        Screen.submit(main)
        println("== RESULT\n" + AppHost.screen(main))
        println("REQ " + AppHost.server.requests().map { it.path() + " " + it.form() }); AppHost.server.clearRequests()
        Screen.tab(main, R.id.navi_favorites)
        println("== FAV\n" + AppHost.screen(main))
        println("REQ " + AppHost.server.requests().map { it.path() + " " + it.form() }); AppHost.server.clearRequests()
    }
}
