/*
 * Converts AllTiersModel to and from JSON objects by routing each known key to a delegate adapter
 * obtained from the Moshi instance at construction. fromJson collects fields into local variables
 * in any key order, then checks the required ones and builds the model. toJson writes every
 * property back under the same key names. The key list in options and the index cases in fromJson
 * must stay in the same order.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.user.UserTier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AllTiersModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllTiersModel>() {
  /**
   * Indexes 0 to 9 here are the case labels in fromJson; inserting or reordering a name without
   * changing those cases routes values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tier", "tierLogo", "lockLabel",
      "lockLabelColor", "indicatorColor", "cardBg", "logoFilterColor", "benefitList",
      "pcBenefitList", "threshold")

  private val tierAdapter: JsonAdapter<UserTier> = moshi.adapter(UserTier::class.java, emptySet(), "tier")

  /**
   * Boxed Int adapter for the optional integer fields, so a JSON null becomes a Kotlin null
   * instead of an error.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "tierLogo")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "lockLabel")

  /**
   * Primitive Int adapter, used only for the required cardBg field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "cardBg")

  private val benefitListAdapter: JsonAdapter<List<AllTiersBenefitModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AllTiersBenefitModel::class.java),
      emptySet(), "benefitList")

  override fun fromJson(reader: JsonReader): AllTiersModel {
    reader.beginObject()
    var tier: UserTier? = null
    var tierLogo: Int? = null
    var lockLabel: String? = null
    var lockLabelColor: Int? = null
    var indicatorColor: Int? = null
    var cardBg: Int? = null
    var logoFilterColor: Int? = null
    var benefitList: List<AllTiersBenefitModel>? = null
    var pcBenefitList: List<AllTiersBenefitModel>? = null
    var threshold: String? = null
    // threshold is not a constructor argument, so this flag records whether the key appeared at
    // all; an absent key leaves the model's own default, while an explicit null still overwrites
    // it.
    var threshold_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Required fields reject an explicit JSON null here; if the key is missing instead, the
        // check after the loop reports it. A repeated key simply overwrites the earlier value.
        0 -> tier = tierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tier", "tier", reader)
        1 -> tierLogo = integerAdapter.fromJson(reader)
        2 -> lockLabel = stringAdapter.fromJson(reader)
        3 -> lockLabelColor = integerAdapter.fromJson(reader)
        4 -> indicatorColor = integerAdapter.fromJson(reader)
        5 -> cardBg = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardBg", "cardBg", reader)
        6 -> logoFilterColor = integerAdapter.fromJson(reader)
        7 -> benefitList = benefitListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("benefitList", "benefitList", reader)
        8 -> pcBenefitList = benefitListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pcBenefitList", "pcBenefitList", reader)
        9 -> {
          threshold = stringAdapter.fromJson(reader)
          threshold_set = true
        }
      }
    }
    reader.endObject()
    return AllTiersModel(
        tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
        cardBg = cardBg ?: throw Util.missingProperty("cardBg", "cardBg", reader),
        benefitList = benefitList ?: throw Util.missingProperty("benefitList",
            "benefitList", reader),
        pcBenefitList = pcBenefitList ?: throw Util.missingProperty("pcBenefitList",
            "pcBenefitList", reader),
        tierLogo = tierLogo,
        lockLabel = lockLabel,
        lockLabelColor = lockLabelColor,
        indicatorColor = indicatorColor,
        logoFilterColor = logoFilterColor
    ).apply {
      if (threshold_set) {
        this.threshold = threshold
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: AllTiersModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten keys are written, optional ones included; null values go through the delegate
    // adapters, so whether they appear depends on the writer's null handling.
    writer.beginObject()
    writer.name("tier")
    tierAdapter.toJson(writer, value.tier)
    writer.name("tierLogo")
    integerAdapter.toJson(writer, value.tierLogo)
    writer.name("lockLabel")
    stringAdapter.toJson(writer, value.lockLabel)
    writer.name("lockLabelColor")
    integerAdapter.toJson(writer, value.lockLabelColor)
    writer.name("indicatorColor")
    integerAdapter.toJson(writer, value.indicatorColor)
    writer.name("cardBg")
    intAdapter.toJson(writer, value.cardBg)
    writer.name("logoFilterColor")
    integerAdapter.toJson(writer, value.logoFilterColor)
    writer.name("benefitList")
    benefitListAdapter.toJson(writer, value.benefitList)
    writer.name("pcBenefitList")
    benefitListAdapter.toJson(writer, value.pcBenefitList)
    writer.name("threshold")
    stringAdapter.toJson(writer, value.threshold)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AllTiersModel").append(')')
    }
}
