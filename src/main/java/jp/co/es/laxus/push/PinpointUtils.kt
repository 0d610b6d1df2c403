/*
 * Sets up Amplify plugins and a process-wide Pinpoint manager that is built lazily.
 * initAWSMobileClient waits up to two seconds for AWSMobileClient to start, records success in
 * configured, then calls getPinpointManager. getPinpointManager returns the cached manager, or
 * else initializes the client and builds a new PinpointManager. It caches that manager only when
 * configured is true. LOCK guards both paths, and registerDeviceToken does nothing until a manager
 * is cached.
 */
package jp.co.es.laxus.push

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amplifyframework.analytics.pinpoint.AWSPinpointAnalyticsPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object PinpointUtils {

    private val TAG = PinpointUtils::class.simpleName

    /**
     * Set only after a successful client initialization, so an uncached manager means a later call
     * retries.
     */
    private var pinpointManager: PinpointManager? = null

    private const val INITIALIZATION_TIMEOUT_MS: Long = 2000
    private var configured = false
    /**
     * Both synchronized blocks nest on this monitor in one call chain, which works because JVM
     * monitors are reentrant.
     */
    private val LOCK = Any()

    @JvmStatic
    fun configureAmplifyPlugin(applicationContext: Context) {
        // Any exception from adding plugins or configuring is logged and swallowed, so callers
        // never see a failure.
        try {
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSPinpointAnalyticsPlugin(AnalyticsApp.app))

            Amplify.configure(applicationContext)
            DbgLog.d(TAG, "Initialized Amplify")
        } catch (e: Exception) {
            DbgLog.e(TAG, "Could not initialize Amplify: " + e.message)
        }
    }

    @JvmStatic
    fun getPinpointManager(applicationContext: Context): PinpointManager {
        synchronized(LOCK) {
            pinpointManager?.let { return it }

            initAWSMobileClient(applicationContext)

            // After a successful init, the nested getPinpointManager call from initAWSMobileClient
            // has already built and cached the manager. Trace: null cache, then init sets
            // configured, then the inner call builds and caches, then this line returns the cached
            // instance.
            pinpointManager?.let { return it }

            val pinpointConfig = PinpointConfiguration(
                applicationContext,
                AWSMobileClient.getInstance(),
                AWSConfiguration(applicationContext)
            )

            val manager = PinpointManager(pinpointConfig)
            // If init failed, the manager is still returned but not cached, so the next call tries
            // initialization again.
            if (configured) {
                pinpointManager = manager
            }
            return manager
        }
    }

    @JvmStatic
    fun identifyUser(applicationContext: Context) {
        // Identifies the user only after a successful client init and only for a logged-in member.
        if (configured && MemberInfoUtil.isMemberLogined()) {
            val userId = MemberInfoUtil.getMemberInfo().memberId
            Amplify.Analytics.identifyUser(userId, null)
        }
    }

    @JvmStatic
    fun initAWSMobileClient(applicationContext: Context) {
        synchronized(LOCK) {
            if (configured) {
                DbgLog.d(TAG, "already configured")
                return
            }

            // Only onResult counts the latch down; onError just logs, so an error still waits out
            // the full timeout.
            val countDownLatch = CountDownLatch(1)

            AWSMobileClient.getInstance()
                .initialize(applicationContext, object : Callback<UserStateDetails> {
                    override fun onResult(result: UserStateDetails?) {
                        countDownLatch.countDown()
                    }

                    override fun onError(e: Exception?) {
                        DbgLog.e(TAG, "Initialization error.", e)
                    }
                })

            try {
                val result =
                    countDownLatch.await(INITIALIZATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)

                // await returns false on timeout, and that is turned into the failure path below.
                if (!result) {
                    throw Exception("Failed to initialize mobile client.");
                }
            } catch (ex: Exception) {
                DbgLog.e(TAG, ex.message.toString())
                configured = false
                return
            }

            configured = true
        }
        // This is reached only after success, because both early returns leave the function. It
        // builds and caches the manager.
        getPinpointManager(applicationContext)
    }

    @JvmStatic
    fun registerDeviceToken(token: String) {
        // A no-op until getPinpointManager has cached a manager.
        val manager = pinpointManager
        manager?.notificationClient?.registerDeviceToken(token);
    }
}
