/*
 * Posts in-app events as local broadcasts through LocalBroadcastManager, so they reach only
 * receivers inside this process that are registered for the same action string. Each sender builds
 * an Intent whose action is one of the string constants below and may attach extras under fixed
 * keys. It broadcasts only when the Context is non-null, so a null Context drops the event with no
 * error. The public notifyFragment overloads pass through to one private builder, and getUniqueId
 * hands out numbers from a counter shared by all callers.
 */
package jp.co.es.laxus.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.atomic.AtomicInteger
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer

/**
 * 通知ハンドラーユーティリティ
 */
object NotificationUtils {
    var TAG: String = NotificationUtils::class.java.simpleName

    // 通知名
    const val NOTIFICATION_PUSH_INFO: String = "LB_PushInfo"
    /**
     * Each constant is an Intent action. A receiver must register its IntentFilter with exactly
     * the same string to get the event, so changing a value cuts off every receiver that still
     * uses the old one.
     */
    const val NOTIFICATION_PUSH_BADGE: String = "LB_PushBadge"
    const val NOTIFICATION_TAB_BAR_DID_HIDE: String = "LB_TabBarDidHide"
    const val NOTIFICATION_TAB_BAR_DID_SHOW: String = "LB_TabBarDidShow"
    const val NOTIFICATION_FAVORITE_CLICKED: String = "LB_FavoriteClicked"
    const val NOTIFICATION_FAVORITE_CHANGED: String = "LB_FavoriteChanged"
    const val NOTIFICATION_FAVORITE_CATS_UPDATE: String = "LB_FavoriteCatsUpdate"
    const val NOTIFICATION_WILL_ENTER_FORGROUND: String = "LB_WillEnterForeground"
    const val NOTIFICATION_EVERY_MINUTE: String = "LB_every_minute"
    const val NOTIFICATION_DID_ENTER_BACKGROUND: String = "LB_DidEnterBackground"
    const val NOTIFICATION_WEBVIEW_RELOAD: String = "LB_WebviewReload"
    const val NOTIFICATION_FRAGMENT_HIDE: String = "LB_FragmentHide"
    const val NOTIFICATION_WEB_HIDE: String = "LB_WebHide"
    const val NOTIFICATION_MEMBER_REFRESH: String = "LB_MemberReflesh"
    const val NOTIFICATION_PUSH_PMAID: String = "LB_PushPmaid"
    const val NOTIFICATION_PUSH_WEB_RELOAD: String = "LB_Push_Web_Reload"
    const val NOTIFICATION_FRAGMENT_COM: String = "LB_NotificationFragmentCom"
    const val NOTIFICATION_BAG_ANIMATION_MODE: String = "LB_bagAnimationMode"

    // for debug only
    const val NOTIFICATION_BAG_ANIMATION_TEST: String = "LB_bagAnimationTest"
    const val NOTIFICATION_CELL_FAVORITE_CHANGED: String = "LB_CellFavoriteChanged"
    const val NOTIFICATION_CEL_COLUM_NUMBER_CHANGED: String = "LB_CellColumNumberChanged"

    /**
     * The payloads for these actions differ: the time-sale push-setting event carries a Boolean
     * under "pushSetting_Flg", the banner deletion event carries a Boolean under "timeSale_End",
     * and the info button event carries no extras.
     */
    const val NOTIFICATION_TIMESALE_PUSHSETTING: String = "LB_Timesale_PushSetting"
    const val NOTIFICATION_DELETE_TIMESALE_BANNER: String = "LB_Arrival_Delete_Timesale_Banner"
    const val NOTIFICATION_INFO_BUTTON: String = "LB_NontificationInfoButton"

    /**
     * These are mode numbers for the animation_mode extra. They are declared var, not const, so
     * they are read at run time and can be reassigned by any caller.
     */
    var ANIMATION_MODE_NONE: Int = 0
    var ANIMATION_MODE_BACK_FROM_DETAIL: Int = 1

    /**
     * 一意なIDを取得
     *
     * @return ID
     */
    fun getUniqueId(): Int {
        // incrementAndGet returns the value after adding one, so the first call gives 1 and the
        // next gives 2. Calls from several threads never get the same number until the Int range
        // wraps past Int.MAX_VALUE to negative values.
        return sUniqueIdCounter.incrementAndGet()
    }

