package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Deletes one user by userId, inside the same guarded block as inserts.
 */
class UserDao_Impl$5 implements Callable < Unit > {
    public UserEntity entity;
    public UserDao_Impl dao;

    @NonNull
    @Override
    public Unit call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            // Cascades to the user's inappmsg rows while foreign keys are on.
            this.dao.deletionOrUpdateAdapter.handle(this.entity);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
