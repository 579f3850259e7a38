/*
 * Shows the splash layout while a background task runs the one-time data setup, then opens
 * MainActivity and closes itself. The setup runs off the main thread and the switch to
 * MainActivity runs back on it once the task has finished.
 */
package com.calnevio.org.nasai.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.DatabaseHelper;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.TextService;

public class Splash extends Activity {

    private final Context context = this;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        startHeavyProcessing();
    }

    private void startHeavyProcessing() {
        new LongOperation().execute("");
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(final String... params) {
            // When the stored version does not equal 15, the database is deleted, chapters are
            // reloaded through TextService and the stored version is updated.
            if (!PreferenceUtil.getVersion(context).equals(15)) {
                DatabaseHelper.deleteDatabase(context);
                new TextService().getChapters(context);
                PreferenceUtil.setVersion(context);
            }
            return "";
        }

        @Override
        protected void onPostExecute(final String result) {
            // Runs on the main thread after the background work; finishing the splash means back
            // does not return to it.
            final Intent mainActivityIntent = new Intent(context, MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }
    }
}
