/*
 * Builds MainPagerViewModel from a caller-supplied index while Dagger injects the rest.
 */
package jp.co.es.laxus.home

import dagger.assisted.AssistedFactory

@AssistedFactory
interface MainPagerViewModelFactory {
    fun create(
        index: Int
    ): MainPagerViewModel
}
