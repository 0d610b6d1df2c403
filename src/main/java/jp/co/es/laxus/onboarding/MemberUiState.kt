package jp.co.es.laxus.onboarding

import jp.co.es.laxus.models.entity.PageType

/**
 * The sign-in screens' state in LoginViewModel: loading while a call runs, and where the user came
 * from (setFrom, setFromPageType).
 */
data class MemberUiState(
    val isLoading: Boolean = false,
    val from: String = "",
    val pageType: PageType = PageType.EMPTY,
)
