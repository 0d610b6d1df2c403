package jp.co.es.laxus.utils

import android.os.Handler
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Vector

/**
 * Handler that buffers messages while the lifecycle owner is paused
 * and delivers them again once it is resumed.
 */
class PausedHandler(private val lifecycleOwner: LifecycleOwner) : Handler(), DefaultLifecycleObserver {
    private val mMessageQueueBuffer = Vector<Message>()
    /**
     * Starts paused, so messages that arrive before the first onResume are buffered rather than
     * run.
     */
    private var mPaused = true

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun handleMessage(msg: Message) {
        if (mPaused) {
            // storeMessage always returns true, so everything received while paused is buffered.
            if (storeMessage(msg)) {
                // Copy the contents of the original message
                val msgCopy = Message()
                // The Looper recycles the original after dispatch, so a copy is kept instead of
                // the reference.
                msgCopy.copyFrom(msg)
                mMessageQueueBuffer.add(msgCopy)
            }
        } else {
            processMessage(msg)
        }
    }

    fun handle(r: Runnable) {
        val message = Message.obtain()
        message.obj = r
        // Bypasses the queue and runs on the caller's thread. The runnable runs at once when
        // resumed and is buffered when paused.
        handleMessage(message)
    }

    override fun onPause(owner: LifecycleOwner) {
        DbgLog.d("PausedHandler", "Owner: $owner LifecycleEvent: onPause")
        mPaused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        DbgLog.d("PausedHandler", "Owner: $owner LifecycleEvent: onResume")
        mPaused = false

        while (!mMessageQueueBuffer.isEmpty()) {
            val msg = mMessageQueueBuffer.elementAt(0)
            mMessageQueueBuffer.removeElementAt(0)
            // Re-posted in FIFO order rather than run here. A pause before dispatch buffers them
            // again.
            sendMessage(msg)
        }
    }

    /**
     * This method indicates whether the currently received message should be
     * processed immediately or whether processing should be delayed until the activity
     * has been resumed again.
     *
     * @return `true` if the message should be stored for later processing,
     * `false` if the message should be processed immediately.
     */
    fun storeMessage(message: Message?): Boolean {
        return true
    }

    fun processMessage(message: Message?) {
        // Process message by invoking the runnable specified in obj
        val action = message?.obj as? Runnable
        action?.run()
    }
}
