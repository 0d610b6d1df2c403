package jp.co.es.laxus.home

/*
 * 何もしない処理
 */
private val HomeFilterPickScreenEmpty = { }
