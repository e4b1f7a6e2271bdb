// Stand-in for the prompt of a rate-this-app library of unknown origin: decides from the launch
// record and the thresholds, and shows a plain dialog whose "Rate now" opens the store page.
package com.rating.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class RatingPrompt {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private RatingPrompt() {
    }

    public static void show(Context context, boolean rateAlways, RatingStore.Record record, RatingThresholds thresholds) {
        RatingStore store = new RatingStore(context);
        if (store.isDone()) {
            return;
        }
        if (!rateAlways && !isDue(store, record, thresholds, System.currentTimeMillis())) {
            return;
        }
        ChoiceListener listener = new ChoiceListener(context, store);
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", listener)
                .setNeutralButton("Later", listener)
                .setNegativeButton("No thanks", listener)
                .show();
    }

    private static boolean isDue(RatingStore store, RatingStore.Record record, RatingThresholds thresholds, long now) {
        if (record == null || thresholds == null) {
            return false;
        }
        if (record.getLaunchCount() < thresholds.getLaunchCount()) {
            return false;
        }
        if (wholeDays(record.getInstallTime(), now) < thresholds.getDaysUntilPrompt()) {
            return false;
        }
        long laterTime = store.getLaterTime();
        return laterTime < 0 || wholeDays(laterTime, now) >= thresholds.getEventCount();
    }

    private static long wholeDays(long since, long now) {
        return (now - since) / DAY_MILLIS;
    }

    private static final class ChoiceListener implements DialogInterface.OnClickListener {
        private final Context context;
        private final RatingStore store;

        ChoiceListener(Context context, RatingStore store) {
            this.context = context;
            this.store = store;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                store.setRated();
                openStorePage();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                store.setLaterTime(System.currentTimeMillis());
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                store.setDeclined();
            }
        }

        private void openStorePage() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException noStoreApp) {
                // A device without a store app has nothing to open; the choice is kept.
            }
        }
    }
}
