package com.zenbefen.android.lib_router;

import androidx.databinding.DataBinderMapper;

/**
 * This module binds no layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
