/*
 * Implements AppDatabase on Room: it builds the SQLite open helper whose delegate creates, drops
 * and validates six tables at schema version 7, and creates each DAO lazily on first request. Room
 * calls createOpenHelper and createInvalidationTracker while initialising the database.
 * RoomOpenHelper then calls the delegate's onCreate for a new file, the migration hooks for an
 * older one, and onOpen on every open. The six table names and column definitions are repeated in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a change to one entity must be made in all of them.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao
import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao_Impl
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao_Impl
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao_Impl
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao_Impl
import com.app.adTranquilityPro.vpn.db.VpnLogDao
import com.app.adTranquilityPro.vpn.db.VpnLogDao_Impl
import com.app.adTranquilityPro.vpn.db.VpnStatsDao
import com.app.adTranquilityPro.vpn.db.VpnStatsDao_Impl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still yield a single DAO
   * bound to this database; the other five DAO fields follow the same rule.
   */
  private val _notificationsDao: Lazy<NotificationsDao> = lazy {
    NotificationsDao_Impl(this)
  }

  private val _vpnLogDao: Lazy<VpnLogDao> = lazy {
    VpnLogDao_Impl(this)
  }

  private val _analyticsEventDao: Lazy<AnalyticsEventDao> = lazy {
    AnalyticsEventDao_Impl(this)
  }

  private val _vpnStatsDao: Lazy<VpnStatsDao> = lazy {
    VpnStatsDao_Impl(this)
  }

  private val _filterWordDao: Lazy<FilterWordDao> = lazy {
    FilterWordDao_Impl(this)
  }

  private val _whitelistWebsiteDao: Lazy<WhitelistWebsiteDao> = lazy {
    WhitelistWebsiteDao_Impl(this)
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper and hands it to the configured helper factory;
   * Room calls this while initialising the database, before any query runs.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The first string after the delegate must equal the identity value that createAllTables
    // stores in room_master_table; RoomOpenHelper compares the two on open and rejects a file
    // whose stored value differs.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(7) {
      // Runs when the file has no schema yet, or after dropAllTables in a destructive migration.
      // AUTOINCREMENT on the integer ids means SQLite never reuses a deleted row's id, while
      // analytics_event takes its TEXT id from the caller.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `title` TEXT, `message` TEXT, `postedTimeMillis` INTEGER NOT NULL, `systemTimeMillis` INTEGER NOT NULL, `fullInfoJson` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `vpn_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `systemTimeMillis` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `vpn_stats` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inBytes` INTEGER NOT NULL, `outBytes` INTEGER NOT NULL, `connectedTimestamp` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `analytics_event` (`id` TEXT NOT NULL, `eventTime` INTEGER NOT NULL, `eventName` TEXT NOT NULL, `eventPayload` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `filter_words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `whitelist_websites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
        // Holds a single row with the schema identity string, which later opens read back for the
        // identity check set up in createOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '753bb8d7f24e47887a9f3ca519d573a8')")
      }

      // Used on destructive migration: all six tables and their data go, then every registered
      // callback gets onDestructiveMigration; room_master_table is kept and overwritten when the
      // tables are created again.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `NotificationsTable`")
        db.execSQL("DROP TABLE IF EXISTS `vpn_log`")
        db.execSQL("DROP TABLE IF EXISTS `vpn_stats`")
        db.execSQL("DROP TABLE IF EXISTS `analytics_event`")
        db.execSQL("DROP TABLE IF EXISTS `filter_words`")
        db.execSQL("DROP TABLE IF EXISTS `whitelist_websites`")
        // mCallbacks is null when the builder registered no callbacks, and in that case each
        // notifier loop is skipped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      // Called after createAllTables on a brand-new file, so callbacks can seed rows into tables
      // that already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      // The order matters here. mDatabase is set before the invalidation tracker is initialised on
      // this connection, and both happen before the callbacks' onOpen, so any query a callback
      // runs meets a ready database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i: Int in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      // Drops FTS sync triggers before migrations run; none of these six tables is an FTS table,
      // so this class creates none of its own.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // RoomOpenHelper calls this after migrating to compare each table's expected shape with what
      // TableInfo.read finds in the file. It stops at the first mismatch with a false result whose
      // message shows both shapes, and the open then fails. For example, a migration that left
      // vpn_log.message nullable would differ on notNull and return false for vpn_log, without
      // checking vpn_stats or any later table.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Capacity 7 matches the seven columns. Each TableInfo.Column takes the name, the SQLite
        // type, NOT NULL, the primary-key position (1 for the first key column, 0 for none) and
        // the default value.
        val _columnsNotificationsTable: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsNotificationsTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("packageName", TableInfo.Column("packageName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("message", TableInfo.Column("message", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("postedTimeMillis", TableInfo.Column("postedTimeMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("systemTimeMillis", TableInfo.Column("systemTimeMillis",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationsTable.put("fullInfoJson", TableInfo.Column("fullInfoJson", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Expected foreign keys and indices are empty for every table here.
        val _foreignKeysNotificationsTable: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesNotificationsTable: HashSet<TableInfo.Index> = HashSet(0)
        val _infoNotificationsTable: TableInfo = TableInfo("NotificationsTable",
            _columnsNotificationsTable, _foreignKeysNotificationsTable, _indicesNotificationsTable)
        val _existingNotificationsTable: TableInfo = TableInfo.read(db, "NotificationsTable")
        if (!_infoNotificationsTable.equals(_existingNotificationsTable)) {
          // trimMargin strips the leading pipes, so the message reads as table(entity class),
          // followed by the Expected and Found TableInfo dumps.
          return RoomOpenHelper.ValidationResult(false, """
              |NotificationsTable(com.app.adTranquilityPro.notificationblocker.db.NotificationEntity).
              | Expected:
              |""".trimMargin() + _infoNotificationsTable + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationsTable)
        }
        // Unlike in NotificationsTable, message here is NOT NULL, so a nullable column left by a
        // migration fails this check.
        val _columnsVpnLog: HashMap<String, TableInfo.Column> = HashMap(3)
        _columnsVpnLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnLog.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnLog.put("systemTimeMillis", TableInfo.Column("systemTimeMillis", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVpnLog: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVpnLog: HashSet<TableInfo.Index> = HashSet(0)
        val _infoVpnLog: TableInfo = TableInfo("vpn_log", _columnsVpnLog, _foreignKeysVpnLog,
            _indicesVpnLog)
        val _existingVpnLog: TableInfo = TableInfo.read(db, "vpn_log")
        if (!_infoVpnLog.equals(_existingVpnLog)) {
          return RoomOpenHelper.ValidationResult(false, """
              |vpn_log(com.app.adTranquilityPro.vpn.db.VpnLogEntity).
              | Expected:
              |""".trimMargin() + _infoVpnLog + """
              |
              | Found:
              |""".trimMargin() + _existingVpnLog)
        }
        val _columnsVpnStats: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsVpnStats.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnStats.put("inBytes", TableInfo.Column("inBytes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnStats.put("outBytes", TableInfo.Column("outBytes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVpnStats.put("connectedTimestamp", TableInfo.Column("connectedTimestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVpnStats: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVpnStats: HashSet<TableInfo.Index> = HashSet(0)
        val _infoVpnStats: TableInfo = TableInfo("vpn_stats", _columnsVpnStats, _foreignKeysVpnStats,
            _indicesVpnStats)
        val _existingVpnStats: TableInfo = TableInfo.read(db, "vpn_stats")
        if (!_infoVpnStats.equals(_existingVpnStats)) {
          return RoomOpenHelper.ValidationResult(false, """
              |vpn_stats(com.app.adTranquilityPro.vpn.db.VpnStatsEntity).
              | Expected:
              |""".trimMargin() + _infoVpnStats + """
              |
              | Found:
              |""".trimMargin() + _existingVpnStats)
        }
        // The primary key is the TEXT id at position 1, with no autoincrement, so rows are keyed
        // by whatever id the inserting code supplies; only eventPayload may be null.
        val _columnsAnalyticsEvent: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsAnalyticsEvent.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("eventTime", TableInfo.Column("eventTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("eventName", TableInfo.Column("eventName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvent.put("eventPayload", TableInfo.Column("eventPayload", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnalyticsEvent: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesAnalyticsEvent: HashSet<TableInfo.Index> = HashSet(0)
        val _infoAnalyticsEvent: TableInfo = TableInfo("analytics_event", _columnsAnalyticsEvent,
            _foreignKeysAnalyticsEvent, _indicesAnalyticsEvent)
        val _existingAnalyticsEvent: TableInfo = TableInfo.read(db, "analytics_event")
        if (!_infoAnalyticsEvent.equals(_existingAnalyticsEvent)) {
          return RoomOpenHelper.ValidationResult(false, """
              |analytics_event(com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity).
              | Expected:
              |""".trimMargin() + _infoAnalyticsEvent + """
              |
              | Found:
              |""".trimMargin() + _existingAnalyticsEvent)
        }
        // filter_words and whitelist_websites have the same two-column shape: an autoincrement id
        // and a NOT NULL name.
        val _columnsFilterWords: HashMap<String, TableInfo.Column> = HashMap(2)
        _columnsFilterWords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFilterWords.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFilterWords: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFilterWords: HashSet<TableInfo.Index> = HashSet(0)
        val _infoFilterWords: TableInfo = TableInfo("filter_words", _columnsFilterWords,
            _foreignKeysFilterWords, _indicesFilterWords)
        val _existingFilterWords: TableInfo = TableInfo.read(db, "filter_words")
        if (!_infoFilterWords.equals(_existingFilterWords)) {
          return RoomOpenHelper.ValidationResult(false, """
              |filter_words(com.app.adTranquilityPro.settingsmain.db.FilterWordEntity).
              | Expected:
              |""".trimMargin() + _infoFilterWords + """
              |
              | Found:
              |""".trimMargin() + _existingFilterWords)
        }
        val _columnsWhitelistWebsites: HashMap<String, TableInfo.Column> = HashMap(2)
        _columnsWhitelistWebsites.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWhitelistWebsites.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWhitelistWebsites: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesWhitelistWebsites: HashSet<TableInfo.Index> = HashSet(0)
        val _infoWhitelistWebsites: TableInfo = TableInfo("whitelist_websites",
            _columnsWhitelistWebsites, _foreignKeysWhitelistWebsites, _indicesWhitelistWebsites)
        val _existingWhitelistWebsites: TableInfo = TableInfo.read(db, "whitelist_websites")
        if (!_infoWhitelistWebsites.equals(_existingWhitelistWebsites)) {
          return RoomOpenHelper.ValidationResult(false, """
              |whitelist_websites(com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity).
              | Expected:
              |""".trimMargin() + _infoWhitelistWebsites + """
              |
              | Found:
              |""".trimMargin() + _existingWhitelistWebsites)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "753bb8d7f24e47887a9f3ca519d573a8", "56c60c561b484dc241648834ba96a388")
    // config.name becomes the SQLite file name; a null name from an in-memory builder gives an
    // in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.Companion.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Observers of these six tables are notified of writes made through this database; the empty
   * maps mean there are no FTS shadow tables and no views to translate.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "NotificationsTable", "vpn_log",
        "vpn_stats", "analytics_event", "filter_words", "whitelist_websites")
  }

  /**
   * Deletes every row from the six tables inside one transaction, so a failure part way rolls all
   * of them back; the tables and schema remain. assertNotMainThread throws on the main thread
   * unless the builder allowed main-thread queries.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      for (_table in arrayOf("NotificationsTable", "vpn_log", "vpn_stats", "analytics_event",
          "filter_words", "whitelist_websites")) {
        // DELETE does not reset AUTOINCREMENT counters in sqlite_sequence: if filter_words once
        // reached id 40, the next insert after clearing gets 41.
        _db.execSQL("DELETE FROM `$_table`")
      }
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // These steps run in finally, even after a failed delete. The FULL checkpoint moves
      // write-ahead-log pages into the main file, and VACUUM is skipped while an outer transaction
      // is still open because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs; Room checks these
   * against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(NotificationsDao::class.java, NotificationsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VpnLogDao::class.java, VpnLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AnalyticsEventDao::class.java, AnalyticsEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VpnStatsDao::class.java, VpnStatsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FilterWordDao::class.java, FilterWordDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WhitelistWebsiteDao::class.java,
        WhitelistWebsiteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migration specs or auto-migrations, matching the empty autoMigrations list
   * on AppDatabase.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun
      getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the one lazily created instance, so repeated calls share a DAO.
   */
  public override fun notificationsDao(): NotificationsDao = _notificationsDao.value

  public override fun vpnLogDao(): VpnLogDao = _vpnLogDao.value

  public override fun analyticsEventDao(): AnalyticsEventDao = _analyticsEventDao.value

  public override fun vpnStatsDao(): VpnStatsDao = _vpnStatsDao.value

  public override fun filterWordDao(): FilterWordDao = _filterWordDao.value

  public override fun whitelistWebsiteDao(): WhitelistWebsiteDao = _whitelistWebsiteDao.value
}
