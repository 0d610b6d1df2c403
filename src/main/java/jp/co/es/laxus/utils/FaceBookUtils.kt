/*
 * Starts the Facebook SDK, records app activation and keeps one event logger for the app to share.
 */
package jp.co.es.laxus.utils

import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

object FaceBookUtils {
    private var application: Application? = null
    private lateinit var logger: AppEventsLogger

    fun init(application: Application) {
        this.application = application;
        FacebookSdk.sdkInitialize(application.applicationContext)
        AppEventsLogger.activateApp(application)
        logger = AppEventsLogger.newLogger(application)
    }

    /**
     * Throws if init has not run first, since logger is lateinit.
     */
    fun getLogger(): AppEventsLogger {
        return logger
    }
}
