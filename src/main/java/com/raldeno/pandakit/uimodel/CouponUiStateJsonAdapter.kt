/*
 * Converts CouponUiState to and from JSON objects with Moshi, handing each property to a per-type
 * adapter built once from the given Moshi instance. Reading walks the object's names through a
 * fixed options table and stores each value in a local. It also clears a bit in a mask for every
 * defaultable constructor parameter it sees. When every such bit is cleared it calls the Kotlin
 * constructor directly; otherwise it calls a reflectively found defaults constructor, cached after
 * first use. Four properties not passed to the constructor are then assigned onto the new object,
 * and writing emits all thirty-three names in the table's order.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.ui.view.CouponCTAType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * A JSON adapter for [CouponUiState].
 */
public class CouponUiStateJsonAdapter(moshi: Moshi) : JsonAdapter<CouponUiState>() {
  /**
   * The position of each name here is the index selectName returns, and the branches in fromJson
   * match on it. Reordering or inserting a name shifts every later branch.
   */
  // "tierColor" and "isCTAEnabled" carry tintColor and ctaEnabled.
  private val options: JsonReader.Options = JsonReader.Options.of("id", "promotionId",
      "subscriptionId", "subscriptionCode", "status", "type", "myOfferType", "mode",
      "remainingTime", "titleLabel", "codeLabel", "dateLabel", "endDateLabel", "detailLabel",
      "ctaLabel", "amountLabel", "availableLabel", "availableLabelSpans", "configuration",
      "isUsedUp", "isSubscribed", "isDetailShowed", "detailListSpans", "validFrom", "validTo",
      "brCTAType", "promoCode", "isAccessPromo", "maxUsages", "isFirst", "isLast", "tierColor",
      "isCTAEnabled")

  /**
   * One String adapter serves all fourteen string properties, from id to promoCode, for both
   * reading and writing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      emptySet(),
      "id"
  )

  private val statusAdapter: JsonAdapter<Entry.Status?> = moshi.adapter(
      Entry.Status::class.java,
      emptySet(),
      "status"
  )

  private val typeAdapter: JsonAdapter<CouponType?> = moshi.adapter(
      CouponType::class.java,
      emptySet(),
      "type"
  )

  private val myOfferTypeAdapter: JsonAdapter<MyOfferType?> = moshi.adapter(
      MyOfferType::class.java,
      emptySet(),
      "myOfferType"
  )

  /**
   * The adapter is typed non-null, but the mode local it fills is nullable and is passed to the
   * constructor as it stands.
   */
  private val modeAdapter: JsonAdapter<CouponUiState.Mode> = moshi.adapter(
      CouponUiState.Mode::class.java,
      emptySet(),
      "mode"
  )

