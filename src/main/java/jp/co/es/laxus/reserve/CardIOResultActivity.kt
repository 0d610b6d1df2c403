package jp.co.es.laxus.reserve

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import io.card.payment.CardIOActivity
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.notoSansJp

/**
 * Opens the card.io scanner for ReservationFlutterActivity's "open_card_io" call and hands its
 * result back unchanged: RESULT_OK with the scanned card under "io.card.payment.scanResult".
 */
class CardIOResultActivity : AppCompatActivity() {

    private val startScan = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        setResult(result.resultCode, result.data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guide texts stay behind the scanner while it runs.
        setContent {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.fragment_card_io_result_2),
                    color = UIColor.laxusGrayScale5,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp
                )
                Text(
                    text = stringResource(R.string.fragment_card_io_result_3),
                    color = UIColor.laxusGrayScale5,
                    fontWeight = FontWeight.Normal,
                    fontFamily = notoSansJp
                )
            }
        }
        // A recreated activity is still waiting for the scanner it started before.
        if (savedInstanceState == null) {
            startScan.launch(Intent(this, CardIOActivity::class.java))
        }
    }
}
