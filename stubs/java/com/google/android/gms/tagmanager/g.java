// Stand-in for Google Tag Manager (obfuscated name): one per process, with its data layer and a
// container loader that reads a JSON object of string values from the file named by the system
// property "tagmanager.container", else from the app asset "<containerId>.json".
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class g {

    private static final String CONTAINER_PROPERTY = "tagmanager.container";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILURE = 13;

    private static g instance;

    private final Context context;
    private final c dataLayer = new c();

    private g(Context context) {
        this.context = context;
    }

    public static synchronized g a(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new g(app != null ? app : context);
        }
        return instance;
    }

    public c a() {
        return dataLayer;
    }

    public PendingResult a(String containerId) {
        return new ContainerLoad(context, containerId);
    }

    // Nothing is queued, so there is nothing to dispatch.
    public void b() {
    }

    private static final class ContainerLoad extends PendingResult {
        private final Context context;
        private final String containerId;

        ContainerLoad(Context context, String containerId) {
            this.context = context;
            this.containerId = containerId;
        }

        // The load runs at once on the calling thread, so the time limit is never reached.
        @Override
        public void a(f callback, long maxTime, TimeUnit unit) {
            b_2 holder;
            try {
                holder = new b_2(new Status(STATUS_SUCCESS), new a_2(read()));
            } catch (Exception failure) {
                holder = new b_2(new Status(STATUS_FAILURE), null);
            }
            callback.a(holder);
        }

        private Map<String, String> read() throws Exception {
            String path = System.getProperty(CONTAINER_PROPERTY);
            InputStream in = path != null && path.length() > 0
                    ? new FileInputStream(path)
                    : context.getAssets().open(containerId + ".json");
            JSONObject json;
            try {
                json = new JSONObject(readText(in));
            } finally {
                in.close();
            }
            Map<String, String> values = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value != JSONObject.NULL) {
                    values.put(key, String.valueOf(value));
                }
            }
            return values;
        }

        private static String readText(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        }
    }
}
