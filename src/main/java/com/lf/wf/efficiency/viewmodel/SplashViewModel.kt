package com.lf.wf.efficiency.viewmodel

import androidx.lifecycle.ViewModel
import app.network.repo.SplashRepository

class SplashViewModel(private val repository: SplashRepository) : ViewModel()
