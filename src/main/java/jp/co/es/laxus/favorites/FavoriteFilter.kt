package jp.co.es.laxus.favorites

data class FavoriteFilter (
    val type: FavoriteFilterType = FavoriteFilterType.TYPE_ALL,
    val value: String = "",
    val size: Int = 0,
) {
    // Filters are equal by type and value only; size is not compared
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return type == (other as? FavoriteFilter)?.type && value == (other as? FavoriteFilter)?.value
    }

    override fun hashCode(): Int {
        // Size is left out of the hash to stay consistent with equals.
        return type.hashCode() * 31 + value.hashCode()
    }
}
