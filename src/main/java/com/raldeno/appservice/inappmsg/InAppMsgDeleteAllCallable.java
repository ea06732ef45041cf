package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Runs the shared "delete all" statement in a transaction.
class InAppMsgDeleteAllCallable implements Callable<Unit> {
  public InAppMsgDao_Impl dao;

  @Override
  @NonNull
  public Unit call() throws Exception {
    // The statement is taken before the outer try, so release(_stmt) runs only once the statement
    // exists, even if execution throws.
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteAll.acquire();
    try {
      dao.__db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.__db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.__db.endTransaction();
      }
    } finally {
      dao.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
