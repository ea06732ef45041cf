/*
 * Builds the Room database for two tables, user and inappmsg, where an inappmsg row can reference
 * a user through ownerUserId. createOpenHelper wires a RoomOpenHelper delegate that creates the
 * schema on a new file, brings older files forward through the two column-adding migrations from
 * getAutoMigrations, and checks the live schema against expected TableInfo. onOpen turns on
 * foreign keys and starts the invalidation tracker that createInvalidationTracker defines, so
 * queries observing either table can re-run after writes. The DAO getters lazily build one
 * InAppMsgDao_Impl and one UserDao_Impl per database and hand this instance to each.
 */
package com.raldeno.appservice.inappmsg;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RoomDatabase calls createOpenHelper and createInvalidationTracker while initializing; mDatabase
 * and mCallbacks used below are fields inherited from it.
 */
public final class AppLocalDatabase_Impl extends AppLocalDatabase {
    /**
     * Cached DAO, null until getInAppMsgDao first runs; volatile so the unlocked read in that
     * getter sees a fully constructed object.
     */
    public volatile InAppMsgDao _inAppMsgDao;

    /**
     * Cached DAO, null until getUserDao first runs; volatile for the same unlocked-read reason as
     * _inAppMsgDao.
     */
    public volatile UserDao _userDao;

