package com.zenbefen.android.lib_architecture.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import factory.PageFactory

/**
 * A page fragment that inflates its data-bound layout, owns its view model and sets the binding
 * variables, then runs initArguments, initView and afterInit. Its arguments carry the page sign
 * ("hmas_page_sign") and the custom params ("hmas_page_custom_parameter", a map); the page params
 * are all the arguments as JSON.
 */
abstract class BaseMvvmFragment<B : ViewDataBinding, VM : ViewModel> : Fragment(), PageFactory {

    lateinit var binding: B

    lateinit var viewModel: VM

    val pageSign: String?
        get() = arguments?.getString("hmas_page_sign")

    @Suppress("UNCHECKED_CAST")
    val customParams: Map<String, Any?>
        get() = arguments?.getSerializable("hmas_page_custom_parameter") as? Map<String, Any?> ?: emptyMap()

    val pageParams: String
        get() = Gson().toJson(arguments.toMap())

    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<VM>

    open fun getBindingVariables(): Map<Int, Any> = emptyMap()

    open fun initArguments() {}

    abstract fun initView()

    open fun afterInit() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        getBindingVariables().forEach { (id, value) -> binding.setVariable(id, value) }
        initArguments()
        initView()
        afterInit()
        return binding.root
    }
}
