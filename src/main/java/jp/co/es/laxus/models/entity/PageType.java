/*
 * Names the app's screen and page kinds, each tied to a lowercase wire string. toType maps a
 * string back to its constant, and toString yields the string. Lookup is by that string, not by
 * the constant name. Any unknown or null input falls back to EMPTY.
 */
package jp.co.es.laxus.models.entity;

public enum  PageType {

    ////////////////////////////////////////////////////////////
    // HOME MAATCHING HOME
    HOME("home"),

    // 商品一覧
    PRODUCT_LIST("product_list"),

    // おすすめコーデファイル一覧
    PRODUCT_LIST_RECOMMEND("product_list_recommend"),

    // パーソナル商品一覧
    PRODUCT_LIST_COORDINATE("product_list_coordinate"),

    // モーダルでの商品一覧
    PRODUCT_LIST_MODAL("product_list_modal"),

    // 似てるバッグ一覧
    PRODUCT_LIST_SIMILAR_BAGS("product_list_similar_bags"),

    // 商品検索画面
    SEARCH("search"),

    // タイムセール画面
    TIMESALE("timesale"),

    // 購入画面
    PURCHASE("purchase"),

    // 受付・販売画面
    TALK("talk"),

    // マイページ
    MYPAGE("mypage"),

    // 予約一覧、予約キャンセル
    RESERVE("reserve"),

    // ログイン
    LOGIN("login"),

    // ウェブページの読み込み
    WEB("web"),

    // クローズ可能なウェブページ
    WEB_CLOSAABLAE("web_closable"),

    // アプリ内部ページ（APP SCHEMA）
    APP("app"),

    // プロフィール作成
    QUESTION_CARD("question_card"),

    // フォトTinder
    SWIPE_PRODUCT_CARD("swipe_product_card"),

    // Photo Tinder ロードされる WEBページ
    WEB_SHOW("web_show"),

    // LINE連携画面
    ASSOCIATE_WITH_LINE("associate_with_line"),

    // 新作
    PRODUCT_LIST_NEWARRIVAL("product_list_newarrival"),

    // お気に入り一覧画面
    FAVORITE("favorite"),

    FRIEND("friend"),

    ////////////////////////////////////////////////////////////


    // 無し
    EMPTY("");

    /**
     * Holds the wire string. toString returns it in place of the constant name, so name() and
     * toString() differ, for example "WEB_CLOSAABLAE" versus "web_closable".
     */
    private String name;
    private PageType(String name) {
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose string equals s
     * exactly, with case counting. "web_closable" yields WEB_CLOSAABLAE, while "WEB_CLOSABLE" or
     * "Home" yield EMPTY.
     */
    public static PageType toType(final String s){

        // Null is checked first because the loop calls equals on the constant, not on s; this
        // guard is what makes null map to EMPTY.
        if(s == null){
            return EMPTY;
        }

        for(PageType type: PageType.values()) {
            if (type.toString().equals(s)) {
                return type;
            }
        }

        return EMPTY;
    }

    /**
     * Enum valueOf still expects constant names such as "PRODUCT_LIST". Strings from toString must
     * go back through toType.
     */
    @Override
    public String toString() {
        return this.name;
    }

}
