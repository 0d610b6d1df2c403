package jp.co.es.laxus.favorites

/**
 * A lambda to return null instead of a content type.
 */
internal class NullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        // Ignores the item and always returns null.
        return null
    }
}
