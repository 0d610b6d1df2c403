package jp.co.es.laxus.compose

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * AndroidViewModelのApplication Context
 */
val AndroidViewModel.context: Context
    get() = getApplication<Application>()
