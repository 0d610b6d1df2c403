/*
 * Integer constants for the keyboard state: closed is 0 and opened is 1.
 */
package jp.co.es.laxus.compose

public object KeyboardState {
    public const val CLOSED: Int = 0

    public const val OPENED: Int = 1
}