    /**
     * The object initialises this counter once, before any of its methods can run, so getUniqueId
     * can read it even though it is declared below.
     */
    private val sUniqueIdCounter = AtomicInteger(0)

    /**
     * ブロードキャストレシーバーに通知を送信する
     *
     * @param context コンテキスト
     * @param sender  送信者名
     * @param target  転送先名
     * @param type    種別
     * @param value   値１
     * @param value2  値２
     */
    private fun notifyFragment(
        context: Context?,
        sender: String?,
        target: String,
        type: String?,
        value: String?,
        value2: ArrayList<String>?
    ) {
        // All five extras are always set, and the slot the caller left out is set to null. A
        // receiver has to check both "value" and "value_array" and use whichever one is present.
        val intent = Intent(NOTIFICATION_FRAGMENT_COM)
        intent.putExtra("sender", sender)
        intent.putExtra("target", target)
        intent.putExtra("type", type)
        intent.putExtra("value", value)
        intent.putExtra("value_array", value2)
        // The Intent is built before this check, so a null Context discards it silently.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * ブロードキャストレシーバーに通知を送信する
     *
     * @param context コンテキスト
     * @param sender  送信者名
     * @param target  転送先名
     * @param type    種別
     * @param value   値１
     */
    fun notifyFragment(
        context: Context?,
        sender: String,
        target: String,
        type: String?,
        value: String?
    ) {
        // This overload is for a single String payload; "value_array" stays null.
        notifyFragment(context, sender, target, type, value, null)
    }

    /**
     * ブロードキャストレシーバーに通知を送信する
     *
     * @param context    コンテキスト
     * @param sender     送信者名
     * @param target     転送先名
     * @param type       種別
     * @param valueArray 値の一覧
     */
    fun notifyFragment(
        context: Context?,
        sender: String,
        target: String,
        type: String?,
        valueArray: ArrayList<String>?
    ) {
        // This overload is for a list payload; "value" stays null.
        notifyFragment(context, sender, target, type, null, valueArray)
    }

    /**
     * push
     * ブロードキャスト通知
     *
     * @param context     コンテキスト
     * @param panelInfo   panel情報
     * @param loadingLink ロード先リンク
     */
    fun sendPushInfo(context: Context?, panelInfo: PanelInfo?, loadingLink: String?) {
        val pushIntent = Intent(NOTIFICATION_PUSH_INFO)
        // The event is broadcast only when there is a panel or a non-empty link, because
        // TextUtils.isEmpty treats both null and "" as empty. For example, a null panel with link
        // "" sends nothing, while a null panel with a non-empty link sends the event with a null
        // "push_info".
        if (panelInfo != null || !TextUtils.isEmpty(loadingLink)) {
            pushIntent.putExtra("push_info", panelInfo)
            pushIntent.putExtra("start_link", loadingLink)
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
            }
        }
    }

