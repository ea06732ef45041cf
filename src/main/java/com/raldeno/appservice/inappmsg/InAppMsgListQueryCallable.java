/*
 * Maps every row of an already bound query into a list of InAppMsgEntity, in the order the query
 * returns them. Both public fields must be set before call runs. dao supplies the database, the
 * enum switch helpers and the shared converters, so the mapping matches InAppMsgDao_Impl column
 * for column. Each call opens and closes a fresh cursor over the same query, so the callable can
 * be run again after the table changes, and the query is released only in finalize.
 */
package com.raldeno.appservice.inappmsg;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;

// Reads every row of the query result into entities.
class InAppMsgListQueryCallable implements Callable<List<InAppMsgEntity>> {
  /**
   * The bound query to run. It is kept across calls and released only in finalize.
   */
  public RoomSQLiteQuery query;

  /**
   * The source of __db, the converters and the enum switches. call reads it without a check, so it
   * must be set first.
   */
  public InAppMsgDao_Impl dao;

  @Override
  @NonNull
  public List<InAppMsgEntity> call() throws Exception {
    // Runs outside a transaction with an uncopied cursor. The finally block below closes the
    // cursor.
    final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      // Positions are looked up by name once per call rather than once per row. A result without
      // one of the 27 columns throws before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
      final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
      final int _cursorIndexOfCampaign = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfButtonLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonLayout");
      final int _cursorIndexOfPrimaryButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryButtonTitle");
      final int _cursorIndexOfSecondaryButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryButtonTitle");
      final int _cursorIndexOfPrimaryButtonLink = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryButtonLink");
      final int _cursorIndexOfSecondaryButtonLink = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryButtonLink");
      final int _cursorIndexOfIconURL = CursorUtil.getColumnIndexOrThrow(_cursor, "iconURL");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpushMsgId");
      final int _cursorIndexOfTrackingTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivingTime");
      final int _cursorIndexOfScheduleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeWithFallback");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // getCount sizes the list up front. An empty result returns an empty list, not null.
      final List<InAppMsgEntity> _result = new ArrayList<InAppMsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InAppMsgEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpExtras;
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _tmpExtras = null;
        } else {
          _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        }
        final String _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getString(_cursorIndexOfPage);
        }
        final String _tmpLanguageId;
        if (_cursor.isNull(_cursorIndexOfLanguageId)) {
          _tmpLanguageId = null;
        } else {
          _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final InAppMsgEntity.Group _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmpGroup = null;
        } else {
          // Group, priority and button layout check isNull first and stay null for NULL columns.
          // Unknown text throws IllegalArgumentException and ends the whole call.
          _tmpGroup = dao.__InAppMsgEntity_Group_stringToEnum(_cursor.getString(_cursorIndexOfGroup));
        }
        final InAppMsgEntity.Priority _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = dao.__InAppMsgEntity_Priority_stringToEnum(_cursor.getString(_cursorIndexOfPriority));
        }
        final InAppMsgEntity.Mode _tmpMode;
        // Mode is read with no isNull check, so the column is expected to hold a known name.
        _tmpMode = dao.__InAppMsgEntity_Mode_stringToEnum(_cursor.getString(_cursorIndexOfMode));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSendTime);
        }
        final DateTime _tmpSendTime;
        // Both optional times pass through millisToDate, null Long included, with no check
        // afterwards.
        _tmpSendTime = dao.__inAppMsgConverters.millisToDate(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        final DateTime _tmpExpireDate;
        _tmpExpireDate = dao.__inAppMsgConverters.millisToDate(_tmp_1);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStorage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfStorage);
        }
        final Boolean _tmpStorage;
        // Three states come back from `storage`: NULL becomes null, 0 becomes false, and any other
        // number becomes true.
        if (_tmp_2 == null) {
          _tmpStorage = null;
        } else {
          _tmpStorage = _tmp_2 != 0;
        }
        final String _tmpCampaign;
        _tmpCampaign = _cursor.getString(_cursorIndexOfCampaign);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfImageURL);
        final List<String> _tmpImageURL;
        // Both list columns are decoded from JSON text by jsonToList, the inverse of listToJson
        // used when writing.
        _tmpImageURL = dao.__inAppMsgConverters.jsonToList(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLink);
        final List<String> _tmpLink;
        _tmpLink = dao.__inAppMsgConverters.jsonToList(_tmp_4);
        final InAppMsgEntity.ButtonLayout _tmpButtonLayout;
        if (_cursor.isNull(_cursorIndexOfButtonLayout)) {
          _tmpButtonLayout = null;
        } else {
          _tmpButtonLayout = dao.__InAppMsgEntity_ButtonLayout_stringToEnum(_cursor.getString(_cursorIndexOfButtonLayout));
        }
        final String _tmpPrimaryButtonTitle;
        if (_cursor.isNull(_cursorIndexOfPrimaryButtonTitle)) {
          _tmpPrimaryButtonTitle = null;
        } else {
          _tmpPrimaryButtonTitle = _cursor.getString(_cursorIndexOfPrimaryButtonTitle);
        }
        final String _tmpSecondaryButtonTitle;
        if (_cursor.isNull(_cursorIndexOfSecondaryButtonTitle)) {
          _tmpSecondaryButtonTitle = null;
        } else {
          _tmpSecondaryButtonTitle = _cursor.getString(_cursorIndexOfSecondaryButtonTitle);
        }
        final String _tmpPrimaryButtonLink;
        if (_cursor.isNull(_cursorIndexOfPrimaryButtonLink)) {
          _tmpPrimaryButtonLink = null;
        } else {
          _tmpPrimaryButtonLink = _cursor.getString(_cursorIndexOfPrimaryButtonLink);
        }
        final String _tmpSecondaryButtonLink;
        if (_cursor.isNull(_cursorIndexOfSecondaryButtonLink)) {
          _tmpSecondaryButtonLink = null;
        } else {
          _tmpSecondaryButtonLink = _cursor.getString(_cursorIndexOfSecondaryButtonLink);
        }
        final String _tmpIconURL;
        if (_cursor.isNull(_cursorIndexOfIconURL)) {
          _tmpIconURL = null;
        } else {
          _tmpIconURL = _cursor.getString(_cursorIndexOfIconURL);
        }
        // The first 21 values go through the constructor in column order. The other six properties
        // are set right after.
        _item = new InAppMsgEntity(_tmpUuid,_tmpExtras,_tmpPage,_tmpLanguageId,_tmpTitle,_tmpContent,_tmpGroup,_tmpPriority,_tmpMode,_tmpSendTime,_tmpExpireDate,_tmpStorage,_tmpCampaign,_tmpImageURL,_tmpLink,_tmpButtonLayout,_tmpPrimaryButtonTitle,_tmpSecondaryButtonTitle,_tmpPrimaryButtonLink,_tmpSecondaryButtonLink,_tmpIconURL);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        // messageId comes from the `id` column, and the DAO's delete and update adapters match on
        // it.
        _item.setMessageId(_tmpMessageId);
        final String _tmpTrackingId;
        if (_cursor.isNull(_cursorIndexOfTrackingId)) {
          _tmpTrackingId = null;
        } else {
          _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
        }
        _item.setTrackingId(_tmpTrackingId);
        final String _tmpTrackingTag;
        if (_cursor.isNull(_cursorIndexOfTrackingTag)) {
          _tmpTrackingTag = null;
        } else {
          _tmpTrackingTag = _cursor.getString(_cursorIndexOfTrackingTag);
        }
        // trackingTag comes from `ownerUserId`, the column the owner filters compare.
        _item.setTrackingTag(_tmpTrackingTag);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final DateTime _tmpCreateTime;
        _tmpCreateTime = dao.__inAppMsgConverters.millisToDate(_tmp_5);
        // A createTime that converts to null throws IllegalStateException. No partial list is
        // returned, even if earlier rows mapped.
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
        } else {
          _item.setCreateTime(_tmpCreateTime);
        }
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfScheduleTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfScheduleTime);
        }
        final DateTime _tmpScheduleTime;
        _tmpScheduleTime = dao.__inAppMsgConverters.millisToDate(_tmp_6);
        // scheduleTime from `sendTimeWithFallback` follows the same non-null rule.
        if (_tmpScheduleTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
        } else {
          _item.setScheduleTime(_tmpScheduleTime);
        }
        final boolean _tmpIsRead;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
        // Any non-zero value reads as true, matching the 1 or 0 the DAO writes.
        _tmpIsRead = _tmp_7 != 0;
        _item.setRead(_tmpIsRead);
        // Rows are added in cursor order, so the query's ORDER BY carries through to the list.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here frees the cursor after every call, while the query stays bound for the next
      // one.
      _cursor.close();
    }
  }

  /**
   * release() on the query is tied to collection of this callable, not to each call, because call may
   * run many times with the same query.
   */
  @Override
  public void finalize() {
    query.release();
  }
}
