/*
 * Draws the logout confirmation as a full-screen dimmed layer with a centered white card holding a
 * title, a message and two buttons. The cancel button is gold-filled with the white
 * LogoutCancelLabel, and the confirm button is outlined with the gold LogoutConfirmLabel. Each
 * button only forwards its tap to the matching callback. Both callbacks default to doing nothing,
 * so closing the dialog is up to the caller.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

/**
 * ログアウト確認ダイアログ。はいで onLogout、いいえで onCancel を呼ぶ。
 */
@Composable
fun LogoutDialog(
    onLogout: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Fills the whole screen behind the card with the dim color and centers the card in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(UIColor.dimBackground),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. The outer 32dp padding comes before the background, so it
        // stays outside the card as a side margin, while the 16dp padding after the background
        // insets the content inside the rounded card.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .background(UIColor.white, RoundedCornerShape(8.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.dialogLogoutTitle),
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.dialoglogoutMessage),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Both buttons take weight 1f, so they split the width left after the 8dp gap equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Button(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(backgroundColor = UIColor.laxusGold),
                    content = { LogoutCancelLabel() }
                )
                OutlinedButton(
                    onClick = onLogout,
                    modifier = Modifier.weight(1f),
                    content = { LogoutConfirmLabel() }
                )
            }
        }
    }
}
