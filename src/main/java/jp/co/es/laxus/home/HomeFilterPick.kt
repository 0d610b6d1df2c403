package jp.co.es.laxus.home

/**
 * Holds only a log tag in its companion and has no instance state.
 */
class HomeFilterPick {
    companion object {
        val TAG = HomeFilterPick::class.java.simpleName
    }
}
