package com.raldeno.appservice.inappmsg;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the statement's result into a list of users.
 */
class UserDao_Impl$6 implements Callable < List < UserEntity >> {
    public RoomSQLiteQuery statement;
    public UserDao_Impl dao;

    @NonNull
    @Override
    public List < UserEntity > call() throws Exception {
        final Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Throws if the result lacks a userId column rather than returning partial entities.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // Sized from the row count; an empty result gives an empty list, never null.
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

    @Override
    public void finalize() {
        // Tied to finalize so the statement is kept as long as this callable can still run.
        this.statement.release();
    }
}
