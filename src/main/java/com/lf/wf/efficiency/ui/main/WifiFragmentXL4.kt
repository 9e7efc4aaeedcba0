package com.lf.wf.efficiency.ui.main

/**
 * Holds the fragment for WifiFragmentXL4_1.
 */
class WifiFragmentXL4(val fragment: WifiFragmentXL)
