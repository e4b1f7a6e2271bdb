/*
 * Queues outgoing messages and sends them one by one on a background task. enqueue puts messages
 * into a bounded queue. SenderThread, built with this manager as its MessageSource, takes each
 * message, hands it to the transport and sleeps an interval before the next. start launches the
 * task, stop discards queued messages and stops it, and stopSender interrupts a live loop and
 * drops the task.
 */
package com.dranotor.omegleclientcommon.c.c.messaging;

import com.dranotor.omegleclientcommon.session.PeriodicTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Outgoing messages handler
 */
public final class OutgoingMessageManager implements MessageSource {

    private final MessageTransport session;
    private final MessageFactory messageFactory;
    /**
     * Event listener
     */
    private volatile MessagingListener listener;
    /**
     * Holds at most 10 messages; enqueue blocks once it is full until the sender takes one.
     */
    private BlockingQueue<SequencedMessage> queue = new ArrayBlockingQueue<>(10);
    private StringBuilder buffer = new StringBuilder();
    private SenderThread sender;
    private boolean stopOrdered;

    public OutgoingMessageManager(MessageTransport session, MessagingListener sessionListener) {
        this.session = session;
        this.listener = sessionListener;
        messageFactory = new MessageFactory(session);
    }

    @Override
    public synchronized final String toString() {
        buffer.setLength(0);
        return describe(buffer);
    }

    /**
     * Appends to the caller's buffer and returns all of its content, including anything already in
     * it.
     */
    public synchronized final String describe(StringBuilder buf) {
        buf.append("OutgoingMsgMgr:[");
        buf.append("TrsprtMsgSender_:[");
        if (sender != null) {
            buf.append("isRunning=").append(Boolean.toString(sender.isRunning())).append(", ");
            buf.append("queueSize=").append(queue.size()).append(", ");
        } else {
            buf.append("null");
        }
        buf.append("]");
        buf.append("stopOrdered=").append(Boolean.toString(stopOrdered)).append(", ");
        buf.append("]");
        return buf.toString();
    }

    public final void setListener(MessagingListener sessionListener) {
        this.listener = sessionListener;
    }

    public final void enqueue(SequencedMessage cannedMessage) {
        try {
            queue.put(cannedMessage);
        } catch (InterruptedException e) {
            // the message is not queued; the interrupt stays set for the caller
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final SequencedMessage take() throws InterruptedException {
        return queue.take();
    }

    /**
     * Each call builds a new sender and replaces the reference; profileId only goes into the
     * thread name.
     */
    public final void start(String profileId) {
        sender = new SenderThread(this, profileId);
        sender.start();
    }

    /**
     * Without a sender, queued messages stay in the queue.
     */
    public final void stop() {
        stopOrdered = true;
        if (sender != null) {
            sender.stop();
            queue.clear();
        }
    }

    /**
     * Finishes the periodic thread
     */
    public final void stopSender() {
        // Clearing the reference lets describe report null and a later start create a fresh
        // sender.
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
    }

    public final MessageFactory getMessageFactory() {
        return messageFactory;
    }

    final class SenderThread extends PeriodicTask {

        /**
         * Source polled for the messages to send.
         */
        MessageSource source;
        protected String name = "TrsprtMsgSender_";
        private volatile boolean running = true;

        public SenderThread(MessageSource src, String sess) {
            // 1 is the interval passed to PeriodicTask, which sleepInterval waits between
            // messages.
            super(1, "TrsprtMsgSender_" + sess);
            name = "TrsprtMsgSender_" + sess;
            this.source = src;
        }

        @Override
        public synchronized final void start() {
            super.start();
        }

        @Override
        public synchronized final void stop() {
            while (queue.poll() != null) {
                // discard the pending message
            }
            super.stop();
        }

        public final void shutdown() {
            try {
                // running is false exactly while run executes, since run clears it on entry and
                // sets it on exit. The interrupt therefore only reaches a live loop, waking a
                // blocked take.
                if (!running) {
                    interruptThread();
                }
            } catch (Throwable e) {
                // ignore
            }
        }

        @Override
        public final void run() {
            setRunning(true);
            running = false;
            SequencedMessage msg;
            while (isRunning()) {
                try {
                    // Blocks until a message is queued; an interrupt here ends the loop.
                    msg = source.take();
                } catch (InterruptedException e) {
                    break;
                }
                if (msg != null) {
                    // The send outcome is ignored; a failed message is not retried.
                    session.send(msg);
                }
                try {
                    sleepInterval();
                } catch (InterruptedException e) {
                    break;
                }
            }
            setRunning(false);
            running = true;
        }
    }
}
