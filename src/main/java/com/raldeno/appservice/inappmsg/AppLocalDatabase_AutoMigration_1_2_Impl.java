/*
 * Upgrades inappmsg from schema version 1 to 2 by adding a nullable TEXT column page, so every
 * existing row gets NULL there.
 */
package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppLocalDatabase_AutoMigration_1_2_Impl extends Migration {
    public AppLocalDatabase_AutoMigration_1_2_Impl() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `inappmsg` ADD COLUMN `page` TEXT DEFAULT NULL");
    }
}
