package com.dranotor.omegleclientcommon.state;

import com.dranotor.omegleclientcommon.c.api.RandomStringPicker;
import com.dranotor.omegleclientcommon.util.RandomUtils;

/**
 * Process-wide client values fixed at startup, plus the install's bucket.
 */
public final class ClientInfo extends StateBase {
    
    private static final ClientInfo INSTANCE = new ClientInfo();
    public static ClientInfo getInstance() { return INSTANCE; }
    
    public final String userAgent;
    public final String randomId;
    
    /**
     * The install's bucket, 0..99, that TagManagerHelper computes; -1 until then. AdRulesTable
     * compares it against rule windows.
     */
    public long deviceBucket;
    
    private ClientInfo() { 
    	userAgent = RandomStringPicker.pickRandom(); 
    	randomId = RandomUtils.randomCode();
    	deviceBucket = -1;
    }

}
