package com.lf.wf.efficiency.viewmodel

import androidx.lifecycle.ViewModel
import app.network.repo.ClickHandler

class MainViewModel(private val repository: ClickHandler) : ViewModel()
