package jp.co.es.laxus

import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.launch.IntroSplashActivity
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app from its launcher activity against the API stand-in and
 * prints what each screen it reaches shows. Not part of the test run (see app/pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("API stand-in: " + AppHost.server.baseUrl())
        val launch = AppHost.launch().get()
        println("== LaunchActivity\n" + AppHost.screen(launch))
        val next = AppHost.follow(launch, OnboardingPageActivity::class.java)
            ?: AppHost.follow(launch, IntroSplashActivity::class.java)
            ?: AppHost.follow(launch, MainActivity::class.java)
        next?.get()?.let { println("== " + it.javaClass.simpleName + "\n" + AppHost.screen(it)) }
    }
}
