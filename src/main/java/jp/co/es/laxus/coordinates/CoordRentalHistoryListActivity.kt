/*
 * Shows a two-column grid of rented bags and returns the tapped one to the caller. Setup waits for
 * the first global layout pass. After that, the adapter's click callback puts the position into
 * the result Intent and finishes. The back arrow finishes without setting a result.
 */
package jp.co.es.laxus.coordinates

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityCoordRentalHistoryBinding
import jp.co.es.laxus.utils.ConfigSettings

class CoordRentalHistoryListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCoordRentalHistoryBinding
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val TAG = CoordRentalHistoryListActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // KARTE
        KarteUtils.view("coordinate/rental_product_list", "コーデ登録-借バッグ一覧")

        // requestFeature must run before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityCoordRentalHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //VTOLを使ってレイアウトサイズが決まったら処理を開始するようにする
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener{
            setupLayout()
            // The listener removes itself after its first call. Without this, setupLayout would
            // run again on every later layout pass and rebuild the adapter.
            binding.topContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        binding.topContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun setupLayout() {
        binding.customToolbar.toolbarTitle.text = getString(R.string.title_coord_select_bag)
        binding.customToolbar.layoutButtonLeftArrow.setOnClickListener { finish() }

        // The !! throws if rentalBagProductList was not filled before this screen opened.
        val productList = ConfigSettings.rentalBagProductList!!

        // アダプターを設定
        val adapter = CoordRentalHistoryItemAdapter(productList)

        // 商品画像
        val productListView = binding.gridGoods
        productListView.let {
            // LayoutManager
            it.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
            // Fixed size tells RecyclerView that changes to the items do not resize the grid
            // itself.
            it.setHasFixedSize(true)

            // グリッドビューにアダプター設定
            it.adapter = adapter
        }
        adapter.setOnItemClickListener(object :CoordRentalHistoryItemAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                val result = Intent()
                // The index is stored under the key rental_positon, spelled as shown. It refers to
                // rentalBagProductList as it was when the grid was set up.
                result.putExtra("rental_positon", position)
                setResult(RESULT_OK, result)
                finish()
            }
        })
    }
}
