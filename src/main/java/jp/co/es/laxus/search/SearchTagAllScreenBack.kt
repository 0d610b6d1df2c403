/*
 * Goes back by popping the top destination off the controller's back stack, ignoring the returned
 * result.
 */
package jp.co.es.laxus.search

import androidx.navigation.NavController

private class SearchTagAllScreenBack(private val controller: NavController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
