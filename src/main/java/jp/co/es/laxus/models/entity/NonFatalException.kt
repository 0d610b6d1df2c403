/*
 * Plain Throwable subclass that carries only a message, which may be null.
 */
package jp.co.es.laxus.models.entity

class NonFatalException(message: String?) : Throwable(message)
