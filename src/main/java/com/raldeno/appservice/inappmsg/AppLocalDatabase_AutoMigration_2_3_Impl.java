/*
 * Upgrades inappmsg from schema version 2 to 3 by adding a nullable TEXT column extras, so every
 * existing row gets NULL there.
 */
package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppLocalDatabase_AutoMigration_2_3_Impl extends Migration {
    public AppLocalDatabase_AutoMigration_2_3_Impl() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `inappmsg` ADD COLUMN `extras` TEXT DEFAULT NULL");
    }
}
