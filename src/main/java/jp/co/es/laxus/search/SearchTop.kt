package jp.co.es.laxus.search

/**
 * Holds only a class-name tag in its companion.
 */
class SearchTop {
    companion object {
        val TAG: String = SearchTop::class.java.simpleName
    }
}
