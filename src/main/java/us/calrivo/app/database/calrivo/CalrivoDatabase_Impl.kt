/*
 * Implements CalrivoDatabase on Room. Each DAO getter returns a lazily built instance, and
 * createOpenHelper wraps a version-8 delegate that creates, drops and validates five tables.
 * Control passes from the config given to createOpenHelper into a RoomOpenHelper callback, which
 * calls the delegate's hooks as the file is created, migrated or opened. The five table names and
 * their columns recur in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so any schema change has to touch all of them.
 */
package us.calrivo.app.database.calrivo

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.banner.BannerWriteDao
import app.database.banner.BtoBannerDaoImpl
import app.database.banner.LastViewedBtoBannerDaoImpl
import app.database.banner.LastViewedDao
import app.database.banner.ViewBannerDao
import app.database.banner.ViewBtoBannerDaoImpl
import app.cache.CacheAssistantDao
import app.cache.CacheAssistantDaoImpl
import app.redirect.db.RedirectDao
import app.redirect.db.RedirectDaoImpl

class CalrivoDatabase_Impl : CalrivoDatabase() {
  /**
   * Each DAO field is a Kotlin lazy, so an implementation is built on the first getter call and
   * that same instance is returned afterwards. The default lazy mode is synchronized, so
   * concurrent first calls still build only one instance.
   */
  private val _btoBannerDao: Lazy<BtoBannerDaoImpl> = lazy {
    BtoBannerDaoImpl(this)
  }

  private val _lastViewedBtoBannerDao: Lazy<LastViewedBtoBannerDaoImpl> = lazy {
    LastViewedBtoBannerDaoImpl(this)
  }

  private val _viewBtoBannerDao: Lazy<ViewBtoBannerDaoImpl> = lazy {
    ViewBtoBannerDaoImpl(this)
  }

  private val _redirectDao: Lazy<RedirectDaoImpl> = lazy {
    RedirectDaoImpl(this)
  }

  private val _cacheAssistantDao: Lazy<CacheAssistantDaoImpl> = lazy {
    CacheAssistantDaoImpl(this)
  }

