/*
 * Maps a click offset in annotated text to navigation: a "terms" annotation covering that offset
 * leads to CONFIRM_TERM, and a "policy" annotation leads to CONFIRM_POLICY.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.ui.text.AnnotatedString

import jp.co.es.laxus.utils.DbgLog

class TermsAndPrivacyPolicyClickHandler(
    private val text: AnnotatedString,
    private val onNavigate: (NavigationType) -> Unit
) : (Int) -> Unit {
    /**
     * Both tags are checked independently, so an offset carrying both annotations calls onNavigate
     * twice, with terms first.
     */
    override fun invoke(offset: Int) {
        DbgLog.d("InfoContentJp", "onClick: offset=$offset")
        val termsTag = "terms"
        // 指定タグのアノテートが無ければ何もしない
        text.getStringAnnotations(
            tag   = termsTag,
            start = offset,
            end   = offset
        )
            .firstOrNull()
            ?.let {
                onNavigate(NavigationType.CONFIRM_TERM)
            }

        val policyTag = "policy"
        text.getStringAnnotations(
            tag   = policyTag,
            start = offset,
            end   = offset
        )
            .firstOrNull()?.let {
                onNavigate(NavigationType.CONFIRM_POLICY)
            }
    }
}
