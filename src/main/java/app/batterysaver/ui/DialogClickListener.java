/*
 * Dismisses the dialog on any button press; the constructor accepts a settings fragment but stores
 * nothing.
 */
package app.batterysaver.ui;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(BoostSettingsFragment boostSettingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();

    }

}
