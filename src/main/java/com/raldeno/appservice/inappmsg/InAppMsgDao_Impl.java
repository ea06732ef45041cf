/*
 * Stores and reads in-app message rows in the `inappmsg` SQLite table through Room. Writes go
 * through three entity adapters (insert-or-replace, delete by `id`, update by `id`) and three
 * fixed shared statements. CoroutinesRoom.execute runs each write as a suspend call that opens its
 * own transaction. Each read binds its RoomSQLiteQuery once, when the method is called, and wraps
 * it in a Flow from CoroutinesRoom.createFlow, which runs the query again whenever the table
 * changes. Between entity and row, enums pass through the string switches at the end of the class,
 * times and lists pass through one shared InAppMsgConverters instance, and booleans become 0 or 1.
 * The public fields and converter methods are also used by the separate callable classes, which
 * map rows the same way.
 */
package com.raldeno.appservice.inappmsg;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

/**
 * Every mapping here has to agree on 27 columns. Bind positions 1 to 27 and the 27 cursor index
 * lookups use the same column names, and each read builds the entity from 21 constructor values
 * plus six setters. A column added to the entity must be added to the insert SQL, both bind
 * methods, the update SQL and every row-mapping block, including the copies in the callable
 * classes.
 */
public final class InAppMsgDao_Impl implements InAppMsgDao {
  /**
   * The database that every adapter, shared statement and query uses. It also supplies
   * beginTransaction, setTransactionSuccessful and endTransaction for the write methods and the
   * callables.
   */
  public final RoomDatabase __db;

  /**
   * One converter instance is used for both directions: dateToMillis and listToJson when binding,
   * millisToDate and jsonToList when reading. It is created here, and getRequiredConverters lists
   * no outside converters.
   */
  public final InAppMsgConverters __inAppMsgConverters = new InAppMsgConverters();

  /**
   * Writes all 27 columns. With INSERT OR REPLACE, a row that conflicts with a stored row on a
   * unique key replaces that row rather than failing the insert.
   */
  public final EntityInsertionAdapter<InAppMsgEntity> __insertionAdapterOfInAppMsgEntity;

  /**
   * Deletes by `id` alone. Only getMessageId is bound, so the other properties of the entity
   * passed in play no part in the match.
   */
  public final EntityDeletionOrUpdateAdapter<InAppMsgEntity> __deletionAdapterOfInAppMsgEntity;

  /**
   * Rewrites every column of the row whose `id` equals the entity's messageId. If no row has that
   * `id`, the statement affects zero rows and nothing is inserted.
   */
  public final EntityDeletionOrUpdateAdapter<InAppMsgEntity> __updateAdapterOfInAppMsgEntity;