    /**
     * push
     * 新着ブロードキャスト通知
     *
     * @param context コンテキスト
     */
    fun sendPushBadge(context: Context?) {
        // This is a bare signal with no extras; receivers react to the action alone.
        val pushIntent = Intent(NOTIFICATION_PUSH_BADGE)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * フォアグラウンド復帰時のブロードキャスト通知
     *
     * @param context コンテキスト
     */
    fun willEnterForground(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_WILL_ENTER_FORGROUND)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    fun didEnterBackground(context: Context?) {
        // This pairs with willEnterForground; each action carries no extras, so a receiver tells
        // them apart only by the action string.
        val pushIntent = Intent(NOTIFICATION_DID_ENTER_BACKGROUND)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * カテゴリーブロードキャスト通知
     *
     * @param context コンテキスト
     */
    @JvmStatic
    fun notifyFavoriteCatsUpdate(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_FAVORITE_CATS_UPDATE)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * 情報ボタンのブロードキャスト通知
     *
     * @param context コンテキスト
     */
    @JvmStatic
    fun notifyInfoButton(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_INFO_BUTTON)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    fun cellFavoriteChanged(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_CELL_FAVORITE_CHANGED)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * WebViewのリロード指示
     *
     * @param context コンテキスト
     */
    fun notifyWebviewReload(context: Context?, webtype: Int) {
        val pushIntent = Intent(NOTIFICATION_WEBVIEW_RELOAD)
        // The web type is stored as an Int extra, so receivers read it with getIntExtra and must
        // give a default for when it is absent.
        pushIntent.putExtra("web_type", webtype)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    @JvmStatic
    fun notifyDeleteTimeSaleBanner(context: Context?, timeSaleEndFlg: Boolean) {
        val pushIntent = Intent(NOTIFICATION_DELETE_TIMESALE_BANNER)
        pushIntent.putExtra("timeSale_End", timeSaleEndFlg)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * 毎分送信通知
     *
     * @param context コンテキスト
     */
    @JvmStatic
    fun notifyEveryMinute(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_EVERY_MINUTE)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    @JvmStatic
    fun notifyPushSettingDialog(context: Context?, pushSettingFlg: Boolean) {
        val intent = Intent(NOTIFICATION_TIMESALE_PUSHSETTING)
        intent.putExtra("pushSetting_Flg", pushSettingFlg)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }


    fun notifyBagAnimationMode(context: Context?, animationMode: Int, productId: String?) {
        val intent = Intent(NOTIFICATION_BAG_ANIMATION_MODE)
        // The mode is stored as an Int and the product id as a String that may be null; receivers
        // get both under these keys.
        intent.putExtra("animation_mode", animationMode)
        intent.putExtra("product_id", productId)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    fun pushMemberInfoRefreshNotification(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_MEMBER_REFRESH)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    fun pushWebReload(context: Context?) {
        val pushIntent = Intent(NOTIFICATION_PUSH_WEB_RELOAD)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * fragment間の通常のブロードキャスト通知が来ると、他の通知が影響されるので、
     * 本メソッドではとても汚いな解決法 ⇒ fragment間通信の時だけ、このメソッドを使う
     *
     * @param context コンテキスト
     */
    fun notifyFragmentHide(context: Context?) {
        // Like the other bare signals, this carries no extras. It uses its own action string, so
        // receivers of other actions do not get it.
        val pushIntent = Intent(NOTIFICATION_FRAGMENT_HIDE)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * WebViewを隠す
     *
     * @param context コンテキスト
     */
    fun NotificateWebHide(context: Context?) {
        // Receivers registered for the web-hide action get this event with no payload.
        val pushIntent = Intent(NOTIFICATION_WEB_HIDE)
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(pushIntent)
        }
    }

    /**
     * お気に入り変更の際に呼ばれるメソッド
     * @param context コンテキスト
     * @param productInfo 商品情報
     */
    fun notifyFavoriteChanged(
        context: Context?,
        productInfo: ProductInfo?,
        newFavoriteStatus: Boolean
    ) {
        val intent = Intent(NOTIFICATION_FAVORITE_CHANGED)
        intent.putExtra("product_info", productInfo)
        // "favorite" carries the state after the change, so a receiver can set its display
        // directly instead of toggling its current value.
        intent.putExtra("favorite", newFavoriteStatus)

        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * お気に入りボタンを押された際に呼ばれるメソッド
     * ＠param productInfo 商品情報
     */
    fun notifyFavoriteClicked(
        context: Context?,
        productInfo: ProductInfo?,
        productListReferer: ProductListReferer?,
        orderDisplayNumber: Int
    ) {
        val intent = Intent(NOTIFICATION_FAVORITE_CLICKED)
        intent.putExtra("product_info", productInfo)
        intent.putExtra("referer", productListReferer)
        // The display number goes under the key "type" as an Int. notifyFragment uses the same key
        // for a String, but the two travel under different actions, so a receiver of this action
        // must read it with getIntExtra.
        intent.putExtra("type", orderDisplayNumber)

        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    @VisibleForTesting
    fun notifyBagAnimationTest(context: Context?, args: Bundle) {
        val intent = Intent(NOTIFICATION_BAG_ANIMATION_TEST)
        // putExtras copies every entry of the given Bundle into this Intent's extras, so the
        // receiver gets the test arguments under their original keys.
        intent.putExtras(args)

        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
