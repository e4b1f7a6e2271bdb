/*
 * Builds each row's display settings for bubble themes. It chooses between a layout with a header
 * and one without, and runs the subclass's drawable and gravity choices. getView calls
 * configureDisplayByMsgFrom, which runs the drawable, layout and gravity steps in that order on
 * the shared wrapper. It then derives themeHasHeader from the layout that was chosen.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;

import java.util.List;

// ////////////////////////////////////////////////////////////////////////////////
//
public abstract class BubblesThemeUserSideableThemeAdapter
    extends BubblesThemeChatLogMessageAdapter
{
    // $NOTE:
    // Bubble themes use the header layout for USER/STRANGER messages
    // and the no-header layout for everything else.
    public final int ATTR_THEMETOINFLATE_WITHHEADER;
    /**
     * Set once in the constructor and used for every message type other than USER and STRANGER.
     */
    public final int ATTR_THEMETOINFLATE_NOHEADER;

    // ONLY USER AND STRANGER MESSAGES GET THE HEADER
    @Override
    protected void configureThemeToInflateDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display)
    {
        display.themeToInflate = ATTR_THEMETOINFLATE_WITHHEADER;

        switch(msgFrom) {
            case USER:
            case STRANGER:
                // don't do anything except leave as default with headers
                break;

            // For example, STRANGER_STATUS_ISTYPING lands here, so its row inflates the no-header
            // layout and getView leaves the from and time views unfilled.
            default:
                // For this case, use the non-header version
                display.themeToInflate = ATTR_THEMETOINFLATE_NOHEADER;
                break;
        }
    }

    @Override
    protected void configureDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display)
    {
        display.themeToInflate = ATTR_THEMETOINFLATE_WITHHEADER;
        configureContainerDrawableResourceDisplayByMsgFrom(msgFrom, display);
        configureThemeToInflateDisplayByMsgFrom(msgFrom, display);
        configureToplevelGravityDisplayByMsgFrom(msgFrom, display);

        // This must run after the layout step because it reads that step's result. If both layout
        // ids were equal, every row, status rows included, would count as having a header.
        display.themeHasHeader = display.themeToInflate == ATTR_THEMETOINFLATE_WITHHEADER;
    }

    ////////////////////////////////////////////////////////////////////////////
    abstract protected void configureContainerDrawableResourceDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display);

    ////////////////////////////////////////////////////////////////////////////
    public BubblesThemeUserSideableThemeAdapter(
        PreferencesProvider preferencesProvider, Context context,
        List<ChatMessage> chatMsgsBackend,
        int toplevelHolderRID,
        //
        int bubbleHolderRID, int msgHolderRID, int fromHolderRID, int timeHolderRID,
        //
        int themeToInflateWithHeader,
        int themeToInflateNoHeader)
    {
        super(preferencesProvider, context, chatMsgsBackend, toplevelHolderRID,
            bubbleHolderRID, msgHolderRID, fromHolderRID, timeHolderRID);
        ATTR_THEMETOINFLATE_WITHHEADER = themeToInflateWithHeader;
        ATTR_THEMETOINFLATE_NOHEADER = themeToInflateNoHeader;
    }
}
