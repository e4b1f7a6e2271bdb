/*
 * Holds the state of one chat session and turns queued events into state changes and listener
 * calls. Producers call enqueue, which drops null so a parser's null result can be passed straight
 * in. dispatch then drains the queue in FIFO order, sets the flags that the getters expose, and
 * forwards each event to the SessionListener. Both methods lock this object, so listener callbacks
 * run while that lock is held. The nested ActionTracker keeps per-key hit counts and last-seen
 * times, which are cleared at the start of each non-empty dispatch.
 */
package com.dranotor.omegleclientcommon.session;

import com.dranotor.omegleclientcommon.session.event.BaseEvent;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.DisconnectEvent;
import com.dranotor.omegleclientcommon.session.event.IgnoredEvent;
import com.dranotor.omegleclientcommon.session.event.InitEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.StrangerConnectedEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class SessionContext
{
    /**
     * Each TypingEvent flips this, and a MessageEvent or DisconnectEvent clears it, so it is true
     * after an odd number of typing events since the last message.
     */
    boolean typing;
    boolean blockedByCaptcha;
    boolean started;
    boolean inited;
    /**
     * Set by a StrangerConnectedEvent and never cleared in this class, unlike curConnected, which
     * a DisconnectEvent resets.
     */
    boolean connected;
    boolean commonLikesReceived;
    boolean curConnected;
    /**
     * Counts MessageEvents over the life of this context; a disconnect does not reset it.
     */
    int nbMsgRecvd;
    String sessionId;

    /**
     * Details of last disconnect.
     */
    private DisconnectEvent status;

    /**
     * Zero until resetTimer is called, so before then getElapsedMillis returns the full epoch time
     * in milliseconds.
     */
    private long startTime;

    /**
     * Guarded by this object's lock; poll returns null when the queue is empty, which ends the
     * dispatch loop.
     */
    LinkedList<BaseEvent> queue = new LinkedList<>();
    String label = "";
    // reused by toString() to avoid allocation; only its length is reset.
    private StringBuilder sb = new StringBuilder();

    /**
     * May stay null; each dispatch branch checks it before calling it.
     */
    SessionListener listener = null;

    ActionTracker stats = new ActionTracker();

    private SessionContext() {
    }

    public SessionContext(byte unused) {
        this();
    }

    public synchronized final void enqueue(BaseEvent evt) {
        if (evt != null)
            queue.add(evt);
    }

    private synchronized final BaseEvent pollEvent() {
        return queue.poll();
    }

    /**
     * Drains the queued events, updates the session flags and notifies the listener.
     */
    public final synchronized void dispatch()
    {
        // An empty queue returns before the stats reset, so the tracker keeps its counts.
        if (queue.size() <= 0)
            return;

        // Clears the tracker before the loop, so its counts cover only what was recorded since the
        // last non-empty dispatch.
        stats.reset(listener);
        BaseEvent evt;
        // Polling continues until the queue is empty, so an event that a listener enqueues from
        // inside a callback re-enters the same lock and is handled in this same loop.
        while ((evt = pollEvent()) != null) {
            // Every handled event ends with continue, so each event takes only the first branch it
            // matches. ConnectingEvent, QueueEvent and WaitingEvent reach the DisconnectEvent
            // branch, and an event that matches no branch, such as ServerEvent, is dequeued with
            // no effect.
            if (evt instanceof InitEvent) {
                inited = true;
                if (listener != null) {
                    listener.onSearching();
                }
                continue;
            }

            if (evt instanceof StrangerConnectedEvent) {
                connected = true;
                curConnected = true;
                if (listener != null) {
                    listener.onStopping();
                }
                continue;
            }

            if (evt instanceof TypingEvent) {
                // Example: with typing false, two TypingEvents make the listener see true and then
                // false; a MessageEvent between them resets the flag, so the next TypingEvent
                // gives true again.
                typing = !typing;
                if (listener != null) {
                    listener.onTyping((TypingEvent) evt, typing);
                }
                continue;
            }

            if (evt instanceof MessageEvent) {
                typing = false;
                nbMsgRecvd++;
                MessageEvent msgEvent = (MessageEvent) evt;
                if (listener != null) {
                    listener.onGotMessage(msgEvent);
                }
                continue;
            }

            if (evt instanceof TextEvent) {
                TextEvent te = (TextEvent) evt;
                if (listener != null) {
                    listener.onServerMessage(te);
                }
                continue;
            }

            if (evt instanceof ServersEvent) {
                if (listener != null) {
                    listener.onStatusInfo((ServersEvent) evt);
                }
                continue;
            }

            if (evt instanceof CommonLikesEvent) {
                commonLikesReceived = true;
                if (listener != null) {
                    listener.onCommonLikes((CommonLikesEvent) evt);
                }
                continue;
            }

            if (evt instanceof DisconnectEvent) {
                // curConnected drops while connected stays true, and the event is kept for
                // getStatus.
                curConnected = false;
                typing = false;
                status = (DisconnectEvent) evt;
                if (listener != null) {
                    listener.onSessionEnd((DisconnectEvent) evt);
                }
                continue;
            }

            if (evt instanceof CaptchaEvent) {
                // Set here and not cleared anywhere in this class.
                blockedByCaptcha = true;
                if (listener != null) {
                    listener.onRecaptcha((CaptchaEvent) evt);
                }
                continue;
            }
            if (evt instanceof UrlEvent) {
                if (listener != null) {
                    listener.onAntinudeBanned((UrlEvent) evt);
                }
                continue;
            }

            if (evt instanceof IgnoredEvent) {
                if (listener != null) {
                }
                continue;
            }
        }
    }

    public final boolean getInited() {
        return inited;
    }

    public final boolean getConnected() {
        return connected;
    }

    public final boolean getCurConnected() {
        return curConnected;
    }

    public final boolean getStarted() {
        return started;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean getCommonLikesReceived() {
        return commonLikesReceived;
    }

    @Override
    public final synchronized String toString() {
        sb.setLength(0);
        return describe(sb);
    }

    /**
     * Appends to the given builder without clearing it and returns the builder's whole content, so
     * any text already in it is part of the result.
     */
    public final synchronized String describe(StringBuilder sb) {
        sb.append("SContext:[");

        sb.append("sessionId='").append(sessionId).append("', ");
        sb.append("isTyping=").append(Boolean.toString(typing)).append(", ");
        sb.append("hasInited=").append(Boolean.toString(inited)).append(", ");
        sb.append("hasConnected=").append(Boolean.toString(connected)).append(", ");
        sb.append("isCurConnected=").append(Boolean.toString(curConnected)).append(", ");
        sb.append("nbMsgRecvd=").append(nbMsgRecvd).append(", ");
        sb.append("isBlockedByCaptcha=").append(Boolean.toString(blockedByCaptcha)).append(", ");

        sb.append("]");

        return sb.toString();
    }

    public final DisconnectEvent getStatus() {
        return status;
    }

    public final void setStatus(DisconnectEvent status) {
        this.status = status;
    }

    public final long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    public final void resetTimer() {
        startTime = System.currentTimeMillis();
    }

    public final ActionTracker getStats() {
        return stats;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Per-key counters guarded by the tracker's own lock, which is separate from the
     * SessionContext lock; dispatch clears them through reset.
     */
    public static final class ActionTracker {
        private Map<String, Long> lastSeenTimes;
        private Map<String, Long> hitCounts;
        boolean pendingReset = false;

        public ActionTracker() {
            lastSeenTimes = new HashMap<>();
            hitCounts = new HashMap<>();
        }

        /**
         * Atomically gets the last seen time and records a new hit for the key.
         *
         * @return last seen OR null
         */
        public final synchronized Long recordAndGetLast(String key) {
            // Reads the time before recording the hit, so the first call for a key returns null
            // and each later call returns the time of the previous hit.
            Long lastSeen = getLastSeen(key);
            recordHit(key);
            return lastSeen;
        }

        /**
         * Gets last seen time OR null
         */
        private synchronized Long getLastSeen(String key) {
            return lastSeenTimes.get(key);
        }

        /**
         * Increments the hit count of the key and stores the current time as last seen.
         */
        private synchronized void recordHit(String key) {
            Long hitCountObj = hitCounts.get(key);
            // Example: an absent key counts as 0 and is stored as 1; the next hit stores 2.
            long hitCount = hitCountObj == null? 0: hitCountObj;
            hitCounts.put(key, hitCount+1);
            lastSeenTimes.put(key, System.currentTimeMillis());
        }

        public final synchronized long getHitCount(String key) {
            Long hitCount = hitCounts.get(key);
            // -1 means no hit since the last reset, so a recorded key always reads at least 1.
            return hitCount != null? hitCount: -1;
        }

        public final synchronized void reset(SessionListener listener) {
            lastSeenTimes.clear();
            hitCounts.clear();
            // A flag set by markPending fires onUnknownEvent once, at the start of the next
            // non-empty dispatch, when a listener is set.
            if (pendingReset) {
                pendingReset = false;
                if (listener != null) {
                    listener.onUnknownEvent();
                }
            }
        }

        /**
         * Not synchronized; reset reads and clears the flag under the tracker's lock.
         */
        public final void markPending()
        {
            pendingReset = true;
        }

        /**
         * Starts at 0, so the first tickInterval returns the current epoch milliseconds rather
         * than a short interval.
         */
        long lastCallTime = 0;

        /**
         * Stores the current time as the time of this call.
         *
         * @return interval - time since previous call
         */
        public final synchronized Long tickInterval() {
            long now = System.currentTimeMillis();
            long interval = now - lastCallTime;
            lastCallTime = now;
            return interval;
        }
    }
}
