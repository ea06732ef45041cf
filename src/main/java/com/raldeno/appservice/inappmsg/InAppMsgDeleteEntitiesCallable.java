package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

// Deletes the given entities in a single transaction.
class InAppMsgDeleteEntitiesCallable implements Callable<Unit> {
  public List entities;

  public InAppMsgDao_Impl dao;

  @Override
  @NonNull
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // A throw from handleMultiple(entities) skips setTransactionSuccessful(), but endTransaction() in the finally block still runs.
      dao.__deletionAdapterOfInAppMsgEntity.handleMultiple(entities);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
