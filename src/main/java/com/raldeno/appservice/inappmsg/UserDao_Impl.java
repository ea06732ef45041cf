/*
 * Implements UserDao on a shared RoomDatabase: inserts and deletes of user rows go through two
 * statement adapters built once in the constructor and run inside transactions, while observeUser
 * returns a Flow that re-queries whenever the user table changes. The database passed in, such as
 * AppLocalDatabase_Impl from getUserDao, supplies the transactions and the invalidation tracker
 * that drives the Flow. The nested callables perform the list insert, the delete and the list
 * query as standalone objects whose fields must be set before call runs.
 */
package com.raldeno.appservice.inappmsg;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class UserDao_Impl implements UserDao {
    /**
     * Every statement, transaction and tracker lookup in this class goes through this database.
     */
    public final RoomDatabase database;

    /**
     * Reused for every insert; bind fills its statement for one entity at a time.
     */
    public final EntityInsertionAdapter<UserEntity> insertionAdapter;

    /**
     * Its query is a DELETE keyed on userId, so handle removes the user row matching the entity.
     */
    public final EntityDeletionOrUpdateAdapter<UserEntity> deletionOrUpdateAdapter;

    public UserDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // A duplicate userId aborts the insert, leaving the existing row and its
                // inappmsg rows in place.
                return "INSERT OR ABORT INTO `user` (`userId`) VALUES (?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserEntity entity) {
                // SQLite parameter indices start at 1, so index 1 is the single placeholder.
                statement.bindString(1, entity.getUserId());
            }
        };
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // With foreign keys on from AppLocalDatabase_Impl.onOpen, deleting a user also
                // deletes that user's inappmsg rows through ON DELETE CASCADE.
                return "DELETE FROM `user` WHERE `userId` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserEntity entity) {
                statement.bindString(1, entity.getUserId());
            }
        };
    }

    /**
     * Kotlin suspend entry point whose result arrives through $completion; true tells
     * CoroutinesRoom the callable needs a transaction, and the callable also opens one itself.
     */
    @Override
    public Object insertUser(final UserEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(entity);
                    // Reached only when insert returns normally; if it throws, setTransactionSuccessful is skipped.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Sits in finally so endTransaction runs whether the insert succeeds or throws.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The statement is acquired and bound once and reused on every re-run; false means no
     * transaction wraps the query, and the user table array tells the tracker which writes trigger
     * a new emission.
     */
    @Override
    public Flow<UserEntity> observeUser(final String userId) {
        final String _sql = "SELECT * FROM user WHERE userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, userId);
        return CoroutinesRoom.createFlow(database, false, new String[]{"user"}, new Callable<UserEntity>() {
            @Override
            @NonNull
            public UserEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Throws if the result has no userId column rather than reading a wrong index.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final UserEntity _result;
                    // Reads only the first row, which is enough since userId is the primary key;
                    // when no row matches, the emitted value is null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _result = new UserEntity(_tmpUserId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled statement only when the callable is finalized, since each re-run
            // of the Flow needs it still bound.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * No type converters are needed; AppLocalDatabase_Impl.getRequiredTypeConverters records this
     * empty list for UserDao.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts every element of entities in one transaction; dao and entities must be set before
     * call. With INSERT OR ABORT, a list of three whose third repeats an existing userId throws on
     * the third, skips setTransactionSuccessful and rolls back the first two.
     */
    static class InsertUsersCallable implements Callable < Unit > {
        public List entities;
        public UserDao_Impl dao;

        @NonNull
        @Override
        public Unit call() throws Exception {
            this.dao.database.beginTransaction();
            try {
                this.dao.insertionAdapter.insert(this.entities);
                this.dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.database.endTransaction();
            }
        }
    }

    /**
     * Deletes entity's row by userId inside a transaction; when no such user exists the delete
     * affects zero rows, and when one does, its inappmsg rows go too through the cascade.
     */
    static class DeleteUserCallable implements Callable < Unit > {
        public UserEntity entity;
        public UserDao_Impl dao;

        @NonNull
        @Override
        public Unit call() throws Exception {
            this.dao.database.beginTransaction();
            try {
                this.dao.deletionOrUpdateAdapter.handle(this.entity);
                this.dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.database.endTransaction();
            }
        }
    }

    /**
     * Runs the statement held in its field and maps each row to a UserEntity; the list is presized
     * to the cursor's row count and comes back empty when nothing matches.
     */
    static class ReadUsersCallable implements Callable < List < UserEntity >> {
        public RoomSQLiteQuery statement;
        public UserDao_Impl dao;

        @NonNull
        @Override
        public List < UserEntity > call() throws Exception {
            final Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
            try {
                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                final List < UserEntity > _result = new ArrayList < UserEntity > (_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final UserEntity _item;
                    final String _tmpUserId;
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                    _item = new UserEntity(_tmpUserId);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }

        /**
         * The statement is released here only, not at the end of call.
         */
        @Override
        public void finalize() {
            this.statement.release();
        }
    }
}
