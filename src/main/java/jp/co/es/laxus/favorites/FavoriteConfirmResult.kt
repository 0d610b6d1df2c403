/*
 * Choices the folder delete confirmation sheet can report to its caller.
 */
package jp.co.es.laxus.favorites

enum class FavoriteConfirmResult {
    //フォルダ削除のみ
    RESULT_DELETE_FOLDER,

    //フォルダとフォルダ内のお気に入りを削除する
    RESULT_DELETE_FOLDER_AND_BAGS,

    //ダイアログを閉じる
    RESULT_CANCEL
}
