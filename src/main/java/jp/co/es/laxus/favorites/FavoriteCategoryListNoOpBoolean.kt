/*
 * Being an object, one shared instance serves every caller that needs no Boolean reaction.
 */
package jp.co.es.laxus.favorites

/**
 * Boolean を受け取るコールバックの既定（何もしない）。
 */
internal object FavoriteCategoryListNoOpBoolean : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
