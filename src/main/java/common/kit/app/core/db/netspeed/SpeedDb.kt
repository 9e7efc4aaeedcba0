/*
 * Stores and reads speed test results in one SQLite table. Each public call goes through open,
 * which builds a fresh helper on the application context, hands the writable database to a block
 * and closes the helper afterwards, so no connection outlives a call. insert maps a NetSpeedBean
 * to columns, getAll maps rows back in reverse insertion order, and clear empties the table.
 */
package common.kit.app.core.db.netspeed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lf.wf.efficiency.app.XLMyApplication

/**
 * The speed test results table.
 */
object SpeedDb {
    private const val TABLE = "net_speed"

    fun insert(bean: NetSpeedBean) {
        val values = ContentValues()
        values.put("wifi_name", bean.wifiName)
        values.put("up_speed", bean.upSpeed)
        values.put("down_speed", bean.downSpeed)
        values.put("nds", bean.nds)
        values.put("network_type", bean.networkType)
        values.put("device_model", bean.deviceModel)
        values.put("create_time", bean.createTime)
        // Null bean fields are stored as SQL NULL, and the row id that insert returns is dropped.
        open { it.insert(TABLE, null, values) }
    }

    /**
     * Every stored result, newest first.
     */
    fun getAll(): List<NetSpeedBean> {
        // _id is AUTOINCREMENT, so descending _id puts the last inserted row first; an empty table
        // yields an empty list.
        return open { db ->
            db.query(TABLE, null, null, null, null, null, "_id DESC").use { cursor ->
                val list = ArrayList<NetSpeedBean>()
                while (cursor.moveToNext()) {
                    val bean = NetSpeedBean()
                    bean.wifiName = cursor.getString(cursor.getColumnIndexOrThrow("wifi_name"))
                    bean.upSpeed = cursor.getString(cursor.getColumnIndexOrThrow("up_speed"))
                    bean.downSpeed = cursor.getString(cursor.getColumnIndexOrThrow("down_speed"))
                    bean.nds = cursor.getString(cursor.getColumnIndexOrThrow("nds"))
                    bean.networkType = cursor.getString(cursor.getColumnIndexOrThrow("network_type"))
                    bean.deviceModel = cursor.getString(cursor.getColumnIndexOrThrow("device_model"))
                    bean.createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"))
                    list.add(bean)
                }
                // The list is built before use closes the cursor and open closes the helper, so
                // callers never hold either.
                list
            }
        }
    }

    fun clear() {
        open { it.delete(TABLE, null, null) }
    }

    /**
     * The helper is closed in finally even when the block throws, so the block must finish all
     * reading before it returns.
     */
    private fun <T> open(block: (SQLiteDatabase) -> T): T {
        val helper = Helper(XLMyApplication.getContext())
        try {
            return block(helper.writableDatabase)
        } finally {
            helper.close()
        }
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "net_speed.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, wifi_name TEXT, up_speed TEXT, " +
                    "down_speed TEXT, nds TEXT, network_type TEXT, device_model TEXT, create_time TEXT)"
            )
        }

        /**
         * Any version change drops the table, losing every stored result, and then recreates it
         * empty.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL("DROP TABLE IF EXISTS $TABLE")
            onCreate(db)
        }
    }
}
