/*
 * Places the user's own chat bubbles on the left and the stranger's on the right, and centers
 * every other message type. For each row getView draws, the superclass's configureDisplayByMsgFrom
 * calls the two overrides here. They write the bubble background drawable and the row gravity into
 * the one shared display wrapper, which getView then applies to the inflated layout. A concrete
 * subclass supplies the top-level holder id and the two layouts.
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
// USED TO DISPLAY CHATMESSAGES ON THE LEFT
/**
 * Abstract class.
 * Bubble theme base that shows the user's messages on the left.
 */
public abstract class BubbleThemeUserLeftBoundThemeAdapter
    extends BubblesThemeUserSideableThemeAdapter
{
    /**
     * w_toInflate becomes the with-header layout, used for USER and STRANGER rows, and
     * woh_toInflate becomes the no-header layout for all other types.
     */
    public BubbleThemeUserLeftBoundThemeAdapter(PreferencesProvider preferencesProvider, Context context,
        List<ChatMessage> chatMsgsBackend, int toplevelHolderRID,
        int w_toInflate, int woh_toInflate)
    {
        // getView uses the bubble container and message views found by these ids without a null
        // check, so both layouts need them; the from and time views are null-checked.
        super(preferencesProvider, context, chatMsgsBackend, toplevelHolderRID,
            // The inflated theme attributes (that will be used to display to screen)
            R.id.theme_bubble_row1__bubblecontainer,
            R.id.theme_bubble_row1__bubbleMsg, R.id.theme_bubble_row1__bubbleFrom,
            R.id.theme_bubble_row1__bubbleTime,
            //
            w_toInflate, woh_toInflate);
    }

    /* (non-Javadoc)
     * @see com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeUserSideableThemeAdapter#configureContainerDrawableResourceDisplayByMsgFrom(com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType, com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubblesThemeChatLogMessageAdapter.BubblesThemeConfiguredDisplayWrapper)
     */
    @Override
    protected void configureContainerDrawableResourceDisplayByMsgFrom(
        MessageInsertTask.MessageType msgFrom, BubblesThemeConfiguredDisplayWrapper display)
    {
        // Determine bubble color (user and stranger bubbles point opposite to the right bound ones)

        switch(msgFrom) {
            // The user's bubble points left, which matches the LEFT gravity set below.
            case USER:
                // Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubbleleftgreen1;
                break;

            // STRANGER and the typing status below share this right-pointing red drawable, but
            // only STRANGER rows move right; a typing row stays centered.
            case STRANGER:
                // Red
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightred1;
                break;

            // App-expired and advertise rows get a right-pointing green bubble even though their
            // gravity is CENTER.
            case SERVICE_MSG_APPEXPIRED:
                //  Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightgreen1;
                break;

            case STRANGER_STATUS_ISTYPING:
                // Red
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightred1;
                break;

            case STATUS_UPDATE_CONNECTING:
                // No side green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblenosidegreen1;
                break;

            case STATUS_UPDATE_ADVERTISE:
                //  Green
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblerightgreen1;
                break;

            case STATUS_UPDATE_DISCONNECTED:
                // No side grey
                display.containerDrawableResourceByMsgFrom = R.drawable.themes_bubbles1__bubblenosidegrey1;
                break;

            // Every branch, default included, assigns the field; because the wrapper is reused for
            // all rows, an unassigned field would keep the previous row's drawable.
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
                display.toplevelGravity = Gravity.LEFT;
                break;

            case STRANGER:
                display.toplevelGravity = Gravity.RIGHT;
                break;

            // Status, service and typing rows all land here; assigning in default stops the shared
            // wrapper from carrying over the previous row's gravity.
            default:
                display.toplevelGravity = Gravity.CENTER;
                break;
        }
    }
}
