/*
 * Home screen shown after login. It reads the stored user, API base URL and channel from local
 * storage and opens a database helper for that user. From that database it fills a month-to-date
 * dashboard and turns on drawer menu items. Users reach feature activities through the drawer, the
 * card grid or the toolbar notification action. On start it sends the user to settings when leave
 * or claim master sync dates are missing, and it runs a flexible in-app update check whose install
 * progress comes back through onStateUpdate.
 */
package com.albevel.expandhr.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.leave.LeaveActivity;
import com.albevel.expandhr.activities.login.UserLoginActivity;
import com.albevel.expandhr.activities.outofoffice.OutOfOfficeActivity;
import com.albevel.expandhr.activities.settings.SettingsActivity;
import com.albevel.expandhr.activities.uservisit.UserVisitActivity;
import com.albevel.expandhr.adapter.home.CardMenuAdapter;
import com.albevel.expandhr.adapter.home.DashBoardAdapter;
import com.albevel.expandhr.advanceapplication.AdvanceApplicationListing;
import com.albevel.expandhr.attendance.AttendanceDetailsActivity;
import com.albevel.expandhr.claim.ClaimListing;
import com.albevel.expandhr.common.Constants.MenuOptionIndex;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.helper.apihelper.ApiHelper;
import com.albevel.expandhr.listener.RetrofitListener;
import com.albevel.expandhr.listener.home.OnCardMenuLickListener;
import com.albevel.expandhr.model.home.CardMenu;
import com.albevel.expandhr.model.home.DashBoard;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.menuoptions.MenuOptions;
import com.albevel.expandhr.model.syncstatus.SyncStatus;
import com.albevel.expandhr.notification.NotificationActivity;
import com.albevel.expandhr.payslip.PaySlipActivity;
import com.albevel.expandhr.utility.Library;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The same instance is the drawer listener, the install-state listener and the card click
 * listener, so navigation picks, update progress and grid taps all arrive here.
 */
public class UserHomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        InstallStateUpdatedListener, OnCardMenuLickListener {
    /**
     * Log tag for install-state and update-check messages.
     */
    private final static String TAG = "UserHomeActivity";
    /**
     * Created first in onCreate and read for the API URL, channel details, user and sync status;
     * it is cleared on logout.
     */
    private LocalStorage localStorage;
    /**
     * Database helper opened with the logged-in user's channel ID and user name; it supplies the
     * dashboard counts and the enabled menu options.
     */
    private DBHelper mDBHelper = null;
    /**
     * Used only by logoutApiCall for the server logout request.
     */
    private ApiHelper mApiHelper = null;
    private User user;
    private String mApiUrl;
    /**
     * Enabled menu options loaded from the database in setMenuOptions.
     */
    private ArrayList<MenuOptions> menuOptions;
    /**
     * Request code passed to startUpdateFlowForResult when the flexible update flow starts.
     */
    private static final int RC_APP_UPDATE = 11;
    /**
     * Stays null until checkUpdate runs, which is why onDestroy, onStateUpdate and the snackbar
     * action check it first.
     */
    private AppUpdateManager mAppUpdateManager;

    private RecyclerView rvDashboard;
    private TextView tvUserName, tvContactNo;

