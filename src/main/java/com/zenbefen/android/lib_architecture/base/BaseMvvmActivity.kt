/*
 * Gives an activity a data-bound content view and a view model before its subclass's initView
 * runs. onCreate may hide the action bar, then inflates the layout, makes it the content view and
 * gets the view model. It then lets ARouter inject the route params into fields.
 */
package com.zenbefen.android.lib_architecture.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * An activity that shows its data-bound layout and owns its view model. Route params are the
 * intent's extras; the page sign is the "hmas_page_sign" extra.
 */
abstract class BaseMvvmActivity<B : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {

    lateinit var binding: B

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<VM>

    open fun isToolbarEnabled(): Boolean = true

    abstract fun initView()

    fun getPageSign(): String? = intent.getStringExtra("hmas_page_sign")

    fun getRouteParams(): Map<String, Any?> = intent.extras.toMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isToolbarEnabled()) {
            supportActionBar?.hide()
        }
        // The layout is inflated without a parent and then set as the content view. lifecycleOwner
        // makes LiveData in the bindings follow this activity.
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        ARouter.getInstance().inject(this)
        initView()
    }
}

/**
 * A null Bundle gives an empty map; otherwise each key maps to its value, nulls included.
 */
internal fun Bundle?.toMap(): Map<String, Any?> =
    this?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } } ?: emptyMap()
