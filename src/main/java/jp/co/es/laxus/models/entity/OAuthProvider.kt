/*
 * Enumerates OAuth sign-in providers, each paired with a string id.
 */
package jp.co.es.laxus.models.entity

enum class OAuthProvider(val id: String) {
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    GOOGLE("Google"),
    YAHOO_JP("Yahoojp"),
    LINE("LINE"),
    EMPTY("")
}
