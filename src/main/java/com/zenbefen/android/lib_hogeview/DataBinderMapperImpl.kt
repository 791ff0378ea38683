package com.zenbefen.android.lib_hogeview

import androidx.databinding.DataBinderMapper

/**
 * This module binds no layout.
 */
class DataBinderMapperImpl : DataBinderMapper()
