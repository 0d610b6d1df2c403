/*
 * Keeps process-wide static state for a card-swiping flow: a favourite CoordCardList list and a
 * one-way flag. The state is shared by all callers and is not synchronized.
 */
package jp.co.es.laxus.mypage;

import java.util.ArrayList;
import java.util.List;

import jp.co.es.laxus.models.entity.CoordCardList;

public class CoordTinderSettings {

    // チュートリアル的に既に実施したか
    private static boolean mFirstRunDone;

    // フォトスキャン
    private static List<CoordCardList> mTinderFavoriteCardList;

    public static void clearTinderFavoriteCardList()
    {
        mTinderFavoriteCardList =null;
        // Installs a new empty list. The getter returns null until this or the setter has run.
        mTinderFavoriteCardList=new ArrayList<>();
    }

    public static List<CoordCardList> getTinderFavoriteCardList() {
        return mTinderFavoriteCardList;
    }

    public static void setTinderFavoriteCardList(List<CoordCardList> cardList)
    {
        // Keeps a reference to the caller's list rather than copying it.
        mTinderFavoriteCardList = cardList;
    }

    /**
     * Reports whether setFirstRunDone has run in this process. The value is not persisted.
     */
    public static boolean ismFirstRunDone() {
        return mFirstRunDone;
    }

    /**
     * Sets the flag to true. Nothing in this class can clear it again.
     */
    public static void setFirstRunDone() {
        mFirstRunDone = true;
    }
}
