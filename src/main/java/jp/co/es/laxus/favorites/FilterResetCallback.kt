package jp.co.es.laxus.favorites

/**
 * A lambda to call the filter change handler with its default argument.
 *
 * @param model The view model.
 */
internal class FilterResetCallback(
    private val model: FavoriteViewModel
) : () -> Unit {
    override fun invoke() {
        // No arguments are passed, so the handler's default filter value applies.
        model.onFilterChanged()
    }
}
