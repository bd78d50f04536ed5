/*
 * Single activity that swaps each screen into main_container. Home is added on first creation; the
 * options menu opens settings or the battery plan, and up or back from any non-home screen returns
 * home instead of leaving. Screens call onTitleSet and onPlanChosen, and the latter stores
 * currentType, which decides both the up arrow and what back does. If no phone number is stored,
 * the login screen is started on top.
 */
package com.evsavo.foPAjim.acmecleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.batterysaver.ui.BaseFragment;
import app.batterysaver.ui.BatteryPlanFragment;
import app.batterysaver.ui.BoostSettingsFragment;
import app.batterysaver.ui.HomeFragment;

/**
 * Hosts every screen in one container. Screens report their title and type through
 * BaseFragment.Listener; every screen but home shows the up arrow, and up or back returns home.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.Listener {

    public enum CleanType {
        TYPE_HOME, TYPE_CLEAN, TYPE_CLEAN_UP, TYPE_BATTERY_PLAN
    }

    public static final int MENU_SETTINGS = 1;
    public static final int MENU_BATTERY_PLAN = 2;

    /**
     * Starts as home, so back leaves the activity until a screen reports another type through
     * onPlanChosen.
     */
    public CleanType currentType = CleanType.TYPE_HOME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // LoginActivity stores the phone number under the package-named preferences.
        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).contains("key_phone")) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // On recreation the fragment manager restores the shown screen by itself; calling showHome
        // here again would replace it with home.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    /**
     * Replace removes whatever screen the container holds. showHome and the menu pass false, so no
     * transaction is pushed and onBackPressed alone decides what back does.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showHome() {
        replaceFragment(new HomeFragment(), false);
    }

    @Override
    public void onTitleSet(String title) {
        setTitle(title);
    }

    @Override
    public void onPlanChosen(CleanType plan) {
        currentType = plan;
        // This needs the theme to provide an action bar; getSupportActionBar returns null without
        // one, and this call would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(plan != CleanType.TYPE_HOME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings_title);
        menu.add(Menu.NONE, MENU_BATTERY_PLAN, Menu.NONE, R.string.dev_tuner_mode_7);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow, which is shown only while currentType is not TYPE_HOME.
            case android.R.id.home:
                showHome();
                return true;
            case MENU_SETTINGS:
                replaceFragment(new BoostSettingsFragment(), false);
                return true;
            case MENU_BATTERY_PLAN:
                replaceFragment(new BatteryPlanFragment(), false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits only while home is the reported type; from any other screen it swaps home in
        // instead.
        if (currentType == CleanType.TYPE_HOME) {
            super.onBackPressed();
        } else {
            showHome();
        }
    }
}
