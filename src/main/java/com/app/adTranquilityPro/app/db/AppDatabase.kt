/*
 * Declares the app's Room database at schema version 7 over six entity tables, with one abstract
 * DAO accessor per table that AppDatabase_Impl implements. Schema export is on and no automatic
 * migrations are listed, so moving past version 7 needs explicit migrations or a destructive
 * fallback on the builder.
 */
package com.app.adTranquilityPro.app.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao
import com.app.adTranquilityPro.analytics.db.AnalyticsEventEntity
import com.app.adTranquilityPro.notificationblocker.db.NotificationEntity
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.db.FilterWordEntity
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import com.app.adTranquilityPro.vpn.db.VpnLogDao
import com.app.adTranquilityPro.vpn.db.VpnLogEntity
import com.app.adTranquilityPro.vpn.db.VpnStatsDao
import com.app.adTranquilityPro.vpn.db.VpnStatsEntity

/**
 * Please Implement new Entity's Daos
 */
@Database(
  entities = [
      NotificationEntity::class,
      VpnLogEntity::class,
      VpnStatsEntity ::class,
      AnalyticsEventEntity::class,
      FilterWordEntity :: class,
      WhitelistWebsiteEntity :: class,
  ],
  version = 7,
  autoMigrations = [],
  exportSchema = true
)
@TypeConverters
abstract class AppDatabase : RoomDatabase() {
  /**
   * Each accessor returns the DAO for one of the six tables, and callers reach table data only
   * through these.
   */
  abstract fun notificationsDao(): NotificationsDao
  abstract fun vpnLogDao(): VpnLogDao
  abstract fun analyticsEventDao(): AnalyticsEventDao
  abstract fun vpnStatsDao(): VpnStatsDao
  abstract fun filterWordDao(): FilterWordDao
  abstract fun whitelistWebsiteDao(): WhitelistWebsiteDao
}
