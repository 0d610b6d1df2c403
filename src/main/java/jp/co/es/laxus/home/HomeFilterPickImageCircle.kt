package jp.co.es.laxus.home

import android.content.Context
import jp.co.es.laxus.views.CircleView

/*
 * 丸型ビューの生成
 */
private val HomeFilterPickImageCircle = { ctx : Context -> CircleView(ctx) }
