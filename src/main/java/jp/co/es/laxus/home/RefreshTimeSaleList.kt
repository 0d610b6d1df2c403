/*
 * Fetches the time sale list, passes productList to addArrivalTimeSaleItemIfNeeded, then notifies
 * any adapter.
 */
package jp.co.es.laxus.home

suspend fun GoodsCatalogListFragment.refreshTimeSaleList() {
    val repository = MainPagerRepositoryModule.getMainPagerRepository(requireActivity().application)
    repository.getTimeSaleList()

    addArrivalTimeSaleItemIfNeeded(productList)
    mAdapter?.notifyProductListChanged()

}
