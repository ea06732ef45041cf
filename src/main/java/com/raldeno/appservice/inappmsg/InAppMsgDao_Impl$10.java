package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

// Deletes the given entities in a single transaction.
class InAppMsgDao_Impl$10 implements Callable<Unit> {
  public List entities;

  public InAppMsgDao_Impl dao;

  @Override
  @NonNull
  public Unit call() throws Exception {
    dao.__db.c();
    try {
      // A throw from j(entities) skips A(), but g() in the finally block still runs.
      dao.__deletionAdapterOfInAppMsgEntity.j(entities);
      dao.__db.A();
      return Unit.INSTANCE;
    } finally {
      dao.__db.g();
    }
  }
}
