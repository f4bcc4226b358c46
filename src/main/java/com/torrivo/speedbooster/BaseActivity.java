/*
 * Handles drawer item selections for the app's activities. Share opens a chooser around a
 * plain-text send intent carrying the app name and a store link built from the package name. Rate
 * opens that same link for viewing. Every selection, whether recognised or not, closes the drawer
 * and reports the item as handled.
 */
package com.torrivo.speedbooster;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: handles the navigation drawer's items (share the app, rate it).
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private String storeLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, storeLink());
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        } else if (id == R.id.nav_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
        }
        // A subclass's layout must contain a DrawerLayout with this id; otherwise findViewById
        // gives null and the closeDrawer call throws a NullPointerException.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
