/*
 * Splash screen that checks for a newer app version, then loads categories and opens the home
 * screen. onCreate requests app info. On success, a newer store version shows an update dialog. An
 * equal or older store version, declining the update, or an app info error all go on to fetch
 * categories. Fresh categories replace the stored copy; on error, a non-empty stored copy is used
 * instead.
 */
package com.pellevik.sandeshvideos.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.pellevik.sandeshvideos.R;
import com.pellevik.sandeshvideos.homenf.HomeActivityNF;
import com.pellevik.sandeshvideos.utils.DialogUtils;
import com.pellevik.sandeshvideos.utils.MyLog;
import com.pellevik.sandeshvideos.utils.SadhnaDBHelper;
import com.pellevik.sandeshvideos.utils.Utils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity implements AppInfoView, CategoriesView {

    /**
     * Set in onCreate and read by launchLandingScreen to measure how long the splash has been
     * shown.
     */
    private long startTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        handleForceUpdate();
    }

    private void handleForceUpdate() {
        AppInfoPresenter presenter = new AppInfoPresenterImpl(this);
        presenter.getAppInfo();
    }

    private void fetchCategory() {
        CategoriesPresenter presenter = new CategoriesPresenterImpl(this);
        presenter.getCategories();
    }

    @Override
    public void onGetCategoriesSuccess(ArrayList<Category> categories) {
        // Replaces the stored categories with the fresh list, so a later failed fetch can fall
        // back to it.
        SadhnaDBHelper dbHelper = new SadhnaDBHelper(this);
        dbHelper.deleteCategories();
        dbHelper.addCategories(categories);
        launchLandingScreen(categories);
    }

    @Override
    public void onGetCategoriesError(String errorMessage) {
        SadhnaDBHelper dbHelper = new SadhnaDBHelper(this);
        ArrayList<Category> categories = dbHelper.getCategories();
        // A null or empty stored list leaves nothing to show, so only the error message appears
        // and no screen is launched.
        if (categories != null && categories.size() > 0) {
            launchLandingScreen(categories);
        } else {
            DialogUtils.showMessage(this, errorMessage, Toast.LENGTH_SHORT, true);
        }
    }

    /**
     * Both progress hooks are empty, so the presenters' show and dismiss calls have no visible
     * effect here.
     */
    @Override
    public void showProgress(String message) {
    }

    @Override
    public void dismissProgress() {
    }

    private void launchLandingScreen(final ArrayList<Category> categories) {
        // Under 2000 ms since onCreate, the launch waits a fixed 1000 ms more. For example, data
        // at 500 ms opens home at about 1500 ms, while data at 2500 ms opens at once.
        if (System.currentTimeMillis() - startTimeMillis < 2000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the launch if the activity is already finishing when the delayed task
                    // runs, for example after the user backed out.
                    if (!isFinishing()) {
                        launch(categories);
                    }
                }
            }, 1000);
        } else {
            launch(categories);
        }
    }

    private void launch(ArrayList<Category> categories) {
        Intent intent = new Intent(this, HomeActivityNF.class);
        intent.putExtra("key_categories", categories);
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
        startActivity(intent);
        Utils.animateActivity(this, "next");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onGetAppInfoSuccess(AppInfo appInfo) {
        final int storeVersion = appInfo.getCurrentVersion();
        final boolean forceUpdate = appInfo.isForceUpdate();
        // Stays 0 if the package lookup fails, which makes any positive store version count as
        // newer and shows the dialog.
        int currentVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MyLog.e("Store app version: " + storeVersion);
        MyLog.e("Current app version: " + currentVersion);

        // For example, installed 12 and store 14 shows the dialog, while installed 14 and store 14
        // goes straight to categories.
        if (currentVersion < storeVersion) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this, R.style.MaterialDialogSheet);
            dialog.setTitle("Update Available");
            dialog.setMessage("A new version of " + getString(R.string.app_name) + " is available on Play Store. Do you want to update?");
            // Back press and outside taps cannot dismiss it. With forceUpdate there is no negative
            // button, so updating is the only way out.
            dialog.setCancelable(false);
            dialog.setPositiveButton("Yes, update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Tries the Play Store app first; when nothing handles the market scheme,
                        // the web store page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    finish();
                }
            });
            if (!forceUpdate) {
                dialog.setNegativeButton("No, leave it!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchCategory();
                    }
                });
            }
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        } else {
            fetchCategory();
        }
    }

    @Override
    public void onGetAppInfoError(String errorMessage) {
        // An app info failure is not fatal: the version check is skipped and startup continues.
        fetchCategory();
    }
}
