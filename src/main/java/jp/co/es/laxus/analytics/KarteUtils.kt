package jp.co.es.laxus.analytics

import android.app.Application
import android.net.Uri

import io.karte.android.KarteApp
import io.karte.android.notifications.Notifications
import io.karte.android.tracking.Tracker

import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.utils.DbgLog

import org.json.JSONObject

/**
 * KARTEへの計測(画面表示、イベント、会員識別)
 */
object KarteUtils {
	private val TAG = KarteUtils::class.java.simpleName

	/**
	 * KARTEを初期化します。アプリキーはリソースkarte_app_keyの値です。
	 */
	fun init(app: Application) {
		KarteApp.setup(app, app.getString(R.string.karte_app_key))
	}

	/**
	 * 画面表示を送信します
	 * @param name 画面名
	 * @param title 画面タイトル
	 */
	fun view(name: String, title: String?) {
		DbgLog.d(TAG, "view name=$name title=$title")
		Tracker.view(name, title)
	}

	/**
	 * イベントを送信します
	 */
	fun sendEvent(name: String, values: Map<String, Any?>?) {
		DbgLog.d(TAG, "sendEvent name=$name values=$values")
		Tracker.track(name, values ?: emptyMap<String, Any?>())
	}

	/**
	 * 値が1つのイベントを送信します
	 */
	fun sendEvent(name: String, key: String, value: Any?) {
		sendEvent(name, mapOf(key to value))
	}

	/**
	 * ボタン等のクリックを送信します(v_click)
	 * @param vname クリックされたものの名前
	 * @param isPanel パネル(特集の画像)のクリックかどうか
	 */
	fun vClick(vname: String, isPanel: Boolean = false) {
		if (isPanel) {
			sendEvent("v_click", mapOf("vname" to vname, "is_panel" to true))
		} else {
			sendEvent("v_click", mapOf("vname" to vname))
		}
	}

	/**
	 * 商品詳細を開くクリックを送信します(v_click_detail)
	 * @param info 開く商品
	 * @param vname 商品を載せていたパネルの画像名(パネル以外はnull)
	 */
	fun vClickDetail(info: ProductInfo, vname: String? = null) {
		val values = mutableMapOf<String, Any?>(
			"product_id" to info.productId,
			"product_name" to info.productName,
			"brand_name" to info.brandName
		)
		if (!vname.isNullOrEmpty()) values["vname"] = vname
		sendEvent("v_click_detail", values)
	}

	/**
	 * 会員を識別します(identifyとattribute)
	 * @param memberId 会員ID
	 * @param attribute サーバーから得た会員の属性
	 * @param user アプリが持つ会員の情報
	 */
	fun identify(memberId: String, attribute: Map<String, Any?>, user: Map<String, Any?>) {
		DbgLog.d(TAG, "identify memberId=$memberId")
		Tracker.identify(memberId, user)
		Tracker.attribute(attribute)
	}

	/**
	 * ログインを送信します
	 * @param type ログイン方法(mail, line, google, yahoo, facebook)
	 * @param isFriend LINEの友だちかどうか(LINE以外はnull)
	 */
	fun login(type: String, isFriend: Boolean? = null) {
		val values = mutableMapOf<String, Any?>("type" to type)
		if (isFriend != null) values["line_friend"] = isFriend
		sendEvent("login", values)
	}

	/**
	 * 会員登録を送信します
	 * @param type 登録方法(mail, line, google, yahoo, facebook)
	 * @param from 登録画面を開いた場所
	 * @param isFriend LINEの友だちかどうか(LINE以外はnull)
	 */
	fun signup(type: String, from: String, isFriend: Boolean? = null) {
		val values = mutableMapOf<String, Any?>("type" to type, "from" to from)
		if (isFriend != null) values["line_friend"] = isFriend
		sendEvent("signup", values)
	}

	/**
	 * ログアウトを送信し、以降を別の訪問者として計測します
	 */
	fun logout() {
		sendEvent("logout", null)
		KarteApp.renewVisitorId()
	}

	/**
	 * プッシュ通知のトークンを登録します
	 */
	fun registerFCMToken(token: String) {
		DbgLog.d(TAG, "registerFCMToken token=$token")
		Notifications.registerFCMToken(token)
	}

	/**
	 * お気に入り画面の操作を送信します
	 * @param action 操作の名前
	 * @param folderName 対象のフォルダ名(フォルダ作成時)
	 */
	fun favoriteClick(action: String, folderName: String? = null) {
		val values = mutableMapOf<String, Any?>("action" to action)
		if (folderName != null) values["folder_name"] = folderName
		sendEvent("favorite_click", values)
	}

	/**
	 * お気に入り追加を送信します
	 * @param productId 追加した商品
	 * @param linkUrl 追加した画面
	 */
	fun favoriteAdded(productId: String?, linkUrl: String?) {
		sendEvent("favorite_added", mapOf("product_id" to productId, "link_url" to linkUrl))
	}

	/**
	 * 検索の条件と結果の件数を送信します(search_info)
	 * @param searchInfo 検索条件
	 * @param totalCount 結果の件数
	 * @param availableCount そのうちレンタル可能な件数
	 */
	fun sendSearchInfo(searchInfo: SearchInfo, totalCount: Int, availableCount: Int) {
		val values = searchInfo.getJsonObject()
		values.put("total_count", totalCount)
		values.put("available_count", availableCount)
		DbgLog.d(TAG, "sendSearchInfo values=$values")
		Tracker.track("search_info", values)
	}

	/**
	 * ホームの絞り込み操作を送信します(vnameを含むJSONをv_clickとして)
	 */
	fun sendHomeFilterInfo(obj: JSONObject) {
		DbgLog.d(TAG, "sendHomeFilterInfo values=$obj")
		Tracker.track("v_click", obj)
	}

	/**
	 * チュートリアル(オンボーディング)の進み具合を送信します
	 * @param progress 進んだ段階(1..: ランディングページ, 10: 登録画面, 11: 登録・スキップ, 999: 完了)
	 * @param type 登録方法・スキップ
	 * @param from 開いた場所
	 */
	fun sendTutorialProgress2(progress: Int, type: String?, from: String?) {
		val values = mutableMapOf<String, Any?>("progress" to progress)
		if (type != null) values["type"] = type
		if (from != null) values["from"] = from
		sendEvent("tutorial_progress2", values)
	}

	/**
	 * 画像URLからファイル名(拡張子なし)を得ます。得られない時は空文字です。
	 * 例: https://example.com/img/banner_01.png?v=2 → banner_01
	 */
	fun getImageNameFromUrl(url: String?): String {
		if (url.isNullOrEmpty()) return ""
		val fileName = Uri.parse(url).lastPathSegment ?: return ""
		return fileName.substringBeforeLast('.')
	}

	/**
	 * フッターのボタンをクリック計測用の名前にします
	 */
	fun buttonTypeToString(buttonType: ButtonType): String {
		return when (buttonType) {
			ButtonType.HOME -> "footer_home"
			ButtonType.SEARCH -> "footer_search"
			ButtonType.FRIEND -> "footer_friend"
			ButtonType.FAVORITES -> "footer_favorites"
			ButtonType.MYPAGE -> "footer_mypage"
			ButtonType.NOT_SUPPORTED -> "footer_not_supported"
		}
	}
}
