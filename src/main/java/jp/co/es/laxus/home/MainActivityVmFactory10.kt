/*
 * Function object that hands back the activity's default ViewModelProvider.Factory whenever it is
 * invoked.
 */
package jp.co.es.laxus.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityVmFactory10(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
