/*
 * Exception carrying a server or parse message for failed logins.
 */
package jp.co.es.laxus.onboarding

class LoginException(message: String) : Exception(message)
