/*
 * Converts VariantMeasurement to and from a JSON object with two optional list keys, attributes
 * and measurements. Each list is handed whole to the List adapter the supplied Moshi resolves for
 * its element type, so element rules live there. Unknown keys are skipped, and neither key is
 * required.
 */
package com.raldeno.appservice.product

import com.raldeno.appservice.models.Measurement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VariantMeasurementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VariantMeasurement>() {
  /**
   * Index 0 is attributes and index 1 is measurements, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attributes", "measurements")

  private val attributesAdapter: JsonAdapter<List<Product.Variant.Attribute>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Product.Variant.Attribute::class.java), emptySet(), "attributes")

  private val measurementsAdapter: JsonAdapter<List<Measurement>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Measurement::class.java),
      emptySet(), "measurements")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("VariantMeasurement").append(')') }

  /**
   * A missing key or a JSON null both leave the property null, so {} yields
   * VariantMeasurement(null, null). A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): VariantMeasurement {
    var attributes: List<Product.Variant.Attribute>? = null
    var measurements: List<Measurement>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attributes = attributesAdapter.fromJson(reader)
        1 -> measurements = measurementsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missingProperty checks are needed because both constructor parameters accept null.
    return VariantMeasurement(
        attributes = attributes,
        measurements = measurements
    )
  }

  /**
   * A null object throws rather than writing JSON null. Each list goes through its own adapter,
   * which handles a null list.
   */
  override fun toJson(writer: JsonWriter, value_: VariantMeasurement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("measurements")
    measurementsAdapter.toJson(writer, value_.measurements)
    writer.endObject()
  }
}
