package com.beltanor.cooper.utils

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

/**
 * Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE) from the LiveData's current value;
 * a null LiveData or value leaves it as it is.
 */
@BindingAdapter("mutableVisibility")
fun setMutableVisibility(view: View, visibility: MutableLiveData<Int>?) {
    visibility?.value?.let { view.visibility = it }
}
