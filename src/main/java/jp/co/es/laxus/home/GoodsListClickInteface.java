/*
 * Callback contract that a goods list uses to reach its host. Through it the list hands panel and
 * product clicks to the host, gets the list referer and the paging index for list loading, scrolls
 * back to the top and reaches the owning FragmentActivity. An implementer must supply every
 * method.
 */
package jp.co.es.laxus.home;

import androidx.fragment.app.FragmentActivity;

import jp.co.es.laxus.models.entity.PanelInfo;
import jp.co.es.laxus.models.entity.ProductInfo;
import jp.co.es.laxus.models.entity.ProductListReferer;

public interface GoodsListClickInteface {
    // クリック処理
    public void onClickProcess(PanelInfo panel_info);

    // クリック処理
    public void onClickProcessProduct(ProductInfo product_info, int list_position, PanelInfo panel_info);

    // リスト参照元を返す
    public ProductListReferer getReferer();

    public FragmentActivity getActivity();

    // リストスクロール処理
    public void scrolltoTop();

    // ページングによるリスト表示の取得インデックス
    public int getPagelistIndex();
}
