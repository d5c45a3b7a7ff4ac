/*
 * Tests three dialog widgets on a plain activity: SimpleProgressHelper's spinner that cannot be
 * cancelled, PickerDialog listing adapter items between dividers and closing after a pick, and
 * TipDialog showing its title, message and only the buttons given. picked collects what the click
 * listeners pass; JUnit builds a new test instance for each method, so the list starts empty in
 * every test.
 */
package com.ixriza.sdk.base.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.component.widget.picker.BasePickerAdapter;
import com.ixriza.sdk.base.component.widget.picker.PickerDialog;
import com.ixriza.sdk.game.base.component.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> picked = new ArrayList<>();

    /**
     * The first child of the window's content frame is the root view the dialog set, which the
     * tests inspect.
     */
    private static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void progressDialogShowsASpinnerThatCannotBeCancelledUntilDismissed() {
        SimpleProgressHelper helper = new SimpleProgressHelper();
        helper.show(activity);
        Dialog dialog = helper.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(content(dialog) instanceof ProgressBar);
        // Not cancellable, so back presses and outside taps cannot close it; only dismiss does.
        assertFalse(shadowOf(dialog).isCancelable());
        helper.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickerListsItemsBetweenDividersAndAPickPassesTheItemAndCloses() {
        PickerDialog<String> picker = new PickerDialog<>(activity);
        picker.setAdapter(new BasePickerAdapter<String>(Arrays.asList("Facebook", "Twitter", "Instagram")) {
            @Override
            public View getItemView(int position, String data) {
                TextView item = new TextView(activity);
                item.setText(data);
                return item;
            }
        });
        picker.setOnItemClickListener((dialog, view, position, data) -> picked.add(data));
        picker.show();
        LinearLayout list = (LinearLayout) content(picker);
        // Three items with a divider between each pair give 5 children, items at 0, 2 and 4; index
        // 2 is the second item.
        assertEquals(5, list.getChildCount());
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("Twitter"), picked);
        // After a pick the listener has run and the dialog has closed itself.
        assertFalse(picker.isShowing());
    }

    @Test
    public void tipDialogShowsTitleMessageAndGivenButtonsAndAClickAnswersAndCloses() {
        TipDialog tip = new TipDialog.Builder(activity).setTitle("Overlay").setMessage("Allow drawing over apps?")
                .setPositiveButton("Allow", v -> picked.add("allow")).build();
        tip.show();
        assertEquals("Overlay", ((TextView) tip.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Allow drawing over apps?", ((TextView) tip.findViewById(R.id.message_tv)).getText().toString());
        // No negative button was given, so it is hidden with GONE.
        assertEquals(View.GONE, tip.findViewById(R.id.negative_btn).getVisibility());
        tip.findViewById(R.id.positive_btn).performClick();
        assertEquals(Arrays.asList("allow"), picked);
        // The positive click runs its listener and then dismisses the dialog.
        assertFalse(tip.isShowing());
    }
}
