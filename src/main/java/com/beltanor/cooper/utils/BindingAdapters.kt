package com.beltanor.cooper.utils

import android.content.ContextWrapper
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Keeps the view's visibility (View.VISIBLE, INVISIBLE or GONE) in step with the LiveData while the
 * view's activity lives; a null LiveData or value leaves it as it is. The screens bind without a
 * lifecycle owner, so the binding itself does not follow later values.
 */
@BindingAdapter("mutableVisibility")
fun setMutableVisibility(view: View, visibility: MutableLiveData<Int>?) {
    var context = view.context
    // Walks out through ContextWrapper layers, such as a theme wrapper, to the activity that owns
    // the lifecycle.
    while (context !is LifecycleOwner && context is ContextWrapper) context = context.baseContext
    val owner = context as? LifecycleOwner
    if (owner == null) {
        // Without an owner, only the current value is applied, once.
        visibility?.value?.let { view.visibility = it }
    } else {
        visibility?.observe(owner, Observer { value -> value?.let { view.visibility = it } })
    }
}
