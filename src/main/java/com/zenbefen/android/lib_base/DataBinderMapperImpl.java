package com.zenbefen.android.lib_base;

import androidx.databinding.DataBinderMapper;

/**
 * This module binds no layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
