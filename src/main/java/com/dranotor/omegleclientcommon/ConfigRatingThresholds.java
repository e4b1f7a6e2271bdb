/*
 * Supplies rating-prompt thresholds from a RatePromptConfig, falling back to fixed defaults when
 * no config was given: 15 launches, 2 days, and 3 for the event count. The null check is repeated
 * in each getter, so a null config never throws here.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.config.RatePromptConfig;
import com.rating.prompt.RatingThresholds;

final class ConfigRatingThresholds
    implements RatingThresholds
{
    final AbstractOmegleIntroMenu           menu;
    final RatePromptConfig                  settings;



    ConfigRatingThresholds(AbstractOmegleIntroMenu omegleIntroMenu, RatePromptConfig settings)
    {
        this.menu       = omegleIntroMenu;
        this.settings   = settings;
    }



    @Override
    public final int getLaunchCount()
    {
        return this.settings != null
                ? this.settings.getLaunchesUntilPrompt()
                : 15;
    }



    @Override
    public final int getDaysUntilPrompt()
    {
        return this.settings != null
                ? this.settings.getDaysUntilPrompt()
                : 2;
    }



    @Override
    public final int getEventCount()
    {
        // The event count is taken from the config's days-after-remind-me value.
        return this.settings != null
                ? this.settings.getDaysAfterRemindMe()
                : 3;
    }
}
