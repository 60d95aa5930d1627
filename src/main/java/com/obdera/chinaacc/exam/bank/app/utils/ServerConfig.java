/*
 * Supplies the server host, the app key and the current signing key, and builds signed request
 * URLs. signedUrl joins the given signed values, appends the current time and the signing key, and
 * hashes the result into pkey. It then adds time and pkey to the caller's params and puts every
 * entry onto the query string of host plus path.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.net.Uri;

import com.obdera.config.HostConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.config.PropertiesConfig;
import com.obdera.storage.SiteSecrets;

import java.util.Date;
import java.util.Map;

/**
 * 服务器地址和签名密钥
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    /** 服务器地址，取自配置文件的 host 项 */
    public static String getHost() {
        return PropertiesConfig.getInstance().getProperties().getProperty("host");
    }

    /** 应用的 key */
    public static String getAppKey() {
        return HostConfig.apiKey;
    }

    /** 当前站点的签名密钥 */
    public static String getSignKey() {
        return SiteSecrets.getSecret();
    }

    /**
     * 带签名的请求地址：参数之外加上 time 和 pkey，pkey = hash(各签名值 + time + 签名密钥)
     */
    public static String signedUrl(String path, Map<String, String> params, String... signedValues) {
        // The same time string goes into both the hash and the query, so the receiver has what it
        // needs to recompute pkey.
        String time = DateUtils.formatTime(new Date());
        StringBuilder raw = new StringBuilder();
        for (String value : signedValues) {
            raw.append(value);
        }
        // These puts write into the caller's map, so the map must be mutable. Any existing time or
        // pkey entries are replaced.
        params.put("time", time);
        params.put("pkey", HashUtil.hash(raw + time + getSignKey()));
        // The path is appended to the host as plain text. appendQueryParameter encodes each key
        // and value, and the parameter order follows the map's iteration order.
        Uri.Builder builder = Uri.parse(getHost() + path).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.toString();
    }
}
