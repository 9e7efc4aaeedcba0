/*
 * Lists all saved speed test records and lets the user clear them. initView sets up the bars, the
 * back button, the delete button and a vertical RecyclerView backed by NetSpeedHistoryAdapter,
 * then calls updateList. updateList reads every record from SpeedDb, shows or hides the delete
 * icon and hands the list to the adapter. Deleting ends in SpeedDb.clear followed by updateList,
 * so the icon and the list both follow the emptied store.
 */
package com.lf.wf.efficiency.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.ui.base.XLBaseActivity
import com.app.common.core.util.ClickUtils
import com.app.common.core.util.TopBarHelper
import common.kit.app.core.db.netspeed.SpeedDb
import app.core.shared.shared.data.speed.DeleteConfirmDialog
import com.lf.wf.efficiency.ext.loadFull
import com.lf.wf.efficiency.ext.loadGGNative

class NetSpeedHistoryActivity : XLBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_netspeed_history

    /**
     * This is null until initView builds it, so a refresh that runs before then only toggles the
     * icon.
     */
    var adapter: NetSpeedHistoryAdapter? = null

    fun updateList() {
        val list = SpeedDb.getAll()
        // A null list and an empty one both hide the delete icon, because there is nothing to
        // clear.
        if (list.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
        }
        // Because of the empty view set in initView, an empty list shows layout_empty instead of
        // rows.
        adapter?.setList(list)
    }

    override fun initFragment() {
        loadGGNative(findViewById<FrameLayout>(R.id.fl_container))
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mainTop = findViewById<LinearLayout>(R.id.rl_main_top)
        TopBarHelper.bindTo(this, mainTop)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickUtils.setOnClick(
            findViewById<ImageView>(R.id.iv_delete),
            object : ClickUtils.ConfirmListener {
                override fun onConfirm() {
                    // Records are cleared only after three steps in turn: the guarded tap, the
                    // ad gate loadFull and then the dialog's own confirm.
                    loadFull {
                        val dialog = DeleteConfirmDialog(this@NetSpeedHistoryActivity)
                        dialog.setListener(object : DeleteConfirmDialog.ResultListener {
                            override fun onConfirm() {
                                // Clear all saved results and refresh the list
                                SpeedDb.clear()
                                // Reading the store again after clear hides the delete icon and
                                // brings up the empty view.
                                updateList()
                            }
                        })
                        dialog.show()
                    }
                }
            })
        adapter = NetSpeedHistoryAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // adapter is assigned two lines above, so the !! cannot fail here.
        adapter!!.setEmptyView(R.layout.layout_empty)
        // This must run after the adapter is created and attached, or the safe call in updateList
        // would drop the first load.
        updateList()
    }

}