  /**
   * Removes every row, for all owners. InAppMsgDeleteAllCallable runs it; no method in this class
   * does.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Used by deleteMsgs to drop one owner's rows older than a cut-off on `sendTimeWithFallback`.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOldByOwner;

  /**
   * Used by deleteUserMsgs. It drops one owner's rows that have no page and are not stored with
   * storage 1.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNonPage;

  /**
   * Only keeps __db and builds the adapter and statement objects. No SQL runs here, so building
   * the DAO does not touch the database.
   */
  public InAppMsgDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert SQL lists 27 columns, and bind fills positions 1 to 27 in the same order. Adding or
    // moving a column means changing both together; otherwise values land in the wrong column.
    this.__insertionAdapterOfInAppMsgEntity = new EntityInsertionAdapter<InAppMsgEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are 27 placeholders, one per listed column, matching bind positions 1 to 27.
        return "INSERT OR REPLACE INTO `inappmsg` (`uuid`,`extras`,`page`,`languageId`,`title`,`content`,`group`,`priority`,`mode`,`sendTime`,`expireDate`,`storage`,`campaign`,`imageURL`,`link`,`buttonLayout`,`primaryButtonTitle`,`secondaryButtonTitle`,`primaryButtonLink`,`secondaryButtonLink`,`iconURL`,`id`,`jpushMsgId`,`ownerUserId`,`receivingTime`,`sendTimeWithFallback`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 9, 13, 14, 15, 22 and 27 are bound with no null branch, so mode, campaign, the
      // two lists, messageId and isRead are treated as always present. Every other position can be
      // stored as NULL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppMsgEntity value) {
        // Each nullable property takes the bindNull branch when null and the bindString branch otherwise. The
        // position number is the column's place in the INSERT list, here 1 for `uuid`.
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
        if (value.getExtras() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExtras());
        }
        if (value.getPage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPage());
        }
        if (value.getLanguageId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLanguageId());
        }
        if (value.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getContent());
        }
        if (value.getGroup() == null) {
          statement.bindNull(7);
        } else {
          // Enum properties are stored as their constant name through the switch helpers, so
          // PROMOTION is written as the text "PROMOTION". The read side turns the same text back
          // into the constant.
          statement.bindString(7, __InAppMsgEntity_Group_enumToString(value.getGroup()));
        }
        if (value.getPriority() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, __InAppMsgEntity_Priority_enumToString(value.getPriority()));
        }
        // Mode has no null check. An enum constant with no case in the switch throws
        // IllegalArgumentException here, and that aborts the write.
        statement.bindString(9, __InAppMsgEntity_Mode_enumToString(value.getMode()));
        // Times are stored as the Long from dateToMillis, and the range comparisons in the queries
        // below work on those numbers. A null result takes the bindNull branch at position 10.
        final Long _tmp = __inAppMsgConverters.dateToMillis(value.getSendTime());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1 = __inAppMsgConverters.dateToMillis(value.getExpireDate());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        // The inbox-display Boolean has three states and goes into the `storage` column: null
        // becomes NULL, true becomes 1 and false becomes 0. The inbox queries look for storage =
        // 1, so only true values match them.
        final Integer _tmp_2;
        if (value.getInboxDisplay() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getInboxDisplay() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_2);
        }
        statement.bindString(13, value.getCampaign());
        // Both lists are stored as JSON text from listToJson. Reads pass the text back through
        // jsonToList, so the two converter methods must stay inverse to each other.
        statement.bindString(14, __inAppMsgConverters.listToJson(value.getImageURL()));
        statement.bindString(15, __inAppMsgConverters.listToJson(value.getLink()));
        if (value.getButtonLayout() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, __InAppMsgEntity_ButtonLayout_enumToString(value.getButtonLayout()));
        }
        if (value.getPrimaryButtonTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getPrimaryButtonTitle());
        }
        if (value.getSecondaryButtonTitle() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getSecondaryButtonTitle());
        }
        if (value.getPrimaryButtonLink() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getPrimaryButtonLink());
        }
        if (value.getSecondaryButtonLink() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getSecondaryButtonLink());
        }
        if (value.getIconURL() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getIconURL());
        }
        // messageId becomes `id`. The delete and update adapters match on this same value.
        statement.bindString(22, value.getMessageId());
        // trackingId is written to position 23 and trackingTag to position 24, the `ownerUserId`
        // column. Every owner filter in the queries and deletes below therefore compares against
        // trackingTag.
        if (value.getTrackingId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getTrackingId());
        }
        if (value.getTrackingTag() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getTrackingTag());
        }
        // createTime goes to `receivingTime` and scheduleTime to `sendTimeWithFallback`. The
        // second is the column that the age deletes, the inbox range filters and the newest-first
        // ordering all use.
        final Long _tmp_5 = __inAppMsgConverters.dateToMillis(value.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_5);
        }
        final Long _tmp_6 = __inAppMsgConverters.dateToMillis(value.getScheduleTime());
        if (_tmp_6 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_6);
        }
        // isRead is stored as 1 for true and 0 for false. getPageMsgs relies on this when it
        // filters on isRead = 0.
        final int _tmp_7 = value.isRead() ? 1 : 0;
        statement.bindLong(27, _tmp_7);
      }
    };
    this.__deletionAdapterOfInAppMsgEntity = new EntityDeletionOrUpdateAdapter<InAppMsgEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes at most the rows whose `id` equals the bound value.
        return "DELETE FROM `inappmsg` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppMsgEntity value) {
        // The only bound value is the messageId, at position 1.
        statement.bindString(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfInAppMsgEntity = new EntityDeletionOrUpdateAdapter<InAppMsgEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There are 28 placeholders. Positions 1 to 27 follow the same column order as the insert,
        // and position 28 is the key in the WHERE clause.
        return "UPDATE OR ABORT `inappmsg` SET `uuid` = ?,`extras` = ?,`page` = ?,`languageId` = ?,`title` = ?,`content` = ?,`group` = ?,`priority` = ?,`mode` = ?,`sendTime` = ?,`expireDate` = ?,`storage` = ?,`campaign` = ?,`imageURL` = ?,`link` = ?,`buttonLayout` = ?,`primaryButtonTitle` = ?,`secondaryButtonTitle` = ?,`primaryButtonLink` = ?,`secondaryButtonLink` = ?,`iconURL` = ?,`id` = ?,`jpushMsgId` = ?,`ownerUserId` = ?,`receivingTime` = ?,`sendTimeWithFallback` = ?,`isRead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InAppMsgEntity value) {
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
        if (value.getExtras() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getExtras());
        }
        if (value.getPage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPage());
        }
        if (value.getLanguageId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLanguageId());
        }
        if (value.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getContent());
        }
        if (value.getGroup() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, __InAppMsgEntity_Group_enumToString(value.getGroup()));
        }
        if (value.getPriority() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, __InAppMsgEntity_Priority_enumToString(value.getPriority()));
        }
        statement.bindString(9, __InAppMsgEntity_Mode_enumToString(value.getMode()));
        final Long _tmp = __inAppMsgConverters.dateToMillis(value.getSendTime());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1 = __inAppMsgConverters.dateToMillis(value.getExpireDate());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getInboxDisplay() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getInboxDisplay() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_2);
        }
        statement.bindString(13, value.getCampaign());
        statement.bindString(14, __inAppMsgConverters.listToJson(value.getImageURL()));
        statement.bindString(15, __inAppMsgConverters.listToJson(value.getLink()));
        if (value.getButtonLayout() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, __InAppMsgEntity_ButtonLayout_enumToString(value.getButtonLayout()));
        }
        if (value.getPrimaryButtonTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getPrimaryButtonTitle());
        }
        if (value.getSecondaryButtonTitle() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getSecondaryButtonTitle());
        }
        if (value.getPrimaryButtonLink() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getPrimaryButtonLink());
        }
        if (value.getSecondaryButtonLink() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getSecondaryButtonLink());
        }
        if (value.getIconURL() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getIconURL());
        }
        // `id` is set to the same messageId that position 28 matches on, so an update never
        // changes a row's key.
        statement.bindString(22, value.getMessageId());
        if (value.getTrackingId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getTrackingId());
        }
        if (value.getTrackingTag() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getTrackingTag());
        }
        final Long _tmp_5 = __inAppMsgConverters.dateToMillis(value.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_5);
        }
        final Long _tmp_6 = __inAppMsgConverters.dateToMillis(value.getScheduleTime());
        if (_tmp_6 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_6);
        }
        final int _tmp_7 = value.isRead() ? 1 : 0;
        statement.bindLong(27, _tmp_7);
        // This selects the row to change. Binding any value other than the messageId here would
        // update a different row, or none.
        statement.bindString(28, value.getMessageId());
      }
    };
    // Shared statements hold fixed SQL. Each use of them in this code pairs acquire() with release(_stmt) in a
    // finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every owner's messages go.
        final String _query = "DELETE FROM inappmsg";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldByOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The comparison is strict. With a cut-off of 1000, a row at 999 is deleted and a row at
        // exactly 1000 is kept.
        final String _query = "DELETE FROM inappmsg WHERE ownerUserId = ? AND sendTimeWithFallback < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNonPage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // In SQL, a NULL `storage` makes `storage != 1` NULL rather than true, so rows with no
        // storage value are kept, as are rows with storage 1 or with a page set.
        final String _query = "DELETE FROM inappmsg WHERE ownerUserId = ? AND page IS NULL AND storage != 1";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the converters field creates its own InAppMsgConverters
   * instance.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The true argument asks Room to run the callable in a transaction. The whole list is inserted
   * as one unit, so a failure on any entity rolls back the ones before it. An empty list commits
   * an empty transaction.
   */
  @Override
  public Object insertMsgs(final List<InAppMsgEntity> entities,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful() comes after the work and endTransaction() sits in finally. If the adapter throws for any entity,
        // setTransactionSuccessful() is skipped and endTransaction() still runs.
        __db.beginTransaction();
        try {
          // Each entity is bound and executed in turn with the same compiled statement. A later
          // entity that replaces an earlier one on the same key leaves only the later row.
          __insertionAdapterOfInAppMsgEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Each entity updates the row that has its messageId. handleMultiple's count of changed rows is
   * discarded, so entities with no stored row pass silently.
   */
  @Override
  public Object updateMsgs(final List<InAppMsgEntity> entities,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfInAppMsgEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Deletes one row by the entity's messageId. A missing row is not an error.
   */
  @Override
  public Object deleteMsg(final InAppMsgEntity entity, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfInAppMsgEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Despite the general name, this runs the DeleteNonPage statement. It removes only this owner's
   * rows that have a NULL page and a storage value other than 1, leaving page messages and
   * inbox-stored messages in place.
   */
  @Override
  public Object deleteUserMsgs(final String ownerUserId,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The argument is bound before the try blocks. release(_stmt) in the outer finally runs after
        // the inner endTransaction(), whether execution succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonPage.acquire();
        // The owner id is bound to the shared statement's only placeholder. The statement stays
        // bound until release in the outer finally.
        _stmt.bindString(1, ownerUserId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteNonPage.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * The query is built and bound when this method is called, not when the Flow is collected.
   * Changing the uuids list afterwards has no effect on what the Flow reads.
   */
  @Override
  public Flow<List<InAppMsgEntity>> getMsgsByUuids(final List<String> uuids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM inappmsg WHERE uuid IN (");
    final int _inputSize = uuids.size();
    // One placeholder per uuid. With three uuids the SQL ends in "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size. Three uuids take argument slots 1 to 3 in the
    // pooled query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order, starting at index 1, to match the placeholders just appended.
    for (String _item : uuids) {
      _statement.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // The false argument means the reads run without a transaction. The table array names
    // `inappmsg` as the only table whose changes make the Flow run call again and emit a fresh
    // list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"inappmsg"}, new Callable<List<InAppMsgEntity>>() {
      @Override
      @NonNull
      public List<InAppMsgEntity> call() throws Exception {
        // The false argument asks for no copy of the cursor, so rows are read straight from it and
        // it must be closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, not once per row, so the code
          // does not depend on the column order of SELECT *. A missing column throws before any
          // row is read.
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
          // Column-to-property pairs that differ in name: `id` to messageId, position-23 column to
          // trackingId, `ownerUserId` to trackingTag, `receivingTime` to createTime,
          // `sendTimeWithFallback` to scheduleTime, and `storage` to the inbox-display Boolean.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrackingId = CursorUtil.getColumnIndexOrThrow(_cursor, "jpushMsgId");
          final int _cursorIndexOfTrackingTag = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivingTime");
          final int _cursorIndexOfScheduleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeWithFallback");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          // getCount gives the initial capacity, so the list is sized to the result.
          final List<InAppMsgEntity> _result = new ArrayList<InAppMsgEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InAppMsgEntity _item_1;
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
              // Enum text that no case matches throws IllegalArgumentException. That fails the
              // whole run for this emission, not just one row.
              _tmpGroup = __InAppMsgEntity_Group_stringToEnum(_cursor.getString(_cursorIndexOfGroup));
            }
            final InAppMsgEntity.Priority _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = __InAppMsgEntity_Priority_stringToEnum(_cursor.getString(_cursorIndexOfPriority));
            }
            final InAppMsgEntity.Mode _tmpMode;
            // Mode is read without an isNull check, so the column is expected to hold one of the
            // four names.
            _tmpMode = __InAppMsgEntity_Mode_stringToEnum(_cursor.getString(_cursorIndexOfMode));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSendTime);
            }
            final DateTime _tmpSendTime;
            // A NULL time arrives as a null Long, and whatever millisToDate returns for it goes
            // into the constructor without a check. Only createTime and scheduleTime are checked
            // further down.
            _tmpSendTime = __inAppMsgConverters.millisToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            final DateTime _tmpExpireDate;
            _tmpExpireDate = __inAppMsgConverters.millisToDate(_tmp_1);
            final Integer _tmp_2;
            // `storage` keeps three states on the way back. NULL becomes null, 0 becomes false,
            // and any other number becomes true, so 2 reads as true.
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfStorage);
            }
            final Boolean _tmpStorage;
            if (_tmp_2 == null) {
              _tmpStorage = null;
            } else {
              _tmpStorage = _tmp_2 != 0;
            }
            final String _tmpCampaign;
            _tmpCampaign = _cursor.getString(_cursorIndexOfCampaign);
            final String _tmp_3;
            // Both list columns are read without a null check and passed to jsonToList, which
            // reverses the listToJson text written at positions 14 and 15.
            _tmp_3 = _cursor.getString(_cursorIndexOfImageURL);
            final List<String> _tmpImageURL;
            _tmpImageURL = __inAppMsgConverters.jsonToList(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLink);
            final List<String> _tmpLink;
            _tmpLink = __inAppMsgConverters.jsonToList(_tmp_4);
            final InAppMsgEntity.ButtonLayout _tmpButtonLayout;
            if (_cursor.isNull(_cursorIndexOfButtonLayout)) {
              _tmpButtonLayout = null;
            } else {
              _tmpButtonLayout = __InAppMsgEntity_ButtonLayout_stringToEnum(_cursor.getString(_cursorIndexOfButtonLayout));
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
            // The constructor takes the first 21 values in column order. The six properties after
            // it are set afterwards through setters.
            _item_1 = new InAppMsgEntity(_tmpUuid,_tmpExtras,_tmpPage,_tmpLanguageId,_tmpTitle,_tmpContent,_tmpGroup,_tmpPriority,_tmpMode,_tmpSendTime,_tmpExpireDate,_tmpStorage,_tmpCampaign,_tmpImageURL,_tmpLink,_tmpButtonLayout,_tmpPrimaryButtonTitle,_tmpSecondaryButtonTitle,_tmpPrimaryButtonLink,_tmpSecondaryButtonLink,_tmpIconURL);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
            _item_1.setMessageId(_tmpMessageId);
            final String _tmpTrackingId;
            if (_cursor.isNull(_cursorIndexOfTrackingId)) {
              _tmpTrackingId = null;
            } else {
              _tmpTrackingId = _cursor.getString(_cursorIndexOfTrackingId);
            }
            _item_1.setTrackingId(_tmpTrackingId);
            final String _tmpTrackingTag;
            if (_cursor.isNull(_cursorIndexOfTrackingTag)) {
              _tmpTrackingTag = null;
            } else {
              _tmpTrackingTag = _cursor.getString(_cursorIndexOfTrackingTag);
            }
            _item_1.setTrackingTag(_tmpTrackingTag);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final DateTime _tmpCreateTime;
            _tmpCreateTime = __inAppMsgConverters.millisToDate(_tmp_5);
            // createTime must not be null after conversion. A row whose value converts to null
            // throws IllegalStateException, and the Flow emits no list for that run.
            if (_tmpCreateTime == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _item_1.setCreateTime(_tmpCreateTime);
            }
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfScheduleTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfScheduleTime);
            }
            final DateTime _tmpScheduleTime;
            _tmpScheduleTime = __inAppMsgConverters.millisToDate(_tmp_6);
            // The same non-null rule applies to scheduleTime, read from `sendTimeWithFallback`.
            if (_tmpScheduleTime == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _item_1.setScheduleTime(_tmpScheduleTime);
            }
            final boolean _tmpIsRead;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
            // Any non-zero stored value reads as true, matching the 1 or 0 written by bind.
            _tmpIsRead = _tmp_7 != 0;
            _item_1.setRead(_tmpIsRead);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query object stays alive so the
          // next change can run it again.
          _cursor.close();
        }
      }

      // finalize runs release() on the query when this callable is collected, not after each emission,
      // because the same query is re-run on every change.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updateMsg(final InAppMsgEntity entity, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfInAppMsgEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Counts this owner's rows with storage = 1, with `sendTimeWithFallback` strictly greater than
   * minCreateTime, and with the given read state. With minCreateTime 500, a row at 500 is left out
   * and one at 501 is counted.
   */
  @Override
  public Flow<Integer> getInboxMsgCount(final String ownerUserId, final long minCreateTime,
      final boolean isRead) {
    final String _sql = "SELECT COUNT(id) FROM inappmsg WHERE ownerUserId = ? AND storage = 1 AND sendTimeWithFallback > ? AND isRead = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minCreateTime);
    _argIndex = 3;
    // The boolean is bound as 1 or 0, the same encoding bind uses for `isRead`.
    final int _tmp = isRead ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"inappmsg"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns one row even when nothing matches, so moveToFirst normally succeeds and
          // reads 0. The else branch also yields 0.
          if (_cursor.moveToFirst()) {
            final int _tmp_1;
            // Read by position 0 because the result has exactly one column.
            _tmp_1 = _cursor.getInt(0);
            _result = _tmp_1;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the owner's inbox-stored messages newer than minCreateTime, newest first by
   * `sendTimeWithFallback`. The comparison is strict, as in getInboxMsgCount.
   */
  @Override
  public Flow<List<InAppMsgEntity>> getInboxMsgs(final String ownerUserId,
      final long minCreateTime) {
    final String _sql = "SELECT * FROM inappmsg WHERE ownerUserId = ? AND storage = 1 AND sendTimeWithFallback > ? ORDER BY sendTimeWithFallback DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minCreateTime);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"inappmsg"}, new Callable<List<InAppMsgEntity>>() {
      @Override
      @NonNull
      public List<InAppMsgEntity> call() throws Exception {
        // Row mapping below follows getMsgsByUuids step for step. A change in how one column is
        // read has to be made in every copy, including the two callable classes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<InAppMsgEntity> _result = new ArrayList<InAppMsgEntity>(_cursor.getCount());
          // An empty result gives an empty list, and the Flow still emits it.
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
              _tmpGroup = __InAppMsgEntity_Group_stringToEnum(_cursor.getString(_cursorIndexOfGroup));
            }
            final InAppMsgEntity.Priority _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = __InAppMsgEntity_Priority_stringToEnum(_cursor.getString(_cursorIndexOfPriority));
            }
            final InAppMsgEntity.Mode _tmpMode;
            _tmpMode = __InAppMsgEntity_Mode_stringToEnum(_cursor.getString(_cursorIndexOfMode));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSendTime);
            }
            final DateTime _tmpSendTime;
            _tmpSendTime = __inAppMsgConverters.millisToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            final DateTime _tmpExpireDate;
            _tmpExpireDate = __inAppMsgConverters.millisToDate(_tmp_1);
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfStorage);
            }
            final Boolean _tmpStorage;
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
            _tmpImageURL = __inAppMsgConverters.jsonToList(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLink);
            final List<String> _tmpLink;
            _tmpLink = __inAppMsgConverters.jsonToList(_tmp_4);
            final InAppMsgEntity.ButtonLayout _tmpButtonLayout;
            if (_cursor.isNull(_cursorIndexOfButtonLayout)) {
              _tmpButtonLayout = null;
            } else {
              _tmpButtonLayout = __InAppMsgEntity_ButtonLayout_stringToEnum(_cursor.getString(_cursorIndexOfButtonLayout));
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
            _item = new InAppMsgEntity(_tmpUuid,_tmpExtras,_tmpPage,_tmpLanguageId,_tmpTitle,_tmpContent,_tmpGroup,_tmpPriority,_tmpMode,_tmpSendTime,_tmpExpireDate,_tmpStorage,_tmpCampaign,_tmpImageURL,_tmpLink,_tmpButtonLayout,_tmpPrimaryButtonTitle,_tmpSecondaryButtonTitle,_tmpPrimaryButtonLink,_tmpSecondaryButtonLink,_tmpIconURL);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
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
            _item.setTrackingTag(_tmpTrackingTag);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final DateTime _tmpCreateTime;
            _tmpCreateTime = __inAppMsgConverters.millisToDate(_tmp_5);
            // A null createTime throws and aborts the whole inbox emission, not just the one row.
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
            _tmpScheduleTime = __inAppMsgConverters.millisToDate(_tmp_6);
            if (_tmpScheduleTime == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _item.setScheduleTime(_tmpScheduleTime);
            }
            final boolean _tmpIsRead;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_7 != 0;
            _item.setRead(_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Drops this owner's rows whose `sendTimeWithFallback` is strictly less than maxCreateTime. A
   * row at exactly maxCreateTime survives.
   */
  @Override
  public Object deleteMsgs(final String ownerUserId, final long maxCreateTime,
      final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Both arguments are bound before the try blocks, and release(_stmt) in the outer finally runs
        // even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ownerUserId);
        _argIndex = 2;
        // The cut-off is bound as a long, the same millisecond form dateToMillis writes into that
        // column.
        _stmt.bindLong(_argIndex, maxCreateTime);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldByOwner.release(_stmt);
        }
      }
    }, arg2);
  }

  /**
   * Inserts one entity in its own transaction. A row with a conflicting key is replaced, as for
   * insertMsgs.
   */
  @Override
  public Object insertMsg(final InAppMsgEntity entitity, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInAppMsgEntity.insert(entitity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Emits this owner's unread messages for one page, newest first. Rows with a NULL page never
   * satisfy `page = ?`, so they never appear here.
   */
  @Override
  public Flow<List<InAppMsgEntity>> getPageMsgs(final String ownerUserId, final String page) {
    // `isRead = 0` selects only rows that bind stored with isRead false.
    final String _sql = "SELECT * FROM inappmsg WHERE ownerUserId = ? AND page = ? AND isRead = 0 ORDER BY sendTimeWithFallback DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerUserId);
    _argIndex = 2;
    _statement.bindString(_argIndex, page);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"inappmsg"}, new Callable<List<InAppMsgEntity>>() {
      @Override
      @NonNull
      public List<InAppMsgEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<InAppMsgEntity> _result = new ArrayList<InAppMsgEntity>(_cursor.getCount());
          // The mapping matches the other list queries, including the throw when a stored time
          // converts to null.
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
              _tmpGroup = __InAppMsgEntity_Group_stringToEnum(_cursor.getString(_cursorIndexOfGroup));
            }
            final InAppMsgEntity.Priority _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = __InAppMsgEntity_Priority_stringToEnum(_cursor.getString(_cursorIndexOfPriority));
            }
            final InAppMsgEntity.Mode _tmpMode;
            _tmpMode = __InAppMsgEntity_Mode_stringToEnum(_cursor.getString(_cursorIndexOfMode));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSendTime);
            }
            final DateTime _tmpSendTime;
            _tmpSendTime = __inAppMsgConverters.millisToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            final DateTime _tmpExpireDate;
            _tmpExpireDate = __inAppMsgConverters.millisToDate(_tmp_1);
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfStorage);
            }
            final Boolean _tmpStorage;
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
            _tmpImageURL = __inAppMsgConverters.jsonToList(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLink);
            final List<String> _tmpLink;
            _tmpLink = __inAppMsgConverters.jsonToList(_tmp_4);
            final InAppMsgEntity.ButtonLayout _tmpButtonLayout;
            if (_cursor.isNull(_cursorIndexOfButtonLayout)) {
              _tmpButtonLayout = null;
            } else {
              _tmpButtonLayout = __InAppMsgEntity_ButtonLayout_stringToEnum(_cursor.getString(_cursorIndexOfButtonLayout));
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
            _item = new InAppMsgEntity(_tmpUuid,_tmpExtras,_tmpPage,_tmpLanguageId,_tmpTitle,_tmpContent,_tmpGroup,_tmpPriority,_tmpMode,_tmpSendTime,_tmpExpireDate,_tmpStorage,_tmpCampaign,_tmpImageURL,_tmpLink,_tmpButtonLayout,_tmpPrimaryButtonTitle,_tmpSecondaryButtonTitle,_tmpPrimaryButtonLink,_tmpSecondaryButtonLink,_tmpIconURL);
            final String _tmpMessageId;
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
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
            _item.setTrackingTag(_tmpTrackingTag);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final DateTime _tmpCreateTime;
            _tmpCreateTime = __inAppMsgConverters.millisToDate(_tmp_5);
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
            _tmpScheduleTime = __inAppMsgConverters.millisToDate(_tmp_6);
            if (_tmpScheduleTime == null) {
              throw new IllegalStateException("Expected NON-NULL 'org.joda.time.DateTime', but it was NULL.");
            } else {
              _item.setScheduleTime(_tmpScheduleTime);
            }
            final boolean _tmpIsRead;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp_7 != 0;
            _item.setRead(_tmpIsRead);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws on a bad enum text or null time.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes the constant's exact name. The text must match the stringToEnum switch below, or stored
   * rows cannot be read back.
   */
  public final String __InAppMsgEntity_ButtonLayout_enumToString(
      @NonNull final InAppMsgEntity.ButtonLayout _value) {
    switch (_value) {
      case VERTICAL:
      return "VERTICAL";
      case HORIZONTAL:
      return "HORIZONTAL";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Matching is exact and case-sensitive: "VERTICAL" maps, but "vertical" throws
   * IllegalArgumentException. Callers check the column with isNull before calling.
   */
  public final InAppMsgEntity.ButtonLayout __InAppMsgEntity_ButtonLayout_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "VERTICAL":
      return InAppMsgEntity.ButtonLayout.VERTICAL;
      case "HORIZONTAL":
      return InAppMsgEntity.ButtonLayout.HORIZONTAL;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Each of the four constants maps to its own name. A constant added to the enum without a case
   * here makes writes of that value throw.
   */
  public final String __InAppMsgEntity_Group_enumToString(@NonNull final InAppMsgEntity.Group _value) {
    switch (_value) {
      case PROMOTION:
      return "PROMOTION";
      case TRANSACTION:
      return "TRANSACTION";
      case ACCESS:
      return "ACCESS";
      case FEEDS:
      return "FEEDS";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Only the four exact names map. Any other stored text throws, which fails the read that
   * contains that row.
   */
  public final InAppMsgEntity.Group __InAppMsgEntity_Group_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "PROMOTION":
      return InAppMsgEntity.Group.PROMOTION;
      case "TRANSACTION":
      return InAppMsgEntity.Group.TRANSACTION;
      case "ACCESS":
      return InAppMsgEntity.Group.ACCESS;
      case "FEEDS":
      return InAppMsgEntity.Group.FEEDS;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Mode is always written, so every row holds one of these four names unless it was written some
   * other way.
   */
  public final String __InAppMsgEntity_Mode_enumToString(@NonNull final InAppMsgEntity.Mode _value) {
    switch (_value) {
      case SILENT:
      return "SILENT";
      case ROLLDOWN:
      return "ROLLDOWN";
      case POPUP:
      return "POPUP";
      case BOTTOM:
      return "BOTTOM";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Mode reads call this with no null check before it. A NULL in the column reaches the switch,
   * and a switch on a null String throws NullPointerException.
   */
  public final InAppMsgEntity.Mode __InAppMsgEntity_Mode_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "SILENT":
      return InAppMsgEntity.Mode.SILENT;
      case "ROLLDOWN":
      return InAppMsgEntity.Mode.ROLLDOWN;
      case "POPUP":
      return InAppMsgEntity.Mode.POPUP;
      case "BOTTOM":
      return InAppMsgEntity.Mode.BOTTOM;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Two constants. Null priorities never reach here, because bind takes its bindNull branch first.
   */
  public final String __InAppMsgEntity_Priority_enumToString(
      @NonNull final InAppMsgEntity.Priority _value) {
    switch (_value) {
      case NORMAL:
      return "NORMAL";
      case HIGH:
      return "HIGH";
      default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * An exact, case-sensitive match on the two names. Any other text throws
   * IllegalArgumentException.
   */
  public final InAppMsgEntity.Priority __InAppMsgEntity_Priority_stringToEnum(
      @NonNull final String _value) {
    switch (_value) {
      case "NORMAL":
      return InAppMsgEntity.Priority.NORMAL;
      case "HIGH":
      return InAppMsgEntity.Priority.HIGH;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
