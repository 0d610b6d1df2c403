/*
 * Records on the view model that the coaching mark has been displayed.
 */
package jp.co.es.laxus.search

private class CoachingMarkDismissed(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setCoachingMarkDisplayed(true)
    }
}
