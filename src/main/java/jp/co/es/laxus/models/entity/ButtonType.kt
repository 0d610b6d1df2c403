/*
 * Tab buttons with numeric ids. toType maps an id back to a constant, and index gives a constant's
 * position in sButtons.
 */
package jp.co.es.laxus.models.entity

enum class ButtonType(val id: Int) {
    HOME(0), SEARCH(1), FRIEND(2), FAVORITES(3), MYPAGE(4), NOT_SUPPORTED(-1);

    val index: Int get() {
        val size = sButtons.size
        for (i in 0 until size) {
            if (this == sButtons[i]) {
                return i
            }
        }
        // NOT_SUPPORTED is not in sButtons, so it falls back to 0, the HOME slot.
        return 0
    }

    companion object {
        val sButtons: List<ButtonType> =
            listOf(HOME, SEARCH, FRIEND, FAVORITES, MYPAGE)

        fun size(): Int {
            // Leaves out NOT_SUPPORTED, so this gives 5, the size of sButtons.
            return ButtonType.values().size - 1
        }

        fun toType(pos: Int): ButtonType {
            for (type in ButtonType.values()) {
                if (type.id == pos) {
                    return type
                }
            }
            // An id with no match, for example 7, gives NOT_SUPPORTED.
            return NOT_SUPPORTED
        }
    }

}
