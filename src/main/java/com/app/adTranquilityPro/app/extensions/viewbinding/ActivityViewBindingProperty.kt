/*
 * Exposes an Activity's view binding as a delegated property. It inflates the binding by
 * reflection and sets its root as the content view when the lifecycle reports create, then drops
 * it on destroy. It registers itself as a lifecycle observer when constructed, so it must exist
 * before the activity reaches create.
 */
package com.app.adTranquilityPro.app.extensions.viewbinding

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ActivityViewBindingProperty<T : ViewBinding> (
    private val activity: AppCompatActivity,
    bindingClass: Class<T>,
) : ReadOnlyProperty<Activity, T>, DefaultLifecycleObserver {

    private var binding: ViewBinding? = null

    private val bindingClass: Class<*> = bindingClass

    private fun inflateBinding(): ViewBinding {
        if (binding == null) {
            // Calls the binding class's static inflate(LayoutInflater) by reflection and caches
            // the result, so getValue and onCreate share one instance.
            binding =
                bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(
                    null,
                    activity.layoutInflater
                ) as T
        }
        return binding ?: throw IllegalStateException("Use viewBinding between onCreate and onDestroy")
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun getValue(thisRef: Activity, property: KProperty<*>): T = inflateBinding() as T

    override fun onCreate(owner: LifecycleOwner){
         activity.setContentView(inflateBinding().root)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        activity.lifecycle.removeObserver(this)
        binding = null
    }

}
