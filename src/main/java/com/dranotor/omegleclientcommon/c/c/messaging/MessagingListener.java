package com.dranotor.omegleclientcommon.c.c.messaging;

/**
 * Listener attached to the outgoing message manager.
 */
public interface MessagingListener {


}
