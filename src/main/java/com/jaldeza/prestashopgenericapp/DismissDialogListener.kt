package com.jaldeza.prestashopgenericapp

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Every button closes the dialog the same way, whatever action was clicked; nothing else happens.
 */
class DismissDialogListener : MaterialDialog.SingleButtonCallback {

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog     The dialog the button was clicked in.
     * @param which      The action of the clicked button.
     */
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

}
