/*
 * Moshi qualifier for String properties that NullToEmptyStringAdapter reads; runtime retention
 * keeps it visible to Moshi.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NullToEmptyString
