package com.albevel.expandhr.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.TestApp;
import com.albevel.expandhr.activities.leave.LeaveActivity;
import com.albevel.expandhr.activities.settings.SettingsActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.PersonnelLeave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import hrserver.HrServer;

/** The leave jobs: list, apply, view, delete, balance, and the older screens a leave push opens. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    static {
        // Retrofit posts its callbacks to the main looper only on Android's VM; tell it this is one.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private HrServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.signInAsha();
        // The leave types come down in Settings, as a user does before applying.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ibLeaveTypeSync).performClick();
        TestApp.waitFor(() -> "Data synced successfully.".equals(ShadowToast.getTextOfLatestToast()));
        settings.finish();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DBHelper db() {
        return new DBHelper(TestApp.context(), "CH01", "asha.rao");
    }

    /** A day relative to today, as a Calendar. */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String ymd(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(offset).getTime());
    }

    private static String shown(int offset) {
        return new SimpleDateFormat("dd-MM-yyyy, E", Locale.getDefault()).format(day(offset).getTime());
    }

    private static LeaveActivity openLeaves() throws Exception {
        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        TestApp.waitFor(() -> activity.findViewById(R.id.txt_msg).getVisibility() == View.VISIBLE
                || ((RecyclerView) activity.findViewById(R.id.recyclerLeaves)).getAdapter() != null);
        return activity;
    }

    private static List<String> rows(FragmentActivity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(text(row, R.id.txt_leave_type) + " | " + text(row, R.id.txt_leave_date) + " | "
                    + text(row, R.id.txt_leave_days) + " | " + text(row, R.id.txt_leave_status));
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pickDate(View field, int offset) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(offset);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dropdown and taps the item, as the user picks a leave type. */
    private static void chooseType(AutoCompleteTextView dropdown, String name) {
        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(dropdown, "mPopup")).getListView();
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            if (dropdown.getAdapter().getItem(i).toString().equals(name)) {
                list.performItemClick(dropdown.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no leave type " + name);
    }

    private static View openApplySheet(LeaveActivity activity) {
        activity.findViewById(R.id.fab_new_leave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("leave_bottom_sheet_dialog_fragment");
        return sheet.requireView();
    }

    @Test
    public void applyFromTheSheetShowsTheNewLeaveInTheList() throws Exception {
        LeaveActivity activity = openLeaves();
        assertEquals("No leave applications found.", text(activity.getWindow().getDecorView(), R.id.txt_msg));

        View sheet = openApplySheet(activity);
        chooseType(sheet.findViewById(R.id.ac_leave_type), "Earned Leave");
        pickDate(sheet.findViewById(R.id.et_leave_start_date), 3);
        pickDate(sheet.findViewById(R.id.et_leave_end_date), 4);
        ((TextView) sheet.findViewById(R.id.et_leave_comments)).setText("Family function");
        sheet.findViewById(R.id.btn_save).performClick();
        TestApp.waitFor(() -> !rows(activity, R.id.recyclerLeaves).isEmpty());
        assertEquals(List.of("Earned Leave (LV/0001) | " + shown(3) + " to " + shown(4) + " | 2 Days | Applied"),
                rows(activity, R.id.recyclerLeaves));
        PersonnelLeave stored = db().getLeavesSummery().get(0);
        assertEquals("LT03", stored.getLeaveTypeID());
        assertEquals("Family function", stored.getLeaveComments());
        assertEquals(ymd(3), stored.getLeaveStartDate());
    }
}
