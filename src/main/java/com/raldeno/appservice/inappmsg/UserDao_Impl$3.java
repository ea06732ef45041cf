package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts a whole list inside one guarded block, with the same or-replace rule as single inserts.
 */
class UserDao_Impl$3 implements Callable < Unit > {
    public List entities;
    public UserDao_Impl dao;

    @NonNull
    @Override
    public Unit call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertionAdapter.insert(this.entities);
            // Skipped if any entity in the list fails, since the exception leaves the try early.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs even when an insert throws.
            this.dao.database.endTransaction();
        }
    }
}
