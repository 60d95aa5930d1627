/*
 * Shares one Gson instance through a lazily created singleton for JSON conversion.
 */
package com.obdera.storage;

import com.google.gson.Gson;

public class GsonHelper {

    private Gson gson;

    public GsonHelper() {
        super();
        gson = new Gson();
    }

    public Gson getGson() {
        return gson;
    }

    private static class SingletonHolder {
        private static final GsonHelper instance = new GsonHelper();
    }

    public static GsonHelper getInstance() {
        return GsonHelper.SingletonHolder.instance;
    }

    /**
     * Always uses the singleton's Gson, whichever instance this is called on; the target class
     * comes before the JSON text.
     */
    public <T> T fromJson(Class<T> cls, String json) throws Exception {
        return GsonHelper.getInstance().getGson().fromJson(json, cls);
    }

    public String toJson(Object obj) throws Exception {
        return GsonHelper.getInstance().getGson().toJson(obj);
    }
}
