/*
 * Defines a Room database holding the user and in-app message tables, with InAppMsgConverters
 * handling columns Room cannot store directly. A lazily built singleton in the companion creates
 * it once from the application context. A schema version change or a downgrade drops and recreates
 * the tables instead of migrating them.
 */
package com.raldeno.appservice.inappmsg

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.raldeno.appkit.common.appConfig

@Database(
    entities = [UserEntity::class, InAppMsgEntity::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(InAppMsgConverters::class)
abstract class AppLocalDatabase : RoomDatabase() {

    abstract fun getInAppMsgDao(): InAppMsgDao
    abstract fun getUserDao(): UserDao


    companion object {
        @Volatile
        private var INSTANCE: AppLocalDatabase? = null

        fun getInstance(context: Context): AppLocalDatabase? {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both missed the
                // first check from building two databases.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppLocalDatabase::class.java,
                    "panda"
                )
                    .fallbackToDestructiveMigration()
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}

/**
 * Panda App Local Database
 */
internal fun getPandaLocalDB(): AppLocalDatabase? {
    return AppLocalDatabase.getInstance(appConfig.context)
}
