/*
 * Function object that hands back the activity's ViewModelStore, looked up each time it is called.
 */
package jp.co.es.laxus.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityVmStore14(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
