/*
 * Turns off long press, text selection and the copy and paste menus of an EditText. It does this
 * by installing a callback that refuses to create any action mode, and it does nothing for a null
 * field.
 */
package com.ixriza.sdk.user.base.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class ViewUtil {

    /**
     * No text selection, copy or paste menu for the field (password fields).
     */
    public static void disableCopyAndPaste(EditText editText) {
        if (editText == null) {
            return;
        }
        // onCreateActionMode returns false, which cancels the action mode, so no selection or
        // paste menu appears.
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setCustomSelectionActionModeCallback(noMenu);
        // setCustomInsertionActionModeCallback, which covers the menu shown at the cursor, exists
        // only from API 23. On older devices only the selection menu is blocked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(noMenu);
        }
    }
}