    /**
     * RoomOpenHelper drives the delegate methods below: createAllTables for a new file, the
     * migrations for a file at an older version, then onValidateSchema to confirm the result
     * matches what the DAOs expect.
     */
    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(
            @NonNull final DatabaseConfiguration configuration) {
        // The 3 here must equal the end version of the last migration returned by getAutoMigrations, or upgraded
        // databases cannot reach it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Used for a new file; IF NOT EXISTS lets each statement run over a table that is
            // already there without failing.
            @Override
            public void createAllTables(
                    final SupportSQLiteDatabase db) {
                // user has a single column, its primary key userId, which inappmsg.ownerUserId
                // references.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
                // Every column, NOT NULL flag and key here must match the TableInfo built in onValidateSchema, or
                // validation fails on open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inappmsg` (`uuid` TEXT, `extras` TEXT, `page` TEXT, `languageId` TEXT, `title` TEXT, `content` TEXT, `group` TEXT, `priority` TEXT, `mode` TEXT NOT NULL, `sendTime` INTEGER, `expireDate` INTEGER, `storage` INTEGER, `campaign` TEXT NOT NULL, `imageURL` TEXT NOT NULL, `link` TEXT NOT NULL, `buttonLayout` TEXT, `primaryButtonTitle` TEXT, `secondaryButtonTitle` TEXT, `primaryButtonLink` TEXT, `secondaryButtonLink` TEXT, `iconURL` TEXT, `id` TEXT NOT NULL, `jpushMsgId` TEXT, `ownerUserId` TEXT, `receivingTime` INTEGER NOT NULL, `sendTimeWithFallback` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`ownerUserId`) REFERENCES `user`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // onValidateSchema expects both indices by these exact names, so renaming one here
                // means renaming it there too.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_inappmsg_sendTime` ON `inappmsg` (`sendTime`)");
                // Indexes the foreign-key column so the cascades on user updates and deletes can
                // find a user's messages without scanning the whole table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_inappmsg_ownerUserId` ON `inappmsg` (`ownerUserId`)");
                // room_master_table holds a single row, id 42, carrying the identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same first string passed to the RoomOpenHelper
                // constructor, which compares it with the stored value on open; INSERT OR REPLACE
                // keeps the table at one row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '903f5e8d5850b8a80226cbc0b22a504b')");
            }

            // Drops both tables, then passes the same database to each registered callback's onDestructiveMigration.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `user`");
                db.execSQL("DROP TABLE IF EXISTS `inappmsg`");
                // mCallbacks comes from the database builder configuration and may be null, hence
                // the check before looping.
                final List<? extends RoomDatabase.Callback> _callbacks = AppLocalDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a new file, forwarding the same database to each
            // builder callback's onCreate.
            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = AppLocalDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Stores the open connection in the inherited field before the tracker and
                // callbacks use it.
                AppLocalDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the tables named in
                // createInvalidationTracker; the builder callbacks' onOpen run after it and see a
                // ready tracker.
                AppLocalDatabase_Impl.this.internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = AppLocalDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onOpen(db);
                    }
                }
            }

            // No preparation is needed before migrations run.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
            }

            // Runs after migrations and drops any FTS sync triggers in the file; createAllTables
            // declares no FTS tables.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table, reads the actual one with
            // TableInfo.read, and returns at the first mismatch with a message showing both; user
            // is checked first, so a broken user table hides any inappmsg problem, and only a
            // match on both tables yields a valid result.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(1);
                // Column arguments are name, type affinity, notNull, primary-key position (1 for
                // the first key column, 0 for none) and default value; userId is NOT NULL and key
                // column 1.
                _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(com.raldeno.appservice.inappmsg.UserEntity).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Holds 27 entries, one per column of the CREATE TABLE; columns are matched by
                // name, so their order here need not follow the table.
                final HashMap<String, TableInfo.Column> _columnsInappmsg = new HashMap<String, TableInfo.Column>(27);
                _columnsInappmsg.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // extras and page are nullable TEXT with no default, the same shape the 2-to-3 and
                // 1-to-2 migrations add, so a migrated file passes this check as a freshly created
                // one does.
                _columnsInappmsg.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("languageId", new TableInfo.Column("languageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // mode is one of the NOT NULL columns, along with campaign, imageURL, link, id,
                // receivingTime, sendTimeWithFallback and isRead; flipping any notNull flag here
                // without matching the table makes validation fail on existing files.
                _columnsInappmsg.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("storage", new TableInfo.Column("storage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("campaign", new TableInfo.Column("campaign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("imageURL", new TableInfo.Column("imageURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("buttonLayout", new TableInfo.Column("buttonLayout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("primaryButtonTitle", new TableInfo.Column("primaryButtonTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("secondaryButtonTitle", new TableInfo.Column("secondaryButtonTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("primaryButtonLink", new TableInfo.Column("primaryButtonLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("secondaryButtonLink", new TableInfo.Column("secondaryButtonLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("iconURL", new TableInfo.Column("iconURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // id is the sole primary-key column (position 1), matching PRIMARY KEY(`id`) in
                // createAllTables.
                _columnsInappmsg.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("jpushMsgId", new TableInfo.Column("jpushMsgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("ownerUserId", new TableInfo.Column("ownerUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("receivingTime", new TableInfo.Column("receivingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("sendTimeWithFallback", new TableInfo.Column("sendTimeWithFallback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInappmsg.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInappmsg = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are referenced table, ON DELETE action, ON UPDATE action, local
                // columns and referenced columns; with both set to CASCADE, changing or deleting a
                // user's userId carries over to that user's messages once foreign keys are on.
                _foreignKeysInappmsg.add(new TableInfo.ForeignKey("user", "CASCADE", "CASCADE", Arrays.asList("ownerUserId"), Arrays.asList("userId")));
                final HashSet<TableInfo.Index> _indicesInappmsg = new HashSet<TableInfo.Index>(2);
                // A non-unique ascending index; its name must equal the one in CREATE INDEX or
                // validation fails.
                _indicesInappmsg.add(new TableInfo.Index("index_inappmsg_sendTime", false, Arrays.asList("sendTime"), Arrays.asList("ASC")));
                _indicesInappmsg.add(new TableInfo.Index("index_inappmsg_ownerUserId", false, Arrays.asList("ownerUserId"), Arrays.asList("ASC")));
                final TableInfo _infoInappmsg = new TableInfo("inappmsg", _columnsInappmsg, _foreignKeysInappmsg, _indicesInappmsg);
                final TableInfo _existingInappmsg = TableInfo.read(db, "inappmsg");
                if (!_infoInappmsg.equals(_existingInappmsg)) {
                    return new RoomOpenHelper.ValidationResult(false, "inappmsg(com.raldeno.appservice.inappmsg.InAppMsgEntity).\n"
                            + " Expected:\n" + _infoInappmsg + "\n"
                            + " Found:\n" + _existingInappmsg);
                }
                // Reached only when both tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "903f5e8d5850b8a80226cbc0b22a504b", "6dcf40410bcb494f92cdf175b8e6dde6");
        // Passes the wrapped callback together with the context and file name from the builder
        // configuration to the configured factory, which returns the helper that Room opens
        // connections through.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties both tables inside one transaction while keeping the schema; assertNotMainThread
     * rejects calls made from the main thread.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks until commit, so deleting user rows while inappmsg rows
            // still reference them cannot trip a constraint check partway; by commit both tables
            // are empty.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `inappmsg`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; if either DELETE throws, both
            // tables roll back to their earlier contents.
            super.endTransaction();
        }
    }

    /**
     * Lists the two tables whose writes Room tracks; an observer such as UserDao_Impl.observeUser,
     * which watches user, re-runs only for tables named here, and with no shadow tables or views
     * both maps stay empty.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","inappmsg");
    }

    /**
     * Returns the chain 1-to-2 then 2-to-3, so a version-1 file gets page and then extras,
     * reaching the version 3 set in createOpenHelper; the spec map is not read.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        _autoMigrations.add(new AppLocalDatabase_AutoMigration_1_2_Impl());
        _autoMigrations.add(new AppLocalDatabase_AutoMigration_2_3_Impl());
        return _autoMigrations;
    }

    /**
     * Empty because neither migration takes an AutoMigrationSpec, which is why getAutoMigrations
     * can ignore its map.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports; UserDao_Impl
     * reports an empty list.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(InAppMsgDao.class, InAppMsgDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the unlocked read returns the cached DAO on the common path, and the
     * second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    @Override
    public InAppMsgDao getInAppMsgDao() {
        if (_inAppMsgDao != null) {
            return _inAppMsgDao;
        } else {
            synchronized(this) {
                if(_inAppMsgDao == null) {
                    _inAppMsgDao = new InAppMsgDao_Impl(this);
                }
                return _inAppMsgDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern as getInAppMsgDao, locking on this database object.
     */
    @Override
    public UserDao getUserDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDao_Impl(this);
                }
                return _userDao;
            }
        }
    }
}
