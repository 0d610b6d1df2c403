package jp.co.es.laxus.favorites

internal suspend fun refreshCategoriesThen(model: FavoriteViewModel, onDone: () -> Unit) {
    model.repository.refreshCategories()
    // Runs only after refreshCategories returns; if it throws, onDone is skipped.
    onDone()
}
