/*
 * Each invoke creates a new Compose MutableState holding a default InputState, so separate calls
 * never share one state.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** 初期 InputState を生成する MutableState プロバイダ。 */
private object InitialInputStateProvider : () -> MutableState<InputState> {
    override fun invoke(): MutableState<InputState> = mutableStateOf(InputState())
}
