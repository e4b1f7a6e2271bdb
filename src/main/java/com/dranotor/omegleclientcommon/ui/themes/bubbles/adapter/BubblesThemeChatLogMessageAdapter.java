package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;

import java.util.List;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Base adapter class for implementing bubble themes.
 * Has reference to toplevel layout holder, The bubble holder layout, msg,from,time and
 * the display wrapper object.
 */
public abstract class BubblesThemeChatLogMessageAdapter
    extends ChatLogBaseAdapter
{
    @Override
    public int getCount()
    {
        return chatMsgsBackend.size();
    }

    @Override
    public Object getItem(int position)
    {
        return chatMsgsBackend.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the list position, so rows inserted earlier shift the ids of every later
        // message.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
        ViewGroup parent)
    {
        // Data Holder to be configured to direct the correct display
        // Different configuration is done by different subclasses.
        ChatMessage msg = chatMsgsBackend.get(position);
        // The wrapper is one shared instance reused for every row. This call must overwrite all of
        // its fields before they are read below, or values from the previous row leak in.
        configureDisplayByMsgFrom(msg.getFrom(), displayWrapper);

        // The layout inflater retrieved by getting the system from android
        LayoutInflater layoutInflater = (LayoutInflater)this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the specific View (correct layout nested)
        View v = layoutInflater.inflate(displayWrapper.themeToInflate, null);

        // The toplevel gravity
        // Should change depending on msgFrom
        LinearLayout toplevel = (LinearLayout)v.findViewById(toplevelHolderRID);
        // The toplevel holder may be absent from a layout. In that case no gravity is applied.
        if (toplevel != null) {
            toplevel.setGravity(displayWrapper.toplevelGravity);
        }

        // Inflate the draw resource
        Drawable d = context.getResources().getDrawable(displayWrapper.containerDrawableResourceByMsgFrom);
        // The bubble container and the message view must exist in both layouts, because their
        // lookups are used without a null check.
        LinearLayout bubbleContainer = (LinearLayout)v.findViewById(bubbleHolderRID);
        bubbleContainer.setBackgroundDrawable(d);

        // Also fill the msg,from,time textviews with HTML
        TextView msgHolder = (TextView)v.findViewById(msgHolderRID);
        msgHolder.setText(Html.fromHtml(LegacyThemeChatLogHelpers.getMessageCharSequenceMsgFrom(msg, context)));
        // From and time are filled only for header layouts, which in the sideable subclasses means
        // USER and STRANGER. Even then, each view is optional.
        if (displayWrapper.themeHasHeader) {
            TextView fromHolder = (TextView)v.findViewById(fromHolderRID);
            if (fromHolder != null) {
                fromHolder.setText(Html.fromHtml(
                    LegacyThemeChatLogHelpers.getHeaderCharSequenceMsgFrom(msg, context, false)));
            }
            TextView timeHolder = (TextView)v.findViewById(timeHolderRID);
            if (timeHolder != null) {
                timeHolder.setText(Html.fromHtml(LegacyThemeChatLogHelpers.getBubbleThemeTimeCharSequenceMsgFrom(
                    msg, context, msg.getFormattedTime())));
            }
        }

        // Finally, allow clickable chatMessages here
        if (msg instanceof ClickableChatMessage) {
            final ClickableChatMessage clickableMsg = (ClickableChatMessage)msg;

            // A clickable message with no listener renders as plain text. LinkMovementMethod lets
            // links in the HTML respond to taps.
            if (clickableMsg.getClickListener() != null) {
                msgHolder.setMovementMethod(LinkMovementMethod.getInstance());
                msgHolder.setOnClickListener(clickableMsg.getClickListener());
            }
        }

        return v;
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    @Override
    public void configureListViewColors(ListView cl, Context context, PreferencesProvider bp)
    {
        // Base colors are applied first. Divider height 0 then removes separators between bubbles.
        super.configureListViewColors(cl, context, bp);

        // Specific for BUBBLE themes
        cl.setDividerHeight(0); // No divider height needed for bubbles
    }

    @Override
    public void switchToNightTheme(boolean processThemeSave, Context context, PreferencesProvider bp)
    {
        // Theme state is saved first, then all color prefs are reset. Night mode then stores a
        // black background.
        saveThemePreferencesNightModeState(processThemeSave, bp, "NIGHT");

        // This should be able to reset the prefs as any overrides from previous them
        // will have messed up the colors.
        BubblesThemeChatLogHelpers.switchToNightTheme(context);
    }

    @Override
    public void switchToDayTheme(boolean processThemeSave, Context context, PreferencesProvider settings)
    {
        // The day theme only resets the color prefs and adds no colors of its own.
        saveThemePreferencesNightModeState(processThemeSave, settings, "DAY");
        // This should be able to reset the prefs as any overrides from previous them will have messed up the
        // colors.
        BubblesThemeChatLogHelpers.switchToDayTheme(context);

    }

    // //////////////////////////////////////////////////////////////////////////
    //
    public BubblesThemeChatLogMessageAdapter(
        PreferencesProvider preferencesProvider,
        Context context,
        List<ChatMessage> chatMsgsBackend,
        int toplevelHolderRID,
        int bubbleHolderRID,
        int msgHolderRID,
        int fromHolderRID,
        int timeHolderRID)
    {
        // DBGKEY is this base class's name, shared by all subclasses.
        super(DBGKEY, preferencesProvider, context, chatMsgsBackend);
        this.toplevelHolderRID = toplevelHolderRID;
        this.bubbleHolderRID = bubbleHolderRID;
        this.msgHolderRID = msgHolderRID;
        this.fromHolderRID = fromHolderRID;
        this.timeHolderRID = timeHolderRID;

        // Initialize the convenience wrapper that will later be configured
        displayWrapper = new BubblesThemeConfiguredDisplayWrapper();
    }

    //////////////////////////////////////////////////////////////////////////
    // Convenience class to keep track about properties that should now be used for the theme
    public class BubblesThemeConfiguredDisplayWrapper
    {
        boolean themeHasHeader;
        /**
         * Filled by configureDisplayByMsgFrom and read by getView. toplevelGravity holds a Gravity
         * constant; the other two hold resource ids.
         */
        int themeToInflate, containerDrawableResourceByMsgFrom, toplevelGravity; // These will be used by the getview
        // calls/codepaths
    }

    /**
     * Implementations must set every wrapper field, since the wrapper keeps the previous row's
     * values.
     */
    abstract protected void configureDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display);

    ////////////////////////////////////////////////////////////////////////////
    // Protected attributes
    protected final int toplevelHolderRID;
    protected final int bubbleHolderRID; // ID=theme_bubble_row1__bubblecontainer
    protected final int msgHolderRID; // ID=theme_bubble_row1__bubbleMsg
    protected final int fromHolderRID; // ID=theme_bubble_row1__bubbleFrom
    protected final int timeHolderRID; // ID=theme_bubble_row1__bubbleTime

    ////////////////////////////////////////////////////////////////////////////
    // Attributes
    public final static String DBGKEY = BubblesThemeChatLogMessageAdapter.class.getSimpleName();
    /**
     * There is one wrapper per adapter, reused for every row, so getView is not reentrant across
     * rows.
     */
    private final BubblesThemeConfiguredDisplayWrapper displayWrapper;

    ////////////////////////////////////////////////////////////////////////////
    abstract protected void configureToplevelGravityDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display);

    ////////////////////////////////////////////////////////////////////////////
    abstract protected void configureThemeToInflateDisplayByMsgFrom(MessageInsertTask.MessageType msgFrom,
        BubblesThemeConfiguredDisplayWrapper display);

    ////////////////////////////////////////////////////////////////////////////
}
