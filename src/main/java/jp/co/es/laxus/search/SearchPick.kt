package jp.co.es.laxus.search

/**
 * Holds only a log tag built from the class name.
 */
class SearchPick {

    companion object {
        val TAG = SearchPick::class.java.simpleName
    }

}
