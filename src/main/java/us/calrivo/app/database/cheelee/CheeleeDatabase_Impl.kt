/*
 * Implements the database class on Room's open-helper machinery at schema version 5, with five
 * tables. createOpenHelper wraps a delegate in RoomOpenHelper. When the database is opened, the
 * delegate builds the tables on a fresh file, runs the migration hooks, checks each table against
 * its expected layout, and hands the live connection to the invalidation tracker and the user
 * callbacks. The same five table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and these lists must stay in step.
 * getRequiredTypeConverters maps each of the five DAO types to an empty converter list.
 */
package us.calrivo.app.database.cheelee

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import bto.BtoBannerDao
import bto.LastViewedBtoBannerDao
import bto.ViewBtoBannerDao
import java.util.Arrays
import java.util.Collections
import redirect.RedirectDao
import wallet.WalletCredentialsDao

class CheeleeDatabase_Impl : CheeleeDatabase() {
  /**
   * Builds the helper Room uses for all database access; the schema work happens inside the
   * delegate callbacks, which run when the helper opens the database file.
   */
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(5) sets the schema version. The two strings after the delegate are the identity and
    // legacy hashes that RoomOpenHelper compares with the value stored in room_master_table to
    // detect a schema change.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      // Runs on a fresh database; IF NOT EXISTS keeps a repeated call from failing on tables that
      // are already present.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // One row per address; mnemonic is the only nullable column, matching notNull false in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_credentials` (`address` TEXT NOT NULL, `user_id` TEXT NOT NULL, `private_key` TEXT NOT NULL, `public_key` TEXT NOT NULL, `mnemonic` TEXT, PRIMARY KEY(`address`))")
        // The composite key (id, user_id) lets the same banner id be stored once per user. DEFAULT
        // 1 on version must match the default "1" that onValidateSchema checks.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `display_date` TEXT NOT NULL, `duration_sec` REAL NOT NULL, `url` TEXT NOT NULL, `cached` INTEGER NOT NULL, `fetched_at` TEXT, `version` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`, `user_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `view_bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `view_end_reason` TEXT NOT NULL, `fetched_at` TEXT, `showed_at` TEXT, `duration_view_ms` INTEGER NOT NULL, PRIMARY KEY(`id`, `user_id`))")
        // Keyed by user_id alone, so each user holds at most one row here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `last_viewed_bto_banner` (`user_id` TEXT NOT NULL, `banner_id` TEXT NOT NULL, `fetched_at` TEXT NOT NULL, PRIMARY KEY(`user_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `redirect` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `link` TEXT NOT NULL, `item_type` TEXT NOT NULL, `view_source` TEXT NOT NULL, `view_started_at` TEXT NOT NULL, `clicked_at` TEXT NOT NULL, PRIMARY KEY(`id`, `user_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 holds the identity hash, and INSERT OR REPLACE overwrites it on a rerun
        // instead of failing. The stored value equals the first hash passed to RoomOpenHelper, so
        // the two must change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0cc1c15e62778c2062a9f3437d3f5644')")
      }

      // Used for destructive migration: it removes the five entity tables but leaves
      // room_master_table. Each registered callback is then told through onDestructiveMigration,
      // once the tables are gone.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `wallet_credentials`")
        db.execSQL("DROP TABLE IF EXISTS `bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `view_bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `last_viewed_bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `redirect`")
        // mCallbacks is nullable, so this loop and the ones below check it before iterating.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables on a brand-new database and only forwards the event to the
      // registered callbacks.
      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is set before the invalidation tracker is initialised, because the tracker
        // works against this open connection. Callbacks run last, so they see a fully wired
        // database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      // Runs before any migration steps and drops Room's FTS sync triggers from the database.
      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit = dropFtsSyncTriggers(db)

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the schema each entity expects with the table found in the database.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        // Each table follows the same pattern: build the expected columns, read the actual table
        // with TableInfo.read, and return a failed result on the first mismatch, so later tables
        // are not checked. The Column arguments are name, type, notNull, primary-key position (0
        // means the column is not in the key) and default value.
        val _columnsWalletCredentials: HashMap<String, TableInfo.Column> = HashMap(5)
        // address is the only key column, so its position is 1.
        _columnsWalletCredentials.put("address", TableInfo.Column("address", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletCredentials.put("user_id", TableInfo.Column("user_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletCredentials.put("private_key", TableInfo.Column("private_key", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletCredentials.put("public_key", TableInfo.Column("public_key", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletCredentials.put("mnemonic", TableInfo.Column("mnemonic", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWalletCredentials: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesWalletCredentials: HashSet<TableInfo.Index> = HashSet(0)
        val _infoWalletCredentials: TableInfo = TableInfo("wallet_credentials",
            _columnsWalletCredentials, _foreignKeysWalletCredentials, _indicesWalletCredentials)
        val _existingWalletCredentials: TableInfo = TableInfo.read(db, "wallet_credentials")
        // The comparison fails on a missing table or on any changed column type, nullability, key
        // position or default.
        if (!_infoWalletCredentials.equals(_existingWalletCredentials)) {
          // A false result makes Room refuse to open the database. This message, naming the table
          // and entity class with the expected and found layouts, is what surfaces in the error.
          return RoomOpenHelper.ValidationResult(false,
              "wallet_credentials(us.calrivo.external.wallet.common.data.model.WalletCredentialsDbEntity).\n"
                  + " Expected:\n" + _infoWalletCredentials + "\n" + " Found:\n" +
                  _existingWalletCredentials)
        }
        val _columnsBtoBanner: HashMap<String, TableInfo.Column> = HashMap(8)
        // Positions 1 and 2 encode the key order (id, user_id) from the CREATE statement; swapping
        // them would fail validation against a correctly built table.
        _columnsBtoBanner.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("display_date", TableInfo.Column("display_date", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("duration_sec", TableInfo.Column("duration_sec", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("cached", TableInfo.Column("cached", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default "1" must equal the text SQLite reports for DEFAULT 1 in createAllTables;
        // otherwise an up-to-date table would fail validation.
        _columnsBtoBanner.put("version", TableInfo.Column("version", "INTEGER", true, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesBtoBanner: HashSet<TableInfo.Index> = HashSet(0)
        val _infoBtoBanner: TableInfo = TableInfo("bto_banner", _columnsBtoBanner,
            _foreignKeysBtoBanner, _indicesBtoBanner)
        val _existingBtoBanner: TableInfo = TableInfo.read(db, "bto_banner")
        if (!_infoBtoBanner.equals(_existingBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "bto_banner(us.calrivo.bto.data.model.db.BtoBannerDbEntity).\n"
                  + " Expected:\n" + _infoBtoBanner + "\n" + " Found:\n" + _existingBtoBanner)
        }
        val _columnsViewBtoBanner: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsViewBtoBanner.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("view_end_reason", TableInfo.Column("view_end_reason", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("showed_at", TableInfo.Column("showed_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("duration_view_ms", TableInfo.Column("duration_view_ms",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysViewBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesViewBtoBanner: HashSet<TableInfo.Index> = HashSet(0)
        val _infoViewBtoBanner: TableInfo = TableInfo("view_bto_banner", _columnsViewBtoBanner,
            _foreignKeysViewBtoBanner, _indicesViewBtoBanner)
        val _existingViewBtoBanner: TableInfo = TableInfo.read(db, "view_bto_banner")
        if (!_infoViewBtoBanner.equals(_existingViewBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "view_bto_banner(us.calrivo.bto.data.model.db.ViewBtoBannerDbEntity).\n"
                  + " Expected:\n" + _infoViewBtoBanner + "\n" + " Found:\n" +
                  _existingViewBtoBanner)
        }
        val _columnsLastViewedBtoBanner: HashMap<String, TableInfo.Column> = HashMap(3)
        // A single-column key on user_id, position 1, matching PRIMARY KEY(`user_id`).
        _columnsLastViewedBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastViewedBtoBanner.put("banner_id", TableInfo.Column("banner_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Unlike in bto_banner and view_bto_banner, fetched_at is NOT NULL in this table.
        _columnsLastViewedBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLastViewedBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesLastViewedBtoBanner: HashSet<TableInfo.Index> = HashSet(0)
        val _infoLastViewedBtoBanner: TableInfo = TableInfo("last_viewed_bto_banner",
            _columnsLastViewedBtoBanner, _foreignKeysLastViewedBtoBanner,
            _indicesLastViewedBtoBanner)
        val _existingLastViewedBtoBanner: TableInfo = TableInfo.read(db, "last_viewed_bto_banner")
        if (!_infoLastViewedBtoBanner.equals(_existingLastViewedBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "last_viewed_bto_banner(us.calrivo.bto.data.model.db.LastViewedBtoBannerDbEntity).\n"
                  + " Expected:\n" + _infoLastViewedBtoBanner + "\n" + " Found:\n" +
                  _existingLastViewedBtoBanner)
        }
        val _columnsRedirect: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsRedirect.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("user_id", TableInfo.Column("user_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("item_type", TableInfo.Column("item_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("view_source", TableInfo.Column("view_source", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("view_started_at", TableInfo.Column("view_started_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRedirect.put("clicked_at", TableInfo.Column("clicked_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRedirect: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRedirect: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRedirect: TableInfo = TableInfo("redirect", _columnsRedirect, _foreignKeysRedirect,
            _indicesRedirect)
        val _existingRedirect: TableInfo = TableInfo.read(db, "redirect")
        if (!_infoRedirect.equals(_existingRedirect)) {
          return RoomOpenHelper.ValidationResult(false,
              "redirect(us.calrivo.redirect.data.model.db.RedirectDbEntity).\n"
                  + " Expected:\n" + _infoRedirect + "\n" + " Found:\n" + _existingRedirect)
        }
        // Reached only when all five tables match their expected layouts.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0cc1c15e62778c2062a9f3437d3f5644", "2ed7e78b105ee5f0c8f6786b8b9ed0ac")
    // The helper gets the context, the database name and the open callback from config; the
    // factory in config decides which SQLite helper implementation is built.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Observes the same five tables created above. Both maps are empty because this schema has no
   * FTS shadow tables or views. A table left out of this list would not notify observers when its
   * rows change.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallet_credentials",
        "bto_banner", "view_bto_banner", "last_viewed_bto_banner", "redirect")
  }

  /**
   * Empties every table but keeps the schema; it asserts it is off the main thread because the
   * deletes, checkpoint and VACUUM block.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five deletes share one transaction, so either every table is emptied or, on failure,
      // none are.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `wallet_credentials`")
      _db.execSQL("DELETE FROM `bto_banner`")
      _db.execSQL("DELETE FROM `view_bto_banner`")
      _db.execSQL("DELETE FROM `last_viewed_bto_banner`")
      _db.execSQL("DELETE FROM `redirect`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction in finally rolls back if setTransactionSuccessful was not reached, and the
      // cleanup below runs either way.
      super.endTransaction()
      // The checkpoint moves write-ahead-log pages into the main file so that the VACUUM that
      // follows can shrink it; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while an enclosing
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each of the five DAO types maps to an empty list, so none of them declares a required type
   * converter.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(WalletCredentialsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(BtoBannerDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ViewBtoBannerDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(LastViewedBtoBannerDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(RedirectDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, and getAutoMigrations below returns an empty list, so no
   * upgrade step comes from auto-migration.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
      ): List<Migration> {
    val _autoMigrations: MutableList<Migration> = Arrays.asList()
    return _autoMigrations
  }
}