    /**
     * Shown only while the logout API request is running.
     */
    private ProgressBar pb1; // for show progressbar
    private GridView gridViewOption;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);

        // for intilaize the localstorage
        localStorage = new LocalStorage(UserHomeActivity.this);
        // Local storage has to exist before anything else here, because the API URL, the channel
        // details and the user are all read from it.
        mApiUrl = localStorage.getApiBaseUrl();

        String[] channelDetails = localStorage.getChannelDetails();
        // Element 1 of the stored channel details becomes the toolbar subtitle; the array needs at
        // least two entries or this line throws.
        String channelName = channelDetails[1];

        // for get user login details from localstorage
        user = localStorage.getUserDetails();

        // for intilaize the DBHelper and Apihelper
        mDBHelper = new DBHelper(UserHomeActivity.this, user.getChannelID(), user.getUserName());
        // ApiHelper receives the same DBHelper, user and base URL, so both helpers act for the
        // same stored user.
        mApiHelper = new ApiHelper(UserHomeActivity.this, mDBHelper, user, mApiUrl);

        // Views are looked up before the loaders below run, because loadDashBoardData writes into
        // rvDashboard and loadCardMenu writes into gridViewOption.
        initViews();
        initRecyclerViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Home");
            toolbar.setSubtitle(channelName);
            // Setting the toolbar as the action bar is what lets onCreateOptionsMenu put the
            // notification action on it.
            setSupportActionBar(toolbar);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the drawer icon match whether the drawer is currently open or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // for set header layout of navgation drawer
        View headerView = navigationView.getHeaderView(0);
        // The first header view of the drawer shows the stored user's contact name and phone
        // number.
        tvUserName = headerView.findViewById(R.id.tvUserName);
        tvContactNo = headerView.findViewById(R.id.tvContactNo);
        tvUserName.setText(user.getContactName());
        tvContactNo.setText(user.getPhoneTelNo());
        // Needs mDBHelper, which is built above.
        setMenuOptions();

        // for call function of load dashboard data
        loadDashBoardData();
        // Runs after the dashboard is built; if a sync is pending, its dialog sends the user to
        // settings and finishes this screen.
        showSyncPrompt();
        loadCardMenu();
        // Registers this activity for install updates; the registration is removed in onDestroy,
        // or earlier once an update is installed.
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // The update manager outlives this screen, so the listener registered in checkUpdate is
        // removed with it.
        if (mAppUpdateManager != null) {
            mAppUpdateManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Receives install progress from the manager registered in checkUpdate. A finished download
     * prompts the user to install, and an installed update drops the listener. Every other status
     * is only logged.
     */
    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (mAppUpdateManager != null) {
                mAppUpdateManager.unregisterListener(this);
            }
        } else {
            Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
        }
    }

    @Override
    public void onMenuClick(String menuId) {
        // menuId is the id stored on the tapped card; an id with no case starts nothing.
        switch (menuId) {
            case MenuOptionIndex.MENU_SUB_DAILY_ATTENDANCE_INDEX:
                startActivity(new Intent(UserHomeActivity.this, AttendanceDetailsActivity.class));
                break;
            case MenuOptionIndex.MENU_SUB_OUT_OF_OFFICE_INDEX:
                startActivity(new Intent(UserHomeActivity.this, OutOfOfficeActivity.class));
                break;
            case MenuOptionIndex.MENU_SUB_ADVANCE_APPLICATION_INDEX:
                startActivity(new Intent(UserHomeActivity.this, AdvanceApplicationListing.class));
                break;
            case MenuOptionIndex.MENU_SUB_VISIT_LOG_INDEX:
                startActivity(new Intent(UserHomeActivity.this, UserVisitActivity.class));
                break;
            case MenuOptionIndex.MENU_SUB_LEAVE_APPLICATION_INDEX:
                startActivity(new Intent(UserHomeActivity.this, LeaveActivity.class));
                break;
            case MenuOptionIndex.MENU_SUB_CLAIM_INDEX:
                startActivity(new Intent(UserHomeActivity.this, ClaimListing.class));
                break;
            case MenuOptionIndex.MENU_SUB_PAY_SLIP:
                startActivity(new Intent(UserHomeActivity.this, PaySlipActivity.class));
                break;
        }
    }

    private void initViews() {
        pb1 = findViewById(R.id.pb1);
        gridViewOption = findViewById(R.id.grid_view_option);
    }

    /**
     * The list runs horizontally and is not reversed, so the dashboard tiles scroll sideways.
     */
    private void initRecyclerViews() {
        rvDashboard = findViewById(R.id.list_dashboard);
        rvDashboard.setLayoutManager(new LinearLayoutManager(UserHomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvDashboard.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds the month-to-date dashboard from the local database. The first and last days of the
     * current month are formatted as yyyy-MM-dd using the device locale, so the database queries
     * get the month's range as two date strings.
     */
    private void loadDashBoardData() {
        try {
            // firstdate calling
            String startDate = Library.getMonthFirstDate("yyyy-MM-dd", getCurrentLocale());

            // lastdate calling
            String endDate = Library.getMonthLastDate("yyyy-MM-dd", getCurrentLocale());

            // for calculate applied leaves count
            long totalAppliedLeaves = mDBHelper.getLeaveCount(startDate, endDate, "0");

            // for  calculate dashboard total approved leaves
            long totalApprovedLeaves = mDBHelper.getLeaveCount(startDate, endDate, "1");

            // calculates dashboard total attendance
            long totalAttendance = mDBHelper.getAttendanceDayCount(startDate, endDate);

            // The applied count is queried with status "0" and the approved count with status "1".
            // The same three numbers fill both the adapter tiles and the three fixed text views.
            List<DashBoard> itemlist = new ArrayList<>();
            itemlist.add(new DashBoard("Applied Leave(s)", String.valueOf(totalAppliedLeaves),R.color.colorApply));
            itemlist.add(new DashBoard("Approved Leave(s)", String.valueOf(totalApprovedLeaves),R.color.colorApproved));
            // The attendance tile uses the DashBoard constructor without a color argument.
            itemlist.add(new DashBoard("Total Attendance", String.valueOf(totalAttendance)));

            MaterialTextView txtAppliedLeave = findViewById(R.id.txt_appliedLeave);
            MaterialTextView txtApprovedLeave = findViewById(R.id.txt_approvedLeave);
            MaterialTextView txtTotAttendance = findViewById(R.id.txt_totattendance);

            txtAppliedLeave.setText(String.valueOf(totalAppliedLeaves));
            txtApprovedLeave.setText(String.valueOf(totalApprovedLeaves));
            txtTotAttendance.setText(String.valueOf(totalAttendance));

            DashBoardAdapter dashBoardAdapter = new DashBoardAdapter(UserHomeActivity.this, itemlist);
            rvDashboard.setAdapter(dashBoardAdapter);

        } catch (Exception e) {
            // Any failure, such as a date or query error, is only printed. If it happens before
            // the adapter is set, the tiles do not appear.
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed list of six cards. Each card's id is the key that onMenuClick switches on,
     * and this activity is passed as the click listener. Unlike the drawer items, these cards are
     * not filtered by the database menu options.
     */
    private void loadCardMenu() {
        List<CardMenu> cardMenuList = new ArrayList<>();

        cardMenuList.add(new CardMenu(R.drawable.leaveicon, "Leave Application", MenuOptionIndex.MENU_SUB_LEAVE_APPLICATION_INDEX));
        cardMenuList.add(new CardMenu(R.drawable.attendanceicon, "Daily Attendance", MenuOptionIndex.MENU_SUB_DAILY_ATTENDANCE_INDEX));
        cardMenuList.add(new CardMenu(R.drawable.outofofficeicon, "Out of Office", MenuOptionIndex.MENU_SUB_OUT_OF_OFFICE_INDEX));
        cardMenuList.add(new CardMenu(R.drawable.advapplication, "Advance Application", MenuOptionIndex.MENU_SUB_ADVANCE_APPLICATION_INDEX));
        cardMenuList.add(new CardMenu(R.drawable.claimicon, "Claim", MenuOptionIndex.MENU_SUB_CLAIM_INDEX));
        cardMenuList.add(new CardMenu(R.drawable.slip, "My Pay Slip", MenuOptionIndex.MENU_SUB_PAY_SLIP));

        CardMenuAdapter cardMenuAdapter = new CardMenuAdapter(UserHomeActivity.this, cardMenuList, this);
        gridViewOption.setAdapter(cardMenuAdapter);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; the exit question appears only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Expand HR")
                    .setMessage("Are you sure you want to exit ?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // moveTaskToBack puts the whole task in the background without
                            // finishing this activity, so coming back resumes it as it was.
                            moveTaskToBack(true); // for exit completely application
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_home, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_notification) {
            startActivity(new Intent(UserHomeActivity.this, NotificationActivity.class));
            // Returning true marks the click as handled; other items go to the default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each picked item either starts its screen or opens a dialog or link. Then the drawer closes,
     * and returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_leave) {
            startActivity(new Intent(UserHomeActivity.this, LeaveActivity.class));
        } else if (id == R.id.nav_Claim) {
            startActivity(new Intent(UserHomeActivity.this, ClaimListing.class));
        } else if (id == R.id.nav_OutOfOffice) {
            startActivity(new Intent(UserHomeActivity.this, OutOfOfficeActivity.class));
        } else if (id == R.id.nav_Attendance) {
            startActivity(new Intent(UserHomeActivity.this, AttendanceDetailsActivity.class));
        } else if (id == R.id.nav_AdvApplication) {
            startActivity(new Intent(UserHomeActivity.this, AdvanceApplicationListing.class));
        } else if (id == R.id.nav_Settings) {
            startActivity(new Intent(UserHomeActivity.this, SettingsActivity.class));
        } else if (id == R.id.nav_visitlog) {
            startActivity(new Intent(UserHomeActivity.this, UserVisitActivity.class));
        } else if (id == R.id.nav_paySlip) {
            startActivity(new Intent(UserHomeActivity.this, PaySlipActivity.class));
        } else if (id == R.id.nav_logout) {
            // 123 is the id for which onCreateDialog builds the logout confirmation. showDialog
            // creates that dialog the first time and reuses it on later calls.
            showDialog(123);
        } else if (id == R.id.nav_about) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hrsuite-vendor.example/"));
            // Opens the about page in whichever app handles the link.
            startActivity(browserIntent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds dialogs for showDialog. Only id 123 produces a dialog; any other id returns null.
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // logout confirmation
            case 123:
                AlertDialog.Builder builder = new AlertDialog.Builder(UserHomeActivity.this);
                // The dialog cannot be cancelled, so back or a tap outside does not dismiss it and
                // the user has to choose.
                builder.setMessage("Are you sure you want to Log Out ?")
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This logout is local only: it clears local storage, then the
                                // login screen replaces this one because the activity finishes.
                                localStorage.clear();
                                Toast.makeText(getApplicationContext(), "Logged-out successfully.", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(UserHomeActivity.this, UserLoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            default:
                break;
        }

        return dialog;
    }

    private void showSyncPrompt() {
        if (isSyncPending()) {
            showSyncRequiredDialog();
        }
    }

    /**
     * Blocking prompt: it cannot be cancelled and offers only OK. OK opens settings with the
     * IsSyncNeed extra set to true and finishes this screen. FLAG_ACTIVITY_CLEAR_TOP reuses a
     * settings screen already in the task and removes the activities above it.
     */
    private void showSyncRequiredDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        dialog.setTitle("Sync Required");
        dialog.setMessage("One or more master data need to be synced!!");

        dialog.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent settings = new Intent(UserHomeActivity.this, SettingsActivity.class);
                        settings.putExtra("IsSyncNeed", true);
                        settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(settings);
                        finish();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * A sync is pending when either the leave or the claim master sync date is null or empty,
     * since TextUtils.isEmpty covers both. A stored leave date with a blank claim date still
     * returns true; only both dates set returns false.
     */
    private boolean isSyncPending() {
        SyncStatus syncStatus = localStorage.getSyncStatus();
        if (TextUtils.isEmpty(syncStatus.getLastLeaveMSyncDate()) ||
                TextUtils.isEmpty(syncStatus.getLastClaimMSyncDate())) {
            return true;
        } else {
            return false;
        }
    }

    // for logout the api calling
    private void logoutApiCall() {
        // With no connection, only a toast appears. On success, local storage is cleared, the
        // server's message is shown and the login screen opens. On failure, the progress bar is
        // hidden, the error message is shown and the user stays logged in.
        if (NetworkHelper.isConnectedToInternet(UserHomeActivity.this)) {
            pb1.setVisibility(View.VISIBLE);
            mApiHelper.logoutAPICall(new RetrofitListener() {
                @Override
                public void onSuccess(String message, String response) {
                    pb1.setVisibility(View.GONE);
                    localStorage.clear();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(UserHomeActivity.this, UserLoginActivity.class);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onFailure(Exception exception) {
                    pb1.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Internet is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes a drawer item visible for each enabled option found in the database. It never hides
     * items, so with a null or empty list, or with an option that has no case, the menu keeps the
     * visibility set in its resource.
     */
    private void setMenuOptions() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu navMenu = navigationView.getMenu();
        menuOptions = mDBHelper.getMenuOptions();
        if (menuOptions != null && menuOptions.size() > 0) {
            for (MenuOptions menuOption : menuOptions) {
                switch (menuOption.getMenuOptionIndex()) {
                    case MenuOptionIndex.MENU_SUB_LEAVE_APPLICATION_INDEX:
                        navMenu.findItem(R.id.nav_leave).setVisible(true);
                        break;
                    case MenuOptionIndex.MENU_SUB_DAILY_ATTENDANCE_INDEX:
                        navMenu.findItem(R.id.nav_Attendance).setVisible(true);
                        break;
                    case MenuOptionIndex.MENU_SUB_ADVANCE_APPLICATION_INDEX:
                        navMenu.findItem(R.id.nav_AdvApplication).setVisible(true);
                        break;
                    case MenuOptionIndex.MENU_SUB_VISIT_LOG_INDEX:
                        navMenu.findItem(R.id.nav_visitlog).setVisible(true);
                        break;
                    case MenuOptionIndex.MENU_SUB_OUT_OF_OFFICE_INDEX:
                        navMenu.findItem(R.id.nav_OutOfOffice).setVisible(true);
                        break;
                    case MenuOptionIndex.MENU_SUB_CLAIM_INDEX:
                        navMenu.findItem(R.id.nav_Claim).setVisible(true);
                        break;
                }
            }
        }
    }

    /**
     * Creates the update manager and registers this listener before asking for update info, so
     * progress from any flexible flow started here reaches onStateUpdate. An available update that
     * allows the flexible type starts the flow. An update that is already downloaded goes straight
     * to the install prompt, and anything else is logged. Only a successful info request is
     * handled.
     */
    private void checkUpdate() {
        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        mAppUpdateManager.registerListener(this);
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                info -> {
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            mAppUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, UserHomeActivity.this, RC_APP_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackBarForCompleteUpdate();
                    } else {
                        Log.e(TAG, "checkForAppUpdateAvailability: something else");
                    }
                });
    }

    /**
     * Indefinite snackbar on coordinatorLayout_main, which the layout must contain. Its Install
     * action calls completeUpdate, which asks Play to install the downloaded update.
     */
    private void popupSnackBarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.coordinatorLayout_main),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (mAppUpdateManager != null) {
                mAppUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * From API 24 the configuration holds a list of locales, and the first entry is the primary
     * one; older versions have only the single deprecated field.
     */
    private Locale getCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return getResources().getConfiguration().locale;
        }
    }
}
