/*
 * Converts InAppMsgEntity to and from a JSON object with Moshi. fromJson reads each known key into
 * a local through delegate adapters that are fetched once from the Moshi instance, skips unknown
 * keys, and records which constructor arguments it has seen in a bit mask. If all 21 constructor
 * arguments were present, it calls the constructor directly. Otherwise it calls the Kotlin
 * defaults constructor by reflection and caches that constructor in constructorCache. Six more
 * keys are then applied to mutable properties after construction, and toJson writes the same 27
 * keys in the same order, so the spellings in options and toJson must stay in step.
 */
package com.raldeno.appservice.inappmsg

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.SingleOrList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * Holds one delegate adapter per value type, each obtained in the constructor, so each parse or
 * write reuses them without further Moshi lookups.
 */
public class InAppMsgEntityJsonAdapter(moshi: Moshi) : JsonAdapter<InAppMsgEntity>() {
  /**
   * Position in this list fixes the index that selectName returns, so every when branch in
   * fromJson depends on it; "storage" (index 11) feeds inboxDisplay and "c" (index 12) feeds
   * campaign, matching the names toJson writes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "extras", "page", "languageId",
      "title", "content", "group", "priority", "mode", "sendTime", "expireDate", "storage", "c",
      "imageURL", "link", "buttonLayout", "primaryButtonTitle", "secondaryButtonTitle",
      "primaryButtonLink", "secondaryButtonLink","iconURL","id",
      "jpushMsgId", "ownerUserId", "receivingTime", "sendTimeWithFallback", "isRead")

  /**
   * Shared by every plain nullable String key; the trailing name does not choose which JSON key it
   * reads.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val groupAdapter: JsonAdapter<InAppMsgEntity.Group?> =
      moshi.adapter(InAppMsgEntity.Group::class.java, emptySet(), "group")

  private val priorityAdapter: JsonAdapter<InAppMsgEntity.Priority?> =
      moshi.adapter(InAppMsgEntity.Priority::class.java, emptySet(), "priority")

  private val modeAdapter: JsonAdapter<InAppMsgEntity.Mode?> =
      moshi.adapter(InAppMsgEntity.Mode::class.java, emptySet(), "mode")

  /**
   * Also used for expireDate, since both are nullable DateTime values with no qualifier.
   */
  private val sendTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "sendTime")

  /**
   * A boxed Boolean carrying the NullableBool qualifier, so Moshi resolves it through the adapter
   * registered for that qualifier rather than the plain Boolean one.
   */
  private val inboxDisplayAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "inboxDisplay")

  /**
   * Same type as stringAdapter, but used for "c" and "id", and fromJson rejects a null for both of
   * those keys.
   */
  private val campaignAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "campaign")

  /**
   * Serves both imageURL and link; the SingleOrList qualifier sends lookups to the adapter
   * registered for that annotation.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
          setOf(SingleOrList()), "imageURL")

  private val buttonLayoutAdapter: JsonAdapter<InAppMsgEntity.ButtonLayout?> =
      moshi.adapter(InAppMsgEntity.ButtonLayout::class.java, emptySet(), "buttonLayout")

  /**
   * Also serves sendTimeWithFallback.
   */
  private val receivingTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java, emptySet(), "receivingTime")

  /**
   * A primitive Boolean with no qualifier; a JSON null under "isRead" becomes an unexpectedNull
   * error in fromJson.
   */
  private val isReadAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRead")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; if two threads
   * race, the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorCache: Constructor<InAppMsgEntity>? = null

  /**
   * Throws on a null value for mode, c, imageURL, link, id, receivingTime, sendTimeWithFallback or
   * isRead; all other keys accept null.
   */
  override fun fromJson(reader: JsonReader): InAppMsgEntity {
    var uuid: String? = null
    var extras: String? = null
    var page: String? = null
    var languageId: String? = null
    var title: String? = null
    var content: String? = null
    var group: InAppMsgEntity.Group? = null
    var priority: InAppMsgEntity.Priority? = null
    var mode: InAppMsgEntity.Mode? = null
    var sendTime: DateTime? = null
    var expireDate: DateTime? = null
    var inboxDisplay: Boolean? = null
    var campaign: String? = null
    var imageURL: List<String>? = null
    var link: List<String>? = null
    var buttonLayout: InAppMsgEntity.ButtonLayout? = null
    var primaryButtonTitle: String? = null
    var secondaryButtonTitle: String? = null
    var primaryButtonLink: String? = null
    var secondaryButtonLink: String? = null
    var iconURL: String? = null
    var id: String? = null
    var jpushMsgId: String? = null
    // These flags are kept apart from the mask so that an explicit JSON null can be told from an
    // absent key; a present null must still overwrite the entity's value.
    var jpushMsgIdSet = 0
    var ownerUserId: String? = null
    var ownerUserIdSet = 0
    var receivingTime: DateTime? = null
    var sendTimeWithFallback: DateTime? = null
    var isRead: Boolean? = null
    // Starts with every bit set, and reading constructor key i clears bit i. Any bit still set
    // later tells the defaults constructor to use that parameter's default. Keys 21 to 26 are not
    // constructor arguments and never touch the mask.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // The unknown name and its value are both skipped, so extra keys never fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uuid = stringAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0; the pattern continues one bit per key up to 0xffefffff, which
          // clears bit 20 for iconURL.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          extras = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          page = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          languageId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          group = groupAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          priority = priorityAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          mode = modeAdapter.fromJson(reader)
          // Rejecting null here means that a cleared bit always implies a non-null value, so the
          // !! in the direct constructor call cannot fire.
          if (mode == null) {
            throw Util.unexpectedNull("mode", "mode", reader)
          }

          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          sendTime = sendTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          expireDate = sendTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          inboxDisplay = inboxDisplayAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          campaign = campaignAdapter.fromJson(reader)
          if (campaign == null) {
            throw Util.unexpectedNull("campaign", "c", reader)
          }

          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          imageURL = stringListAdapter.fromJson(reader)
          if (imageURL == null) {
            throw Util.unexpectedNull("imageURL", "imageURL", reader)
          }

          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          link = stringListAdapter.fromJson(reader)
          if (link == null) {
            throw Util.unexpectedNull("link", "link", reader)
          }

          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          buttonLayout = buttonLayoutAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          primaryButtonTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          secondaryButtonTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          primaryButtonLink = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          secondaryButtonLink = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          iconURL = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        // This sets a property rather than a constructor argument, so no mask bit changes.
        21 -> id = campaignAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("id", "id", reader)
        22 -> {
          jpushMsgId = stringAdapter.fromJson(reader)
          jpushMsgIdSet = 1
        }
        23 -> {
          ownerUserId = stringAdapter.fromJson(reader)
          ownerUserIdSet = 1
        }
        // Like id, these three keys reject null, yet when the key is absent the entity keeps its
        // own value.
        24 -> receivingTime = receivingTimeAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("receivingTime", "receivingTime", reader)
        25 -> sendTimeWithFallback = receivingTimeAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("sendTimeWithFallback", "sendTimeWithFallback",
              reader)
        26 -> isRead = isReadAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("isRead", "isRead", reader)
      }
    }
    reader.endObject()
    // 0xffe00000 has bits 0 to 20 clear, which happens only when all 21 constructor keys appeared.
    // For example, a payload missing only "page" leaves bit 2 set, giving 0xffe00004, so the
    // reflective path runs and page takes its declared default.
    val result = if (mask0 == 0xffe00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      InAppMsgEntity(
          uuid = uuid,
          extras = extras,
          page = page,
          languageId = languageId,
          title = title,
          content = content,
          group = group,
          priority = priority,
          mode = mode!!,
          sendTime = sendTime,
          expireDate = expireDate,
          inboxDisplay = inboxDisplay,
          campaign = campaign!!,
          imageURL = imageURL!!,
          link = link!!,
          buttonLayout = buttonLayout,
          primaryButtonTitle = primaryButtonTitle,
          secondaryButtonTitle = secondaryButtonTitle,
          primaryButtonLink = primaryButtonLink,
          secondaryButtonLink = secondaryButtonLink,
          iconURL = iconURL
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (using the previous constructor if
      // present)
      val localConstructor: Constructor<InAppMsgEntity> = this.constructorCache ?:
          InAppMsgEntity::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              InAppMsgEntity.Group::class.java,
              InAppMsgEntity.Priority::class.java,
              InAppMsgEntity.Mode::class.java,
              DateTime::class.java,
              DateTime::class.java,
              Boolean::class.javaObjectType,
              String::class.java,
              List::class.java,
              List::class.java,
              InAppMsgEntity.ButtonLayout::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorCache = it }
      // Arguments follow the constructor's declaration order, followed by the mask and a null
      // marker, matching the parameter types passed to getDeclaredConstructor; reordering either
      // list breaks the call.
      localConstructor.newInstance(
          uuid,
          extras,
          page,
          languageId,
          title,
          content,
          group,
          priority,
          mode,
          sendTime,
          expireDate,
          inboxDisplay,
          campaign,
          imageURL,
          link,
          buttonLayout,
          primaryButtonTitle,
          secondaryButtonTitle,
          primaryButtonLink,
          secondaryButtonLink,
          iconURL,
          mask0,
          null
      )
    }
    // An absent id keeps the entity's own messageId, because a null was already rejected during
    // the read.
    result.messageId = id ?: result.messageId
    // Only the presence flag is checked, so a JSON null clears trackingId while an absent key
    // leaves it untouched; trackingTag below follows the same rule.
    if (jpushMsgIdSet != 0) {
      result.trackingId = jpushMsgId
    }
    if (ownerUserIdSet != 0) {
      result.trackingTag = ownerUserId
    }
    // Same keep-when-absent rule as messageId, applied to createTime, scheduleTime and isRead.
    result.createTime = receivingTime ?: result.createTime
    result.scheduleTime = sendTimeWithFallback ?: result.scheduleTime
    result.isRead = isRead ?: result.isRead
    return result
  }

  /**
   * Writes every key in options order with the same delegate adapters, so output read back by
   * fromJson lands in the same properties. The post-construction properties go out under id,
   * jpushMsgId, ownerUserId, receivingTime and sendTimeWithFallback.
   */
  override fun toJson(writer: JsonWriter, value_: InAppMsgEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("extras")
    stringAdapter.toJson(writer, value_.extras)
    writer.name("page")
    stringAdapter.toJson(writer, value_.page)
    writer.name("languageId")
    stringAdapter.toJson(writer, value_.languageId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("group")
    groupAdapter.toJson(writer, value_.group)
    writer.name("priority")
    priorityAdapter.toJson(writer, value_.priority)
    writer.name("mode")
    modeAdapter.toJson(writer, value_.mode)
    writer.name("sendTime")
    sendTimeAdapter.toJson(writer, value_.sendTime)
    writer.name("expireDate")
    sendTimeAdapter.toJson(writer, value_.expireDate)
    writer.name("storage")
    inboxDisplayAdapter.toJson(writer, value_.inboxDisplay)
    writer.name("c")
    campaignAdapter.toJson(writer, value_.campaign)
    writer.name("imageURL")
    stringListAdapter.toJson(writer, value_.imageURL)
    writer.name("link")
    stringListAdapter.toJson(writer, value_.link)
    writer.name("buttonLayout")
    buttonLayoutAdapter.toJson(writer, value_.buttonLayout)
    writer.name("primaryButtonTitle")
    stringAdapter.toJson(writer, value_.primaryButtonTitle)
    writer.name("secondaryButtonTitle")
    stringAdapter.toJson(writer, value_.secondaryButtonTitle)
    writer.name("primaryButtonLink")
    stringAdapter.toJson(writer, value_.primaryButtonLink)
    writer.name("secondaryButtonLink")
    stringAdapter.toJson(writer, value_.secondaryButtonLink)
    writer.name("iconURL")
    stringAdapter.toJson(writer, value_.iconURL)
    writer.name("id")
    campaignAdapter.toJson(writer, value_.messageId)
    writer.name("jpushMsgId")
    stringAdapter.toJson(writer, value_.trackingId)
    writer.name("ownerUserId")
    stringAdapter.toJson(writer, value_.trackingTag)
    writer.name("receivingTime")
    receivingTimeAdapter.toJson(writer, value_.createTime)
    writer.name("sendTimeWithFallback")
    receivingTimeAdapter.toJson(writer, value_.scheduleTime)
    writer.name("isRead")
    isReadAdapter.toJson(writer, value_.isRead)
    writer.endObject()
  }

  /**
   * The capacity of 36 equals the length of the built text: 21 characters for the prefix and
   * parenthesis, 14 for InAppMsgEntity, and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("InAppMsgEntity").append(')')
  }
}