  /**
   * Builds the SupportSQLiteOpenHelper with the factory in config. The RoomOpenHelper callback
   * below is what creates, migrates, validates and opens the schema.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Schema version 8: when the file on disk has another version, RoomOpenHelper looks for
    // migrations in config. If none apply and destructive migration is allowed, it calls
    // dropAllTables and then createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(8) {
      // Runs on a fresh database and after a destructive drop. IF NOT EXISTS makes each statement
      // a no-op for a table that is already present.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // The key is (id, user_id), so a banner id is stored once per user: ('b1','u1') and
        // ('b1','u2') can coexist, but a second ('b1','u1') conflicts. fetched_at is the only
        // nullable column, and version takes 1 when an insert omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `display_date` TEXT NOT NULL, `duration_sec` REAL NOT NULL, `url` TEXT NOT NULL, `cached` INTEGER NOT NULL, `fetched_at` TEXT, `version` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`, `user_id`))")
        // Same (id, user_id) key as bto_banner; fetched_at and showed_at may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `view_bto_banner` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `view_end_reason` TEXT NOT NULL, `fetched_at` TEXT, `showed_at` TEXT, `duration_view_ms` INTEGER NOT NULL, PRIMARY KEY(`id`, `user_id`))")
        // Keyed by user_id alone, so the table holds at most one row per user.
        db.execSQL("CREATE TABLE IF NOT EXISTS `last_viewed_bto_banner` (`user_id` TEXT NOT NULL, `banner_id` TEXT NOT NULL, `fetched_at` TEXT NOT NULL, PRIMARY KEY(`user_id`))")
        // Keyed by (id, user_id), and every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `redirect` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `link` TEXT NOT NULL, `item_type` TEXT NOT NULL, `view_source` TEXT NOT NULL, `view_started_at` TEXT NOT NULL, `clicked_at` TEXT NOT NULL, PRIMARY KEY(`id`, `user_id`))")
        // Holds one row per type value, since type is the whole key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache_assistant` (`type` TEXT NOT NULL, `data` TEXT NOT NULL, `fetched_at` TEXT NOT NULL, PRIMARY KEY(`type`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the same string that is passed first to RoomOpenHelper below, and
        // RoomOpenHelper checks the stored value when opening. INSERT OR REPLACE keeps that single
        // row current.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0bf4010c96359df2e7d2378ef061c354')")
      }

      // Drops only the five entity tables and leaves room_master_table in place. It then tells
      // each callback in the base class's mCallbacks list about the destructive migration; a null
      // list means there is no one to notify.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `view_bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `last_viewed_bto_banner`")
        db.execSQL("DROP TABLE IF EXISTS `redirect`")
        db.execSQL("DROP TABLE IF EXISTS `cache_assistant`")
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Forwards creation to each registered callback in list order; by this point RoomOpenHelper
      // has already run createAllTables.
      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onCreate(db)
          }
        }
      }

      // mDatabase is set and the invalidation tracker is initialized before the loop, so each
      // callback's onOpen already sees both.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!!.get(_i).onOpen(db)
          }
        }
      }

      // Before any migration runs, removes FTS sync triggers from the database.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Rebuilds the expected shape of each table and compares it with what read finds in the
      // database. The first mismatch returns a failed result naming the table, its entity class
      // and both shapes, and any later tables go unchecked. RoomOpenHelper treats a failed result
      // as an error during create or migrate.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsBtoBanner: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(8)
        // Column arguments are name, type, notNull, primary key position, default value and
        // origin. Positions 1 and 2 give the key order (id, user_id), and 0 marks a column outside
        // the key.
        _columnsBtoBanner.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("display_date", TableInfo.Column("display_date", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("duration_sec", TableInfo.Column("duration_sec", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("cached", TableInfo.Column("cached", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default value "1" mirrors DEFAULT 1 in createAllTables, so change both together.
        _columnsBtoBanner.put("version", TableInfo.Column("version", "INTEGER", true, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table is expected to have no foreign keys and no indices.
        val _foreignKeysBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBtoBanner: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBtoBanner: TableInfo = TableInfo("bto_banner", _columnsBtoBanner,
            _foreignKeysBtoBanner, _indicesBtoBanner)
        // read takes the table's actual columns, foreign keys and indices from the open database.
        val _existingBtoBanner: TableInfo = read(db, "bto_banner")
        if (!_infoBtoBanner.equals(_existingBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "bto_banner(us.calrivo.bto.data.model.db.BtoBannerDbEntity).\n Expected:\n" +
              _infoBtoBanner + "\n Found:\n" + _existingBtoBanner)
        }
        val _columnsViewBtoBanner: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(6)
        _columnsViewBtoBanner.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("view_end_reason", TableInfo.Column("view_end_reason", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("showed_at", TableInfo.Column("showed_at", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsViewBtoBanner.put("duration_view_ms", TableInfo.Column("duration_view_ms", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysViewBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesViewBtoBanner: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoViewBtoBanner: TableInfo = TableInfo("view_bto_banner", _columnsViewBtoBanner,
            _foreignKeysViewBtoBanner, _indicesViewBtoBanner)
        val _existingViewBtoBanner: TableInfo = read(db, "view_bto_banner")
        if (!_infoViewBtoBanner.equals(_existingViewBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "view_bto_banner(us.calrivo.bto.data.model.db.ViewBtoBannerDbEntity).\n Expected:\n" +
              _infoViewBtoBanner + "\n Found:\n" + _existingViewBtoBanner)
        }
        val _columnsLastViewedBtoBanner: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // user_id at key position 1 is the only key column, matching PRIMARY KEY(`user_id`).
        _columnsLastViewedBtoBanner.put("user_id", TableInfo.Column("user_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLastViewedBtoBanner.put("banner_id", TableInfo.Column("banner_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastViewedBtoBanner.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLastViewedBtoBanner: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLastViewedBtoBanner: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLastViewedBtoBanner: TableInfo = TableInfo("last_viewed_bto_banner",
            _columnsLastViewedBtoBanner, _foreignKeysLastViewedBtoBanner,
            _indicesLastViewedBtoBanner)
        val _existingLastViewedBtoBanner: TableInfo = read(db, "last_viewed_bto_banner")
        if (!_infoLastViewedBtoBanner.equals(_existingLastViewedBtoBanner)) {
          return RoomOpenHelper.ValidationResult(false,
              "last_viewed_bto_banner(us.calrivo.bto.data.model.db.LastViewedBtoBannerDbEntity).\n Expected:\n" +
              _infoLastViewedBtoBanner + "\n Found:\n" + _existingLastViewedBtoBanner)
        }
        val _columnsRedirect: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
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
        val _foreignKeysRedirect: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesRedirect: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRedirect: TableInfo = TableInfo("redirect", _columnsRedirect, _foreignKeysRedirect,
            _indicesRedirect)
        val _existingRedirect: TableInfo = read(db, "redirect")
        if (!_infoRedirect.equals(_existingRedirect)) {
          return RoomOpenHelper.ValidationResult(false,
              "redirect(us.calrivo.redirect.data.model.db.RedirectDbEntity).\n Expected:\n" +
              _infoRedirect + "\n Found:\n" + _existingRedirect)
        }
        val _columnsCacheAssistant: HashMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(3)
        // type at position 1 is the whole key of cache_assistant.
        _columnsCacheAssistant.put("type", TableInfo.Column("type", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheAssistant.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheAssistant.put("fetched_at", TableInfo.Column("fetched_at", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCacheAssistant: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCacheAssistant: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCacheAssistant: TableInfo = TableInfo("cache_assistant", _columnsCacheAssistant,
            _foreignKeysCacheAssistant, _indicesCacheAssistant)
        val _existingCacheAssistant: TableInfo = read(db, "cache_assistant")
        if (!_infoCacheAssistant.equals(_existingCacheAssistant)) {
          return RoomOpenHelper.ValidationResult(false,
              "cache_assistant(us.calrivo.cache.data.CacheAssistantDbEntity).\n Expected:\n" +
              _infoCacheAssistant + "\n Found:\n" + _existingCacheAssistant)
        }
        // Reached only when all five tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0bf4010c96359df2e7d2378ef061c354", "72136dee5da30943455eeb87fa6b74e9")
    // A null config.name gives an in-memory database; otherwise the name is the database file that
    // the helper opens.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Tracks changes only to the five tables listed. Both maps are empty because the schema has no
   * FTS shadow tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>()
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "bto_banner", "view_bto_banner",
        "last_viewed_bto_banner", "redirect", "cache_assistant")
  }

  /**
   * Deletes every row from the five tables in one transaction, then checkpoints the WAL and
   * vacuums. assertNotMainThread makes a main-thread call throw unless main-thread queries are
   * allowed.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // No foreign keys are declared, so the order of the DELETE statements does not matter.
      _db.execSQL("DELETE FROM `bto_banner`")
      _db.execSQL("DELETE FROM `view_bto_banner`")
      _db.execSQL("DELETE FROM `last_viewed_bto_banner`")
      _db.execSQL("DELETE FROM `redirect`")
      _db.execSQL("DELETE FROM `cache_assistant`")
      super.setTransactionSuccessful()
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; an exception from any
      // DELETE rolls back all of them.
      super.endTransaction()
      // The checkpoint's result rows are not needed, so the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables is called
      // within a caller's open transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * No auto-migrations are declared, so both this list and the spec set below are empty.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps each of the five DAO interfaces to an empty list, stating that none of them needs a type
   * converter class.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(BannerWriteDao::class.java, emptyList())
    _typeConvertersMap.put(ViewBannerDao::class.java, emptyList())
    _typeConvertersMap.put(LastViewedDao::class.java, emptyList())
    _typeConvertersMap.put(RedirectDao::class.java, emptyList())
    _typeConvertersMap.put(CacheAssistantDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Each getter returns its lazy field's value, typed as the DAO interface.
   */
  override fun getBtoBannerDao(): BannerWriteDao = _btoBannerDao.value

  override fun getViewBtoBannerDao(): ViewBannerDao = _viewBtoBannerDao.value

  override fun getLastViewedBtoBannerDao(): LastViewedDao = _lastViewedBtoBannerDao.value

  override fun getRedirectDao(): RedirectDao = _redirectDao.value

  override fun getCacheAssistantDao(): CacheAssistantDao = _cacheAssistantDao.value
}
