/*
 * Builds the About screen. It shows the build's version name and wires click listeners on the
 * screen's views. The rate entry and the store icon open external store pages, and the share entry
 * sends a plain-text download link through a chooser. The three legal entries each pass a fixed
 * key to openDialog, which loads the matching HTML asset into a WebView inside an AlertDialog. The
 * action bar's up arrow closes the activity through onOptionsItemSelected.
 */
package com.lanlano.e6bpathfinder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityAbout extends AppCompatActivity {

    TextView appVersion;
    TextView rate;
    TextView share;
    ImageView appstoreLink;
    TextView legalEula;
    TextView legalDisclaimer;
    TextView legalLicenses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        // Showing the home/up arrow makes a tap on it reach onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        appVersion = findViewById(R.id.appVersion);
        rate = findViewById(R.id.rate);
        share = findViewById(R.id.share);
        legalEula = findViewById(R.id.legalEula);
        legalDisclaimer = findViewById(R.id.legalDisclaimer);
        legalLicenses = findViewById(R.id.legalLicenses);
        appstoreLink = findViewById(R.id.appstoreLink);

        // Prefixes the build's version name, so "1.0.7-free" is shown as "v1.0.7-free".
        appVersion.setText("v" + BuildConfig.VERSION_NAME);


        /**
         * Set onClickListener to rate button. Open the app's store page
         * **/
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store URL is built from the application ID, so the link always points at
                // this package's own listing.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));

                startActivity(i);
            }
        });

        /**
         * Set onClickListener to share button. Share app link
         * **/
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                // Same listing URL as the rate button, appended to a fixed promotional sentence.
                String linkToPlayMarket = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

                intent.putExtra(Intent.EXTRA_TEXT, "Download! E6B Pathfinder for Android. " + linkToPlayMarket);
                intent.setType("text/plain");

                // Wrapping the intent in a chooser makes the user pick the target app each time,
                // under the "Share with..." title.
                startActivity(Intent.createChooser(intent, "Share with..."));
            }
        });

        /**
         * Open dialog with license agreement
         * **/
        legalEula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This key string must match one of the literals compared in openDialog exactly,
                // or the dialog opens with no title and no content.
                openDialog("eula");

            }
        });

        /**
         * Open dialog with disclaimer
         * **/
        legalDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog("disclaimer");

            }
        });

        /**
         * Open dialog with licenses
         * **/
        legalLicenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDialog("licenses");

            }
        });

        appstoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a fixed app-store listing URL in whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.apple.com/app/idAPP_STORE_ID"));

                startActivity(i);
            }
        });
    }

    /**
     * Handle `Back` arrow being pressed
     * **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here, and it finishes the activity; every other item goes
        // to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method to open dialogs
     * **/
    private void openDialog(String type){

        // Stays empty if type matches none of the three keys. The checks are separate ifs, but the
        // keys differ, so at most one branch runs.
        String dialogTitle = "";
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog provides the container once the view is
        // passed to setView.
        View categoryView = inflater.inflate(R.layout.settings_webview_dialog, null);

        WebView webView = categoryView.findViewById(R.id.webView);

        if (type.equals("eula")){
            // If the asset can't be read, readAssetFile returns a red HTML error paragraph, so the
            // dialog shows the error message rather than failing.
            webView.loadData(CommonMethods.readAssetFile(this, "eula.html"), "text/html", "UTF-8");
            dialogTitle = "END USER LICENSE AGREEMENT";
        }

        if (type.equals("licenses")){
            webView.loadData(CommonMethods.readAssetFile(this, "third_party_licenses.html"), "text/html", "UTF-8");

            dialogTitle = "Third Party Licenses";
        }

        if (type.equals("disclaimer")){
            webView.loadData(CommonMethods.readAssetFile(this, "disclaimer.html"), "text/html", "UTF-8");
            dialogTitle = "DISCLAIMER";
        }

        // The ContextThemeWrapper styles the dialog with AppTheme, whatever theme the activity
        // itself uses.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        alertDialog.setTitle(dialogTitle)
                .setView(categoryView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The only button just closes the dialog; no choice is recorded.
                        dialogInterface.dismiss();
                    }
                });

        alertDialog.create().show();
    }
}
