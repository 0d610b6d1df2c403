package jp.co.es.laxus.home

/*
 * 何もしないトグル
 */
private val HomeFilterPickItemToggle = { _ : Boolean -> }
