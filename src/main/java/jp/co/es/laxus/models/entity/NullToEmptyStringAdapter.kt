/*
 * Moshi adapter for @NullToEmptyString strings: reading turns a JSON null into an empty string,
 * and writing passes the value through unchanged.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class NullToEmptyStringAdapter : JsonAdapter<String>() {

    @FromJson
    @NullToEmptyString
    override fun fromJson(reader: JsonReader): String {
        return if (reader.peek() != JsonReader.Token.NULL) {
            reader.nextString()
        } else {
            // Consumes the null token so the reader moves past it before the empty string is
            // returned.
            reader.nextNull<Unit>()
            ""
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, @NullToEmptyString value: String?) {
        writer.value(value)
    }
}
