/*
 * Rewrites URLs from a /sec path to a /ssec path, optionally swapping the host, appends encoded
 * query parameters, and checks user name formats. The host-based rewriters read the host with
 * java.net.URL and return an empty string when it cannot be parsed.
 */
package com.obdera.storage;

import android.net.Uri;

import com.obdera.app.packageinfo.IdValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

public class SecUrlRewriter {

    public static String toSsecUrl(String url) {
        if (IdValidator.isEmpty(url)) {
            return "";
        }
        return url.replaceFirst("/sec", "/ssec");
    }

    public static String rewriteSecHost(String host, String url) {
        String domain = "";
        String hostClass = host + "/ssec";
        try {
            domain = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(domain)) {
            return "";
        }
        if (IdValidator.isEmpty(hostClass)) {
            return "";
        }
        return url.replaceFirst(domain + "/sec", hostClass);
    }

    /**
     * Same rewrite as rewriteSecHost, with the arguments in the opposite order.
     */
    public static String rewriteSecUrl(String url, String host) {
        String domain = "";
        try {
            domain = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(domain)) {
            return "";
        }
        return url.replaceFirst(domain + "/sec", host + "/ssec");
    }

    public static String rewriteHostSec(String url) {
        String domain = "";
        try {
            domain = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(domain)) {
            return "";
        }
        return url.replaceFirst(domain + "/sec", domain + "/ssec");

    }


    public static String buildUrlWithParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        if (!IdValidator.isNotEmpty(url) || params == null) {
            return null;
        }
        String result = url;
        String urlParams = "";
        Set<Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            String param = "&" + Uri.encode(key) + "=" + Uri.encode(value);
            urlParams += param;
        }
        urlParams = urlParams.replaceFirst("&", url.contains("?") ? "&" : "?");
        result += urlParams;
        // Encodes spaces left in the base URL; Uri.encode has already encoded keys and values.
        result = result.replaceAll(" ", "%20");
        return result;
    }



    /**
     * Accepts 4 to 20 ASCII letters, digits or underscores, matched against the whole string.
     */
    public static boolean isValidUsername(String username) {
        String regex = "^[0-9a-zA-Z_]{4,20}$";
        return Pattern.compile(regex).matcher(username).matches();
    }

    public static boolean isChineseName(String username) {
        // The whole string must be 2 to 5 characters from the CJK range U+4E00 to U+9FA5.
        String regex = "[\u4e00-\u9fa5]{2,5}";
        return Pattern.compile(regex).matcher(username).matches();
    }
}