  /**
   * Built for a Set of String; both availableLabelSpans and detailListSpans go through it, and the
   * constructor lookup below names MutableSet for those two parameters.
   */
  private val stringSetAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
      Types.newParameterizedType(
          MutableSet::class.java,
          String::class.java
      ),
      emptySet(),
      "availableLabelSpans"
  )

  private val configurationAdapter: JsonAdapter<CouponConfiguration> = moshi.adapter(
      CouponConfiguration::class.java,
      emptySet(),
      "configuration"
  )

  /**
   * Shared by all seven Boolean properties; every read site turns a null result into a
   * Util.unexpectedNull error, so the JSON can never leave a Boolean property null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.java,
      emptySet(),
      "isUsedUp"
  )

  /**
   * Shared by validFrom and validTo; how a DateTime is encoded depends on the adapter the Moshi
   * instance has registered for it.
   */
  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(
      DateTime::class.java,
      emptySet(),
      "validFrom"
  )

  private val ctaTypeAdapter: JsonAdapter<CouponCTAType?> = moshi.adapter(
      CouponCTAType::class.java,
      emptySet(),
      "brCTAType"
  )

  /**
   * Uses the boxed Integer type so maxUsages and tierColor can hold null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType,
      emptySet(),
      "maxUsages"
  )

  /**
   * Caches the defaults constructor after its first lookup in fromJson. Volatile makes one
   * thread's write visible to others; two threads on their first call may each look it up, and
   * either result works.
   */
  @Volatile
  private var constructorRef: Constructor<CouponUiState>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"CouponUiState"})"

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): CouponUiState {
    var couponId: String? = null
    var promotionId: String? = null
    var subscriptionId: String? = null
    var subscriptionCode: String? = null
    var status: Entry.Status? = null
    var type: CouponType? = null
    var myOfferType: MyOfferType? = null
    var mode: CouponUiState.Mode? = null
    var remainingTime: String? = null
    var titleLabel: String? = null
    var codeLabel: String? = null
    var dateLabel: String? = null
    var endDateLabel: String? = null
    var detailLabel: String? = null
    var ctaLabel: String? = null
    var amountLabel: String? = null
    var availableLabel: String? = null
    var availableLabelSpans: Set<String>? = null
    var configuration: CouponConfiguration? = null
    // These false starting values reach the object only through the direct constructor call, which
    // requires the name to have been read; otherwise the mask bit stays set and Kotlin's defaults
    // constructor substitutes the declared default.
    var isUsedUp: Boolean = false
    var isSubscribed: Boolean = false
    var isDetailShowed: Boolean = false
    var detailListSpans: Set<String>? = null
    var validFrom: DateTime? = null
    var validTo: DateTime? = null
    var brCTAType: CouponCTAType? = null
    var promoCode: String? = null
    var isAccessPromo: Boolean = false
    var maxUsages: Int? = null
    // These four are not constructor parameters; they start null so that after construction an
    // absent name leaves the object's own value untouched.
    var isFirst: Boolean? = null
    var isLast: Boolean? = null
    var tierColor: Int? = null
    // A separate flag is needed because tierColor may be null on purpose: a JSON null must still
    // overwrite tintColor, while an absent name must not.
    var tierColorSet = false
    var isCTAEnabled: Boolean? = null
    // A cleared bit n means constructor parameter n was read from the JSON instead of defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id, titleLabel, detailLabel and availableLabel clear no mask bit, so bits 0, 9, 13 and
        // 16 stay set in every outcome, and a missing one is passed as null.
        0 -> couponId = stringAdapter.fromJson(reader)
        1 -> {
          promotionId = stringAdapter.fromJson(reader)
          // Bit n matches constructor parameter n; here index 1 gives 2, that is 1 shl 1, and
          // 2.inv() clears only that bit.
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          subscriptionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          subscriptionCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          myOfferType = myOfferTypeAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          mode = modeAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          remainingTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> titleLabel = stringAdapter.fromJson(reader)
        10 -> {
          codeLabel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          dateLabel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          endDateLabel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> detailLabel = stringAdapter.fromJson(reader)
        14 -> {
          ctaLabel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          amountLabel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 32768.inv()
        }
        16 -> availableLabel = stringAdapter.fromJson(reader)
        17 -> {
          availableLabelSpans = stringSetAdapter.fromJson(reader)
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          configuration = configurationAdapter.fromJson(reader)
          mask0 = mask0 and 262144.inv()
        }
        19 -> {
          // A JSON null for a non-null Boolean throws, naming the property and JSON key, instead
          // of falling back to false.
          isUsedUp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUsedUp", "isUsedUp", reader)
          mask0 = mask0 and 524288.inv()
        }
        20 -> {
          isSubscribed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSubscribed", "isSubscribed", reader)
          mask0 = mask0 and 1048576.inv()
        }
        21 -> {
          isDetailShowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDetailShowed", "isDetailShowed", reader)
          mask0 = mask0 and 2097152.inv()
        }
        22 -> {
          detailListSpans = stringSetAdapter.fromJson(reader)
          mask0 = mask0 and 4194304.inv()
        }
        23 -> {
          validFrom = dateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 8388608.inv()
        }
        24 -> {
          validTo = dateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 16777216.inv()
        }
        25 -> {
          brCTAType = ctaTypeAdapter.fromJson(reader)
          mask0 = mask0 and 33554432.inv()
        }
        26 -> {
          promoCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 67108864.inv()
        }
        27 -> {
          isAccessPromo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAccessPromo", "isAccessPromo", reader)
          mask0 = mask0 and 134217728.inv()
        }
        28 -> {
          maxUsages = integerAdapter.fromJson(reader)
          mask0 = mask0 and 268435456.inv()
        }
        // isFirst, isLast, tierColor and isCTAEnabled set no mask bit, because they are assigned
        // after construction.
        29 -> {
          isFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFirst", "isFirst", reader)
        }
        30 -> {
          isLast = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLast", "isLast", reader)
        }
        31 -> {
          tierColor = integerAdapter.fromJson(reader)
          tierColorSet = true
        }
        32 -> {
          isCTAEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCTAEnabled", "isCTAEnabled", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array too, leaving the reader at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: CouponUiState
    // -536796671 is -1 with bits 1–8, 10–12, 14–15 and 17–28 cleared, exactly the bits the
    // branches above clear, so equality means every defaultable parameter was present. Example: if
    // only maxUsages is absent, bit 28 stays set, mask0 is -268361215, and the reflective path
    // runs.
    if (mask0 == -536796671) {
      @Suppress("UNCHECKED_CAST") result = CouponUiState(id =
          couponId, promotionId = promotionId, subscriptionId = subscriptionId, subscriptionCode =
          subscriptionCode, status = status, type = type, myOfferType = myOfferType, mode = mode,
          remainingTime = remainingTime, titleLabel = titleLabel, codeLabel = codeLabel, dateLabel =
          dateLabel, endDateLabel = endDateLabel, detailLabel = detailLabel, ctaLabel = ctaLabel,
          amountLabel = amountLabel, availableLabel = availableLabel, availableLabelSpans =
          availableLabelSpans, configuration = configuration, isUsedUp = isUsedUp, isSubscribed =
          isSubscribed, isDetailShowed = isDetailShowed, detailListSpans = detailListSpans,
          validFrom = validFrom, validTo = validTo, brCTAType = brCTAType, promoCode = promoCode,
          isAccessPromo = isAccessPromo, maxUsages = maxUsages)
    } else {
      // The lookup lists the 29 parameter types in constructor order, with primitive boolean for
      // the non-null flags, then a primitive int for the mask and Moshi's marker type. If
      // CouponUiState's constructor changes shape, getDeclaredConstructor throws
      // NoSuchMethodException here.
      val localConstructor: Constructor<CouponUiState> = constructorRef ?: CouponUiState::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Entry.Status::class.java, CouponType::class.java,
          MyOfferType::class.java, CouponUiState.Mode::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, MutableSet::class.java,
          CouponConfiguration::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, MutableSet::class.java, DateTime::class.java, DateTime::class.java,
          CouponCTAType::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The synthetic defaults constructor fills in every parameter whose mask bit is still set.
      result = localConstructor.newInstance(
          couponId,
          promotionId,
          subscriptionId,
          subscriptionCode,
          status,
          type,
          myOfferType,
          mode,
          remainingTime,
          titleLabel,
          codeLabel,
          dateLabel,
          endDateLabel,
          detailLabel,
          ctaLabel,
          amountLabel,
          availableLabel,
          availableLabelSpans,
          configuration,
          isUsedUp,
          isSubscribed,
          isDetailShowed,
          detailListSpans,
          validFrom,
          validTo,
          brCTAType,
          promoCode,
          isAccessPromo,
          maxUsages,
          mask0,
          null
	    )
    }
    // The elvis keeps the value the object was built with whenever the name was absent from the
    // JSON.
    result.isFirst = isFirst ?: result.isFirst
    result.isLast = isLast ?: result.isLast
    // Runs for an explicit JSON null as well, assigning null to tintColor.
    if (tierColorSet) {
      result.tintColor = tierColor
    }
    result.ctaEnabled = isCTAEnabled ?: result.ctaEnabled
    return result
	}

  /**
   * Writes every property in the options order so fromJson can read this output back; tintColor
   * and ctaEnabled go out under tierColor and isCTAEnabled. Whether a null value's name appears
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(
    writer: JsonWriter,
    value_: CouponUiState?
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("promotionId")
    stringAdapter.toJson(writer, value_.promotionId)
    writer.name("subscriptionId")
    stringAdapter.toJson(writer, value_.subscriptionId)
    writer.name("subscriptionCode")
    stringAdapter.toJson(writer, value_.subscriptionCode)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("myOfferType")
    myOfferTypeAdapter.toJson(writer, value_.myOfferType)
    writer.name("mode")
    modeAdapter.toJson(writer, value_.mode)
    writer.name("remainingTime")
    stringAdapter.toJson(writer, value_.remainingTime)
    writer.name("titleLabel")
    stringAdapter.toJson(writer, value_.titleLabel)
    writer.name("codeLabel")
    stringAdapter.toJson(writer, value_.codeLabel)
    writer.name("dateLabel")
    stringAdapter.toJson(writer, value_.dateLabel)
    writer.name("endDateLabel")
    stringAdapter.toJson(writer, value_.endDateLabel)
    writer.name("detailLabel")
    stringAdapter.toJson(writer, value_.detailLabel)
    writer.name("ctaLabel")
    stringAdapter.toJson(writer, value_.ctaLabel)
    writer.name("amountLabel")
    stringAdapter.toJson(writer, value_.amountLabel)
    writer.name("availableLabel")
    stringAdapter.toJson(writer, value_.availableLabel)
    writer.name("availableLabelSpans")
    stringSetAdapter.toJson(writer, value_.availableLabelSpans)
    writer.name("configuration")
    configurationAdapter.toJson(writer, value_.configuration)
    writer.name("isUsedUp")
    booleanAdapter.toJson(writer, value_.isUsedUp)
    writer.name("isSubscribed")
    booleanAdapter.toJson(writer, value_.isSubscribed)
    writer.name("isDetailShowed")
    booleanAdapter.toJson(writer, value_.isDetailShowed)
    writer.name("detailListSpans")
    stringSetAdapter.toJson(writer, value_.detailListSpans)
    writer.name("validFrom")
    dateTimeAdapter.toJson(writer, value_.validFrom)
    writer.name("validTo")
    dateTimeAdapter.toJson(writer, value_.validTo)
    writer.name("brCTAType")
    ctaTypeAdapter.toJson(writer, value_.brCTAType)
    writer.name("promoCode")
    stringAdapter.toJson(writer, value_.promoCode)
    writer.name("isAccessPromo")
    booleanAdapter.toJson(writer, value_.isAccessPromo)
    writer.name("maxUsages")
    integerAdapter.toJson(writer, value_.maxUsages)
    writer.name("isFirst")
    booleanAdapter.toJson(writer, value_.isFirst)
    writer.name("isLast")
    booleanAdapter.toJson(writer, value_.isLast)
    writer.name("tierColor")
    integerAdapter.toJson(writer, value_.tintColor)
    writer.name("isCTAEnabled")
    booleanAdapter.toJson(writer, value_.ctaEnabled)
    writer.endObject()
  }
}
