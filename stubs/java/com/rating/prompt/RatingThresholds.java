// Stand-in for the thresholds of a rate-this-app prompt library of unknown origin: launches
// before the first prompt, days since install before the first prompt, and days to wait after
// "Later".
package com.rating.prompt;

public interface RatingThresholds {

    int getLaunchCount();

    int getDaysUntilPrompt();

    int getEventCount();
}
