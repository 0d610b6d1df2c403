/*
 * Keeps process-wide static state for a card-swiping screen: a list of favourite CoordCardList
 * entries and a redirect URL. Nothing here is synchronized.
 */
package jp.co.es.laxus.mypage;

import java.util.ArrayList;
import java.util.List;

import jp.co.es.laxus.models.entity.CoordCardList;

public class CoordSpecialTinderSettings {

    // フォトスキャン
    private static List<CoordCardList> mTinderFavoriteCardList;

    /**
     * Public and mutable, so any class may overwrite it. It stays null until init runs.
     */
    public static String mRedirectUrl;

    /**
     * Replaces any earlier list with a new empty ArrayList. Holders of the old list keep that list
     * and no longer see updates.
     */
    public static void clearTinderFavoriteCardList()
    {
        mTinderFavoriteCardList =null;
        mTinderFavoriteCardList=new ArrayList<>();
    }

    /**
     * Returns null until clear or set has been called, so callers must handle null.
     */
    public static List<CoordCardList> getTinderFavoriteCardList() {
        return mTinderFavoriteCardList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here.
     */
    public static void setTinderFavoriteCardList(List<CoordCardList> cardList)
    {
        mTinderFavoriteCardList = cardList;
    }

    /**
     * Resets only the URL, to an empty string; the favourite list is left as it is.
     */
    public static void init() {
        mRedirectUrl = "";
    }
}
