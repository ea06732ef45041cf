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
        this.dao.database.c();
        try {
            // Cascades to the user's inappmsg rows while foreign keys are on.
            this.dao.deletionOrUpdateAdapter.i(this.entity);
            this.dao.database.A();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.g();
        }
    }
}
