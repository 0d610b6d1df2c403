/*
 * A factory function object that builds a new CircleView from the given Context each time it is
 * invoked.
 */
package jp.co.es.laxus.search

import android.content.Context
import jp.co.es.laxus.views.CircleView

private class SearchPickImageFactory : (Context) -> CircleView {
    override fun invoke(context: Context): CircleView {
        return CircleView(context)
    }
}
