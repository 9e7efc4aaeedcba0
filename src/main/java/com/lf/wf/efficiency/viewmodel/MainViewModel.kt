package com.lf.wf.efficiency.viewmodel

import androidx.lifecycle.ViewModel
import app.network.repo.MainRepository

class MainViewModel(private val repository: MainRepository) : ViewModel()
