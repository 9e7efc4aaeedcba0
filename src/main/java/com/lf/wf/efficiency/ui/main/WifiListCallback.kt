/*
 * Turns WifiFragmentCallback events into view and adapter updates on the given WifiFragmentXL. A
 * state change toggles the enabled UI, then either posts a list refresh or shows the no-Wi-Fi
 * layout. A loaded list either shows the empty layout or splits the networks into saved and nearby
 * adapters. Before using requireView, each view step checks fragment.view, so a callback that
 * arrives without a view returns early instead of throwing.
 */
package com.lf.wf.efficiency.ui.main

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lf.wf.efficiency.R
import com.lf.wf.efficiency.wificore.WifiInfo
import app.toolkit.base.common.callback.WifiFragmentCallback

class WifiListCallback(val fragment: WifiFragmentXL) :
    WifiFragmentCallback {
    override fun onRefreshRequested() {
      fragment.registerWifiReceiverIfNeeded()
    }

    override fun showNoLocationView() {
      fragment.setNoWifiVisible(false)
      // setNoWifiVisible has already run, but if the view or ll_wifi_list is missing the method
      // stops here.
      fragment.view?.findViewById<LinearLayout>(R.id.ll_wifi_list) ?: return
      fragment.requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca)
        .setVisibility(View.VISIBLE)
      fragment.requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
        fragment.requestLocationPermission()
      }
    }

    override fun onWifiStateChanged(wifiEnabled: Boolean) {
      fragment.setWifiEnabledUi(wifiEnabled)
      if (wifiEnabled) {
        fragment.postRefreshWifiList()
      } else {
        fragment.showNoWifiLayout()
      }
    }

    override fun onWifiListLoaded(list: List<WifiInfo>?) {
      // A null list and an empty list both show only the empty layout.
      if (list.isNullOrEmpty()) {
        //无数据
        fragment.view?.findViewById<LinearLayout>(R.id.ll_list_1) ?: return
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_1).setVisibility(View.GONE)
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_2).setVisibility(View.GONE)
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_empty)
          .setVisibility(View.VISIBLE)
      } else {
        //有数据
        fragment.showConnected(list[0])
        // showConnected(list[0]) above still runs when this guard returns.
        fragment.view?.findViewById<LinearLayout>(R.id.ll_list_1) ?: return
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_1).setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_2).setVisibility(View.VISIBLE)
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_list_empty)
          .setVisibility(View.GONE)


        //切割预连接Wifi名单
        val savedSsids = fragment.loadSavedSsids()
        val savedList = mutableListOf<WifiInfo>()
        val nearbyList = mutableListOf<WifiInfo>()
        var targetStr: String? = null
        // Scanned networks whose ssid is in loadSavedSsids() go to savedList and the rest go to
        // nearbyList. Order and duplicates are kept.
        for (wifi in list) {
          // The match is an exact ssid match. Example: saved [A] and scanned [A, B, A] give
          // savedList [A, A] and nearbyList [B].
          targetStr = savedSsids.find { it == wifi.ssid }
          if (targetStr == null) {
            nearbyList.add(wifi)
          } else {
            savedList.add(wifi)
          }
        }

        //Saved_WL
        fragment.savedWifiAdapter!!.setNewData(savedList)
        // Both adapters are dereferenced with !!, so either one being null throws here.
        fragment.savedWifiAdapter!!.notifyDataSetChanged()

        //Available
        fragment.nearbyWifiAdapter!!.setNewData(nearbyList)
        fragment.nearbyWifiAdapter!!.notifyDataSetChanged()

        //当前连接wifi名字
        fragment.view?.findViewById<TextView>(R.id.tv_wifi_name) ?: return
        // The label shows the ssid of the first connected entry, or null text if none is
        // connected; list[0] is not assumed to be the connected one. If tv_wifi_name was missing,
        // saving the list and connecting to list[0] below are skipped.
        fragment.requireView().findViewById<TextView>(R.id.tv_wifi_name).text =
          list.find { it.isConnected == true }?.ssid

        //列表存储
        fragment.saveWifiList(list)

        //主页首位连接
        list[0].connect()
      }

    }


  }
