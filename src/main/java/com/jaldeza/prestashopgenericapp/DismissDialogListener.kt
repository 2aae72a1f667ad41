package com.jaldeza.prestashopgenericapp

import d.a.a.b_2
import d.a.a.f_2

/**
 * Every button closes the dialog the same way, whatever action was clicked; nothing else happens.
 */
class DismissDialogListener : f_2.m {

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog     The dialog the button was clicked in.
     * @param which      The action of the clicked button.
     */
    override fun a(dialog: f_2, which: b_2) {
        dialog.dismiss()
    }

}
