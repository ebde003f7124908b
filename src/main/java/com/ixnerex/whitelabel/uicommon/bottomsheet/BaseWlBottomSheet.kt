/*
 * Holds the view binding only while the view exists. onCreateView creates it, onViewCreated sets
 * up the views through innerInitView, and onDestroyView releases it. Subclasses must therefore
 * touch the binding only between those two callbacks.
 */
package com.ixnerex.whitelabel.uicommon.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet drawn from a view binding: subclasses give the binding and set up its views in
 * [innerInitView].
 */
abstract class BaseWlBottomSheet<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because the backing field is
     * null then.
     */
    protected val binding: VB
        get() = _binding!!

    abstract fun getViewBinding(): VB

    abstract fun innerInitView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        innerInitView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
