/*
 * Holds a context and a coroutine dispatcher, which defaults to Dispatchers.IO when none is given.
 */
package jp.co.es.laxus.launch

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class LaunchLocalDataSource(
    val context: Context,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
)
