// Stand-in for the exception parser of Google Play services analytics: turns a
// throwable into a one-line description (class, message, first stack frame, thread name).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StandardExceptionParser {

    private final List<String> packages = new ArrayList<String>();

    // The packages, when given, pick the first stack frame that lies in one of them.
    public StandardExceptionParser(Context context, Collection<String> packages) {
        if (packages != null) {
            for (String name : packages) {
                if (name != null && name.length() > 0) {
                    this.packages.add(name);
                }
            }
        }
    }

    public String getDescription(String threadName, Throwable t) {
        StringBuilder sb = new StringBuilder();
        if (t == null) {
            sb.append("null");
        } else {
            sb.append(t.getClass().getSimpleName());
            String message = t.getMessage();
            if (message != null) {
                sb.append(": ").append(message.replace('\r', ' ').replace('\n', ' '));
            }
            StackTraceElement frame = pickFrame(t.getStackTrace());
            if (frame != null) {
                sb.append(" at ").append(frame.getClassName()).append('.').append(frame.getMethodName());
                sb.append('(').append(frame.getFileName()).append(':').append(frame.getLineNumber()).append(')');
            }
        }
        sb.append(" {").append(threadName).append('}');
        return sb.toString();
    }

    private StackTraceElement pickFrame(StackTraceElement[] frames) {
        if (frames == null || frames.length == 0) {
            return null;
        }
        for (StackTraceElement frame : frames) {
            for (String name : packages) {
                if (frame.getClassName().startsWith(name)) {
                    return frame;
                }
            }
        }
        return frames[0];
    }
}
