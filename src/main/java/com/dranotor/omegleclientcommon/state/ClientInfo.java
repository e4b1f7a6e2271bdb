package com.dranotor.omegleclientcommon.state;

import com.dranotor.omegleclientcommon.c.api.RandomStringPicker;
import com.dranotor.omegleclientcommon.util.RandomUtils;

/**
 * Process-wide client values fixed at startup, plus the last chat time.
 */
public final class ClientInfo extends StateBase {
    
    private static final ClientInfo INSTANCE = new ClientInfo();
    public static ClientInfo getInstance() { return INSTANCE; }
    
    public final String sessionId;
    public final String appVersion;
    
    /**
     * -1 means no chat time recorded yet. AdRulesTable compares it against rule windows.
     */
    public long lastChatTime;
    
    private ClientInfo() { 
    	sessionId = RandomStringPicker.pickRandom(); 
    	appVersion = RandomUtils.randomCode();
    	lastChatTime = -1;
    }

}
