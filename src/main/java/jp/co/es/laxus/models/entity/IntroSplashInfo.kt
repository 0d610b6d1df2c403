/*
 * Keeps splash settings in a mutable form, with per-layer arrays indexed by LAYER_BACKGROUND_IMAGE
 * (0) and LAYER_CENTER_IMAGE (1). The secondary constructor copies an IntroInfo into it, with the
 * colors already converted to ints. mFileUrl is not filled there and is set per layer through
 * setFileUrl. clearContents resets a layer's type to CONTENT_TYPE_NONE and empties both of its
 * URLs.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

/**
 * スプラッシュ設定情報。
 */
class IntroSplashInfo(): Serializable {
    /**
     * Each of the three arrays has one slot per layer, so a layer argument outside 0..1 throws
     * ArrayIndexOutOfBoundsException.
     */
    var mContentType = IntArray(2)
    var mRemoteUrl = Array(2){""}
    var mFileUrl = Array(2){""}
    var mLinkUrl: String = ""
    var mDuration = -1
    /**
     * The colors default to -1, which as ARGB is opaque white, the same fallback that
     * IntroInfo.getColor uses.
     */
    var mSkipButtonColor = -1
    var mBackgroundColor = -1
    var mImageAlt: String? = null

    companion object {
        /**
         * 背景画像.
         */
        const val LAYER_BACKGROUND_IMAGE = 0

        /**
         * 中央画像.
         */
        const val LAYER_CENTER_IMAGE = 1

        /**
         * 無し.
         */
        const val CONTENT_TYPE_NONE = 0

        /**
         * 画像.
         */
        const val CONTENT_TYPE_IMAGE = 1

        /**
         * ムービー.
         */
        const val CONTENT_TYPE_MOVIE = 2
    }


    constructor(info: jp.co.es.laxus.models.entity.IntroInfo?): this() {
        if (info != null) {
            mContentType[LAYER_BACKGROUND_IMAGE] = info.content_type_background
            mContentType[LAYER_CENTER_IMAGE] = info.content_type_center
            mRemoteUrl[LAYER_BACKGROUND_IMAGE] = info.url_background
            mRemoteUrl[LAYER_CENTER_IMAGE] = info.url_center
            mDuration = info.duration
            mLinkUrl = info.link_url
            mSkipButtonColor = info.buttonColor
            mBackgroundColor = info.backGroundColor
            mImageAlt = info.img_alt
        }
    }

    /**
     * コンテントをクリアする。
     * @param layer 中央画像, 背景画像
     */
    fun clearContents(layer: Int) {
        mContentType[layer] = 0
        mRemoteUrl[layer] = ""
        mFileUrl[layer] = ""
    }

    fun getContentType(layer: Int) : Int{
        return mContentType[layer]
    }

    fun getFileUrl(layer: Int) : String {
        return mFileUrl[layer]
    }

    fun setFileUrl(layer: Int, url: String) {
        mFileUrl[layer] = url
    }


    fun getRemoteUrl(layer: Int) : String {
        return mRemoteUrl[layer]
    }





}
