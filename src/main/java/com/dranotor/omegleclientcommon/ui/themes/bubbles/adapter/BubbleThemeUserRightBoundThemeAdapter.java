/*
 * Places the user's own chat bubbles on the right and the stranger's on the left, and centers
 * every other message type. It mirrors the left-bound adapter in gravity and in the USER and
 * STRANGER drawables, and the two share the remaining drawable choices. For each row, the
 * superclass's configureDisplayByMsgFrom calls the two overrides here. They write the bubble
 * background and row gravity into one shared display wrapper, which getView then applies to the
 * inflated layout.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter;

import android.content.Context;
import android.view.Gravity;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientlite.R;

import java.util.List;

// ////////////////////////////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////////////////////////
// USED TO DISPLAY CHATMESSAGES ON THE RIGHT
/**
 * Abstract class.
 * Bubble theme base that shows the user's messages on the right.
 */
public abstract class BubbleThemeUserRightBoundThemeAdapter
    extends BubblesThemeUserSideableThemeAdapter
{
    /**
     * wh_toInflate becomes the with-header layout for USER and STRANGER rows, and woh_toInflate
     * becomes the no-header layout for the rest.
     */
    public BubbleThemeUserRightBoundThemeAdapter(PreferencesProvider preferencesProvider, Context context,
        List<ChatMessage> chatMsgsBackend,
        int toplevelHolderRID, int wh_toInflate, int woh_toInflate)
    {
        // getView uses the container and message views found by these ids without a null check, so
        // both layouts need them; from and time are null-checked.
        super(preferencesProvider, context, chatMsgsBackend, toplevelHolderRID,
            // The inflated theme attributes (that will be used to display to screen)
            R.id.theme_bubble_row1__bubblecontainer,
            R.id.theme_bubble_row1__bubbleMsg, R.id.theme_bubble_row1__bubbleFrom,
            R.id.theme_bubble_row1__bubbleTime,
            //
            wh_toInflate, woh_toInflate);
    }

    /* (non-Javadoc)
     * @see com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeUserSideableThemeAdapter#configureContainerDrawableResourceDisplayByMsgFrom(com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType, com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeChatLogMessageAdapter.BubblesThemeConfiguredDisplayWrapper)
     */
    @Override
    protected void configureContainerDrawableResourceDisplayByMsgFrom(
        MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display)
    {
        // Determine bubble color
        switch(msgFrom) {
            // The user's bubble points right to match its RIGHT gravity, and it shares its
            // drawable with app-expired and advertise rows.
            case USER:
                // Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightgreen1;
                break;

            // STRANGER and the typing status share this left-pointing red bubble, but only
            // STRANGER rows move left; a typing row stays centered.
            case STRANGER:
                // Red
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubbleleftred1;
                break;

            case SERVICE_MSG_APPEXPIRED:
                //  Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightgreen1;
                break;

            case STRANGER_STATUS_ISTYPING:
                // Red
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubbleleftred1;
                break;

            case STATUS_UPDATE_CONNECTING:
                // No side green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblenosidegreen1;
                break;

            case STATUS_UPDATE_ADVERTISE:
                //  Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightgreen1;
                break;

            // Disconnect notices are the only type drawn grey.
            case STATUS_UPDATE_DISCONNECTED:
                // No side grey
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblenosidegrey1;
                break;

            // Assigning in default keeps the reused wrapper from showing the previous row's
            // drawable.
            default:
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblenosidegreen1;
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeChatLogMessageAdapter#configureToplevelGravityDisplayByMsgFrom(com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType, com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeChatLogMessageAdapter.BubblesThemeConfiguredDisplayWrapper)
     */
    @Override
    protected void configureToplevelGravityDisplayByMsgFrom(
        MessageInsertTask.MessageType msgFrom, BubblesThemeConfiguredDisplayWrapper display)
    {
        // Determine bubble placement
        switch(msgFrom) {
            // *- First 2 are different for left/right sides while the rest are centered.
            case USER:
                display.toplevelGravity = Gravity.RIGHT;
                break;

            case STRANGER:
                display.toplevelGravity = Gravity.LEFT;
                break;

            // Every type except USER and STRANGER is centered, and default always overwrites the
            // shared wrapper's gravity.
            default:
                display.toplevelGravity = Gravity.CENTER;
                break;
        }
    }
}
