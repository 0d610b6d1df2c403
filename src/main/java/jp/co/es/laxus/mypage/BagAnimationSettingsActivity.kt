/*
 * Lets the user turn the bag animation and vibration settings on or off. Each toggle change first
 * sends a "v_click" event naming the setting and its new value, then stores it: animation through
 * the view model, vibration through PrefUtil. onResume loads both stored values back into the
 * switches, and the close button ends the activity.
 */
package jp.co.es.laxus.mypage

import android.os.Bundle
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityBagAnimationSettingsBinding
import jp.co.es.laxus.home.BagAnimationViewModel
import jp.co.es.laxus.home.MainPagerViewModelFactory
import jp.co.es.laxus.utils.PrefUtil

@AndroidEntryPoint
class BagAnimationSettingsActivity : Hilt_BagAnimationSettingsActivity() {

    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory
    private val viewModel: BagAnimationViewModel by viewModels()

    lateinit var binding: ActivityBagAnimationSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = ActivityBagAnimationSettingsBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        // binding must be assigned here in onCreate, because onResume reads it next and reading a
        // lateinit property before assignment throws.
        binding = inflated

        binding.switchBagAnimation.setOnToggleChanged {
            KarteUtils.sendEvent(
                "v_click",
                mapOf("animation_settings" to it)
            )
            viewModel.setBagAnimationSetting(it)
        }
        binding.switchVibration.setOnToggleChanged {
            KarteUtils.sendEvent(
                "v_click",
                mapOf("vibration_settings" to it)
            )
            PrefUtil.saveHapticFeedbackSetting(this, it)
        }
        binding.layoutButtonClose.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume rather than once, so the switches match what is stored
        // whenever the screen returns to view.
        if (viewModel.getBagAnimationSetting()) {
            binding.switchBagAnimation.setToggleOn(true)
        } else {
            binding.switchBagAnimation.setToggleOff(true)
        }

        if (PrefUtil.getHapticFeedbackSetting(this)) {
            binding.switchVibration.setToggleOn(true)
        } else {
            binding.switchVibration.setToggleOff(true)
        }
    }
}
