/*
 * Exposes a Fragment's view binding as a delegated property, created lazily by the binding class's
 * static bind(View) on the current view. Each view lifecycle the fragment publishes gets this
 * observer. Its destroy clears the cached binding, so a recreated view is bound afresh.
 */
package com.app.adTranquilityPro.app.extensions.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FragmentViewBindingProperty<VB: ViewBinding>(
    private val fragment: Fragment,
    private val bindingClass: Class<VB>,
) : ReadOnlyProperty<Fragment, VB>, DefaultLifecycleObserver {

    private var binding: ViewBinding? = null


    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
            viewLifecycleOwner?.lifecycle?.addObserver(this)
        }

    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
        if (binding == null) {
            // Because of requireView, the first read must happen while the fragment has a view.
            binding = bindingClass.getMethod("bind", View::class.java)
                .invoke(null, thisRef.requireView()) as VB
        }
        return binding as VB
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
        binding = null
    }

}
