/*
 * Closes the supplied dialog when clicked, then stores the current time as an epoch-milliseconds
 * string through AppPreferences, using the activity's context.
 */
package com.jaldeza.prestashopgenericapp

import android.app.Dialog
import android.view.View
import com.jaldeza.prestashopgenericapp.classes.AppPreferences

class TimestampClickListener(private val dialog: Dialog, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        AppPreferences.setSpinWinDisplayTime(activity.context, System.currentTimeMillis().toString())
    }

}
