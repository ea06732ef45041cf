/*
 * Converts Product objects to and from JSON objects through Moshi, with one delegate adapter per
 * property type, each built once from the Moshi instance passed to the constructor. fromJson walks
 * the object's keys, turns each name into an index through the options table, and sends the value
 * to the matching delegate, keeping the results in local variables until the object ends and only
 * then building the Product. toJson writes the same keys back in the same fixed order. The options
 * list, the numbered branches in fromJson and the names written in toJson must stay aligned.
 * Properties of the same type share one delegate, so one adapter can serve several fields.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.models.FashionModel
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Image
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.appservice.models.RichText
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {
    /**
     * The position of a name in this list is the index that selectName returns: 0 is "id" and 30
     * is "dragonLabels", for 31 names in all. Inserting or reordering a name shifts every later
     * index, so the numbered branches in fromJson must be renumbered to match.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id",
        "description",
        "shortDescription",
        "gender",
        "brandStyleId",
        "categories",
        "variants",
        "brandId",
        "brandName",
        "brandDescription",
        "images",
        "liveModel",
        "productSize",
        "tag",
        "compositions",
        "preferredMerchant",
        "care",
        "labels",
        "season",
        "styleId",
        "colors",
        "isOnline",
        "isExclusive",
        "compositionDisclaimer",
        "washingCareDisclaimer",
        "madeInCountryDisclaimer",
        "fulfillmentDate",
        "highlights",
        "detailDescriptions",
        "returnRestriction",
        "dragonLabels")

    /**
     * This reads the same type as stringAdapter and differs only in its declared nullability,
     * because "id" is the one required property. fromJson still checks the result for null.
     */
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One instance serves every plain string property: description, shortDescription,
     * brandStyleId, brandId, brandName, brandDescription, productSize, styleId and the three
     * disclaimers.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    val genderAdapter: JsonAdapter<GenderType?> = moshi.adapter(GenderType::class.java, emptySet(), "gender")

    /**
     * List adapters are requested with Types.newParameterizedType, so Moshi resolves the element
     * type, here Category, rather than a raw List.
     */
    val categoriesAdapter: JsonAdapter<List<Category>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Category::class.java), emptySet(), "categories")

    val variantsAdapter: JsonAdapter<List<Product.Variant>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.Variant::class.java), emptySet(), "variants")

    val imagesAdapter: JsonAdapter<List<Image>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Image::class.java), emptySet(), "images")

    val liveModelAdapter: JsonAdapter<FashionModel?> = moshi.adapter(FashionModel::class.java, emptySet(),
        "liveModel")

    val tagAdapter: JsonAdapter<Product.Tag?> = moshi.adapter(Product.Tag::class.java, emptySet(), "tag")

    val compositionsAdapter: JsonAdapter<List<Product.Composition>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.Composition::class.java), emptySet(), "compositions")

    val preferredMerchantAdapter: JsonAdapter<Product.PreferredMerchant?> = moshi.adapter(Product.PreferredMerchant::class.java,
        emptySet(), "preferredMerchant")

    val careAdapter: JsonAdapter<List<Product.Care>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.Care::class.java), emptySet(), "care")

    val labelsAdapter: JsonAdapter<List<Product.Label>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.Label::class.java), emptySet(), "labels")

    val seasonAdapter: JsonAdapter<Product.Season?> = moshi.adapter(Product.Season::class.java, emptySet(),
        "season")

    val colorsAdapter: JsonAdapter<List<Product.Color>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.Color::class.java), emptySet(), "colors")

    /**
     * This adapter is requested with the NullableBool qualifier, so Moshi returns the adapter
     * registered for that qualifier and not its plain Boolean one. javaObjectType asks for the
     * boxed Boolean, which can hold null. isOnline and isExclusive both use it.
     */
    val isOnlineAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isOnline")

    val fulfillmentDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(),
        "fulfillmentDate")

    /**
     * detailDescriptions has the same List<RichText> type and also reads and writes through this
     * adapter.
     */
    val highlightsAdapter: JsonAdapter<List<RichText>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RichText::class.java), emptySet(), "highlights")

    val returnRestrictionAdapter: JsonAdapter<ReturnRestriction?> = moshi.adapter(ReturnRestriction::class.java,
        emptySet(), "returnRestriction")

    val dragonLabelsAdapter: JsonAdapter<List<Product.DragonLabel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Product.DragonLabel::class.java), emptySet(), "dragonLabels")


    /**
     * Every property starts as null. A key that never appears leaves its property null, and that
     * null is passed on to Product. If a key appears twice, the later value replaces the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): Product {
        var description: String? = null
        var shortDescription: String? = null
        var gender: GenderType? = null
        var brandStyleId: String? = null
        var categories: List<Category>? = null
        var variants: List<Product.Variant>? = null
        var brandId: String? = null
        var brandName: String? = null
        var brandDescription: String? = null
        var images: List<Image>? = null
        var liveModel: FashionModel? = null
        var productSize: String? = null
        var tag: Product.Tag? = null
        var compositions: List<Product.Composition>? = null
        var preferredMerchant: Product.PreferredMerchant? = null
        var care: List<Product.Care>? = null
        var labels: List<Product.Label>? = null
        var season: Product.Season? = null
        var styleId: String? = null
        var colors: List<Product.Color>? = null
        var isOnline: Boolean? = null
        var isExclusive: Boolean? = null
        var compositionDisclaimer: String? = null
        var washingCareDisclaimer: String? = null
        var madeInCountryDisclaimer: String? = null
        var fulfillmentDate: DateTime? = null
        var highlights: List<RichText>? = null
        var detailDescriptions: List<RichText>? = null
        var returnRestriction: ReturnRestriction? = null
        var dragonLabels: List<Product.DragonLabel>? = null
        reader.beginObject()
        // id stays null until a non-null "id" value is read. The check when Product is built
        // rejects the case where the key never appears.
        var id: String? = null
        while (reader.hasNext()) {
            // selectName returns the name's position in options, or -1 if the name is not in the
            // list. After a match the name has been consumed and the reader sits at its value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave the reader on the value, and the next
                    // pass of the loop would then misread it as a name. Both must be consumed.
                    reader.skipValue()
                }
                0 -> {
                    // This branch rejects an explicit JSON null for "id" with a JsonDataException
                    // that names the property. A missing "id" key is caught later, at
                    // construction.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                }
                2 -> {
                    shortDescription = stringAdapter.fromJson(reader)
                }
                3 -> {
                    gender = genderAdapter.fromJson(reader)
                }
                4 -> {
                    brandStyleId = stringAdapter.fromJson(reader)
                }
                5 -> {
                    categories = categoriesAdapter.fromJson(reader)
                }
                6 -> {
                    variants = variantsAdapter.fromJson(reader)
                }
                7 -> {
                    brandId = stringAdapter.fromJson(reader)
                }
                8 -> {
                    brandName = stringAdapter.fromJson(reader)
                }
                9 -> {
                    brandDescription = stringAdapter.fromJson(reader)
                }
                10 -> {
                    images = imagesAdapter.fromJson(reader)
                }
                11 -> {
                    liveModel = liveModelAdapter.fromJson(reader)
                }
                12 -> {
                    productSize = stringAdapter.fromJson(reader)
                }
                13 -> {
                    tag = tagAdapter.fromJson(reader)
                }
                14 -> {
                    compositions = compositionsAdapter.fromJson(reader)
                }
                15 -> {
                    preferredMerchant = preferredMerchantAdapter.fromJson(reader)
                }
                16 -> {
                    care = careAdapter.fromJson(reader)
                }
                17 -> {
                    labels = labelsAdapter.fromJson(reader)
                }
                18 -> {
                    season = seasonAdapter.fromJson(reader)
                }
                19 -> {
                    styleId = stringAdapter.fromJson(reader)
                }
                20 -> {
                    colors = colorsAdapter.fromJson(reader)
                }
                21 -> {
                    isOnline = isOnlineAdapter.fromJson(reader)
                }
                22 -> {
                    // isExclusive is read through the same NullableBool-qualified Boolean adapter
                    // as isOnline.
                    isExclusive = isOnlineAdapter.fromJson(reader)
                }
                23 -> {
                    compositionDisclaimer = stringAdapter.fromJson(reader)
                }
                24 -> {
                    washingCareDisclaimer = stringAdapter.fromJson(reader)
                }
                25 -> {
                    madeInCountryDisclaimer = stringAdapter.fromJson(reader)
                }
                26 -> {
                    fulfillmentDate = fulfillmentDateAdapter.fromJson(reader)
                }
                27 -> {
                    highlights = highlightsAdapter.fromJson(reader)
                }
                28 -> {
                    // detailDescriptions is parsed with highlightsAdapter because both properties
                    // are List<RichText>.
                    detailDescriptions = highlightsAdapter.fromJson(reader)
                }
                29 -> {
                    returnRestriction = returnRestrictionAdapter.fromJson(reader)
                }
                30 -> {
                    dragonLabels = dragonLabelsAdapter.fromJson(reader)
                }
            }
        }
        // endObject consumes the closing brace. It can only run after hasNext has reported that no
        // names are left.
        reader.endObject()
        // Only id is required here. For example, {"description":"x"} reaches this point with id
        // still null and throws. {"id":"7","foo":1} skips "foo" and builds a Product with id "7"
        // and every other property null.
        return Product(id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description,
            shortDescription = shortDescription,
            gender = gender,
            brandStyleId = brandStyleId,
            categories = categories,
            variants = variants,
            brandId = brandId,
            brandName = brandName,
            brandDescription = brandDescription,
            images = images,
            liveModel = liveModel,
            productSize = productSize,
            tag = tag,
            compositions = compositions,
            preferredMerchant = preferredMerchant,
            care = care,
            labels = labels,
            season = season,
            styleId = styleId,
            colors = colors,
            isOnline = isOnline,
            isExclusive = isExclusive,
            compositionDisclaimer = compositionDisclaimer,
            washingCareDisclaimer = washingCareDisclaimer,
            madeInCountryDisclaimer = madeInCountryDisclaimer,
            fulfillmentDate = fulfillmentDate,
            highlights = highlights,
            detailDescriptions = detailDescriptions,
            returnRestriction = returnRestriction,
            dragonLabels = dragonLabels)
    }

    /**
     * Writes all 31 names in the same order as options, whether or not the value is null. Each
     * value, null or not, is handed to its delegate adapter.
     */
    override fun toJson(writer: JsonWriter, value_: Product?) {
        // A null Product is rejected before anything is written, so the writer is left untouched.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("brandStyleId")
        stringAdapter.toJson(writer, value_.brandStyleId)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.name("variants")
        variantsAdapter.toJson(writer, value_.variants)
        writer.name("brandId")
        stringAdapter.toJson(writer, value_.brandId)
        writer.name("brandName")
        stringAdapter.toJson(writer, value_.brandName)
        writer.name("brandDescription")
        stringAdapter.toJson(writer, value_.brandDescription)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("liveModel")
        liveModelAdapter.toJson(writer, value_.liveModel)
        writer.name("productSize")
        stringAdapter.toJson(writer, value_.productSize)
        writer.name("tag")
        tagAdapter.toJson(writer, value_.tag)
        writer.name("compositions")
        compositionsAdapter.toJson(writer, value_.compositions)
        writer.name("preferredMerchant")
        preferredMerchantAdapter.toJson(writer, value_.preferredMerchant)
        writer.name("care")
        careAdapter.toJson(writer, value_.care)
        writer.name("labels")
        labelsAdapter.toJson(writer, value_.labels)
        writer.name("season")
        seasonAdapter.toJson(writer, value_.season)
        writer.name("styleId")
        stringAdapter.toJson(writer, value_.styleId)
        writer.name("colors")
        colorsAdapter.toJson(writer, value_.colors)
        writer.name("isOnline")
        isOnlineAdapter.toJson(writer, value_.isOnline)
        writer.name("isExclusive")
        // isExclusive is written through isOnlineAdapter, the same adapter fromJson uses to read
        // it.
        isOnlineAdapter.toJson(writer, value_.isExclusive)
        writer.name("compositionDisclaimer")
        stringAdapter.toJson(writer, value_.compositionDisclaimer)
        writer.name("washingCareDisclaimer")
        stringAdapter.toJson(writer, value_.washingCareDisclaimer)
        writer.name("madeInCountryDisclaimer")
        stringAdapter.toJson(writer, value_.madeInCountryDisclaimer)
        writer.name("fulfillmentDate")
        fulfillmentDateAdapter.toJson(writer, value_.fulfillmentDate)
        writer.name("highlights")
        highlightsAdapter.toJson(writer, value_.highlights)
        writer.name("detailDescriptions")
        // detailDescriptions is written through highlightsAdapter, the same adapter fromJson uses
        // to read it.
        highlightsAdapter.toJson(writer, value_.detailDescriptions)
        writer.name("returnRestriction")
        returnRestrictionAdapter.toJson(writer, value_.returnRestriction)
        writer.name("dragonLabels")
        dragonLabelsAdapter.toJson(writer, value_.dragonLabels)
        // endObject must match the beginObject at the start of this method; otherwise the writer
        // is left inside an open object.
        writer.endObject()
    }

    /**
     * The capacity of 29 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 7 for "Product" and 1 for ")".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Product").append(')')
    }
}
