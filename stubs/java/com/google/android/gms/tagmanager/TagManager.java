// Stand-in for Google Tag Manager: one per process, with its data layer and a
// container loader that reads a JSON object of string values from the file named by the system
// property "tagmanager.container", else from the app asset "<containerId>.json".
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TagManager {

    private static final String CONTAINER_PROPERTY = "tagmanager.container";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILURE = 13;

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new TagManager(app != null ? app : context);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * The real Tag Manager also takes a default container resource id and fetches the container
     * from the network; this stub reads only a local JSON file, chosen in read().
     */
    public PendingResult loadContainerPreferNonDefault(String containerId) {
        return new ContainerLoad(context, containerId);
    }

    // Nothing is queued, so there is nothing to dispatch.
    public void dispatch() {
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
        public void setResultCallback(ResultCallback callback, long maxTime, TimeUnit unit) {
            ContainerHolder holder;
            try {
                holder = new ContainerHolder(new Status(STATUS_SUCCESS), new Container(read()));
            } catch (Exception failure) {
                holder = new ContainerHolder(new Status(STATUS_FAILURE), null);
            }
            callback.onResult(holder);
        }

        private Map<String, String> read() throws Exception {
            String path = System.getProperty(CONTAINER_PROPERTY);
            // Unlike the real Tag Manager, a non-empty system property can point the load at any
            // file, and that file takes the asset's place.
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
