/*
 * Converts SizeSelectParameter to and from JSON with Moshi, handing each property to a per-type
 * adapter built once in the constructor. Reading walks the object's names through the options
 * table and keeps each value in a local. It also tracks in a bit mask which of three defaulted
 * properties were seen. After the object ends, it uses the primary constructor when all three were
 * present, and otherwise a reflectively looked-up constructor that applies the Kotlin defaults for
 * the missing ones. Writing emits all twelve properties in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SizeSelectParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SizeSelectParameter>() {

    /**
     * Name order here is the index contract for selectName in fromJson: index 0 is productId
     * through 11 is dragonLabel, so inserting or reordering a name shifts the meaning of every
     * branch of the when.
     */
    val options = JsonReader.Options.of(
        "productId",
        "label",
        "curVariantId",
        "variants",
        "coverUrl",
        "shouldShowMeasurement",
        "buttonStyle",
        "backInStock",
        "sizeGuide",
        "noticeBarInfo",
        "selectedSizeDesc",
        "dragonLabel"
    )

    /**
     * Used only for productId; fromJson rejects a null result from it, so a JSON null for
     * productId throws instead of leaving the value unset.
     */
    val productIdAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "productId"
    )

    /**
     * Shared by label, curVariantId, coverUrl and selectedSizeDesc; a JSON null for any of these
     * is kept as null.
     */
    val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "label"
    )

    val variantsAdapter = moshi.adapter<List<MerchantSizeVariant>>(
        Types.newParameterizedType(List::class.java, MerchantSizeVariant::class.java),
        emptySet(), "variants"
    )

    /**
     * Requested with the primitive boolean type; the value still lands in a nullable local so that
     * a JSON null can be caught and reported.
     */
    val measurementAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "shouldShowMeasurement"
    )

    val buttonStyleAdapter = moshi.adapter<BottomButtonsStyle>(
        BottomButtonsStyle::class.java,
        emptySet(), "buttonStyle"
    )

    val backInStockAdapter = moshi.adapter<BackInStockParameter>(
        BackInStockParameter::class.java,
        emptySet(), "backInStock"
    )

    val sizeGuideAdapter = moshi.adapter<SizeGuideParameter>(
        SizeGuideParameter::class.java,
        emptySet(), "sizeGuide"
    )

    val noticeAdapter = moshi.adapter<SizeSelectNotice?>(
        SizeSelectNotice::class.java,
        emptySet(), "noticeBarInfo"
    )

    val dragonLabelAdapter = moshi.adapter<Product.DragonLabel?>(
        Product.DragonLabel::class.java,
        emptySet(), "dragonLabel"
    )

    @Volatile
    private var cachedConstructor: Constructor<SizeSelectParameter>? = null


    override fun fromJson(reader: JsonReader): SizeSelectParameter {
        var productId: String? = null
        var label: String? = null
        var curVariantId: String? = null
        var variants: List<MerchantSizeVariant>? = null
        var coverUrl: String? = null
        // Starts as false rather than null so the reflective path can pass a non-null boolean when
        // the key is absent; that constructor then ignores it because bit 0x20 is still set.
        var shouldShowMeasurement: Boolean? = false
        var buttonStyle: BottomButtonsStyle? = null
        var backInStock: BackInStockParameter? = null
        var sizeGuide: SizeGuideParameter? = null
        var noticeBarInfo: SizeSelectNotice? = null
        var selectedSizeDesc: String? = null
        var dragonLabel: Product.DragonLabel? = null
        // All bits set means every defaulted property is still missing; each bit cleared below
        // matches that property's constructor parameter index (5, 10, 11).
        var mask0 = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present but null productId fails here with unexpectedNull; an absent one is
                // only detected after endObject, with missingProperty.
                0 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)

                1 -> label = stringAdapter.fromJson(reader)
                2 -> curVariantId = stringAdapter.fromJson(reader)
                3 -> variants = variantsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("variants", "variants", reader)

                4 -> coverUrl = stringAdapter.fromJson(reader)
                5 -> {
                    shouldShowMeasurement = measurementAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "shouldShowMeasurement",
                            "shouldShowMeasurement",
                            reader
                        )

                    // Mark the defaulted property as present
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> buttonStyle = buttonStyleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("buttonStyle", "buttonStyle", reader)

                7 -> backInStock = backInStockAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("backInStock", "backInStock", reader)

                8 -> sizeGuide = sizeGuideAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sizeGuide", "sizeGuide", reader)

                // noticeBarInfo may be null and is not tracked in the mask, so it is passed to
                // either constructor exactly as read.
                9 -> noticeBarInfo = noticeAdapter.fromJson(reader)

                10 -> {
                    selectedSizeDesc = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, because presence of the
                    // key, not its value, decides whether the default applies.
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    dragonLabel = dragonLabelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFF3DF is all ones with bits 5, 10 and 11 cleared, meaning all three defaulted
        // properties were present. Example: JSON without dragonLabel leaves 0xFFFFFBDF, so the
        // else branch runs and dragonLabel takes its default.
        if (mask0 == 0xFFFFF3DF.toInt()) {
            return SizeSelectParameter(
                productId = productId ?: throw Util.missingProperty(
                    "productId",
                    "productId",
                    reader
                ),
                label = label,
                curVariantId = curVariantId,
                variants = variants ?: throw Util.missingProperty("variants", "variants", reader),
                coverUrl = coverUrl,
                shouldShowMeasurement = shouldShowMeasurement!!,
                buttonStyle = buttonStyle ?: throw Util.missingProperty(
                    "buttonStyle",
                    "buttonStyle",
                    reader
                ),
                backInStock = backInStock ?: throw Util.missingProperty(
                    "backInStock",
                    "backInStock",
                    reader
                ),
                sizeGuide = sizeGuide ?: throw Util.missingProperty("sizeGuide", "sizeGuide", reader),
                noticeBarInfo = noticeBarInfo,
                selectedSizeDesc = selectedSizeDesc,
                dragonLabel = dragonLabel
            )
        } else {
            // The parameter list is the twelve property types followed by the int mask and the
            // default-constructor marker; it must match the data class's declaration order exactly
            // or the lookup fails.
            val constructor = cachedConstructor
                ?: SizeSelectParameter::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    BottomButtonsStyle::class.java,
                    BackInStockParameter::class.java,
                    SizeGuideParameter::class.java,
                    SizeSelectNotice::class.java,
                    String::class.java,
                    Product.DragonLabel::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }
            // The mask tells this constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter. Required properties are still checked for
            // absence before the call.
            return constructor.newInstance(
                productId ?: throw Util.missingProperty("productId", "productId", reader),
                label,
                curVariantId,
                variants ?: throw Util.missingProperty("variants", "variants", reader),
                coverUrl,
                shouldShowMeasurement,
                buttonStyle ?: throw Util.missingProperty("buttonStyle", "buttonStyle", reader),
                backInStock ?: throw Util.missingProperty("backInStock", "backInStock", reader),
                sizeGuide ?: throw Util.missingProperty("sizeGuide", "sizeGuide", reader),
                noticeBarInfo,
                selectedSizeDesc,
                dragonLabel,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SizeSelectParameter?) {
        // Null is rejected here; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Every property is written, nullable ones included; whether a null entry actually appears
        // depends on the writer's serializeNulls setting.
        writer.name("productId")
        productIdAdapter.toJson(writer, value.productId)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("curVariantId")
        stringAdapter.toJson(writer, value.curVariantId)
        writer.name("variants")
        variantsAdapter.toJson(writer, value.variants)
        writer.name("coverUrl")
        stringAdapter.toJson(writer, value.coverUrl)
        writer.name("shouldShowMeasurement")
        measurementAdapter.toJson(writer, value.shouldShowMeasurement)
        writer.name("buttonStyle")
        buttonStyleAdapter.toJson(writer, value.buttonStyle)
        writer.name("backInStock")
        backInStockAdapter.toJson(writer, value.backInStock)
        writer.name("sizeGuide")
        sizeGuideAdapter.toJson(writer, value.sizeGuide)
        writer.name("noticeBarInfo")
        noticeAdapter.toJson(writer, value.noticeBarInfo)
        writer.name("selectedSizeDesc")
        stringAdapter.toJson(writer, value.selectedSizeDesc)
        writer.name("dragonLabel")
        dragonLabelAdapter.toJson(writer, value.dragonLabel)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is exactly the length of "GeneratedJsonAdapter(SizeSelectParameter)".
        return StringBuilder(41).apply {
            append("GeneratedJsonAdapter(")
            append("SizeSelectParameter")
            append(')')
        }.toString()
    }
}
