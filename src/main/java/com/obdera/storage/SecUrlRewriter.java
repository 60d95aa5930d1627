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
        String URL = url;
        String domin = "";
        String hostClass = host + "/ssec";
        try {
            domin = new URL(URL).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(domin)) {
            return "";
        }
        if (IdValidator.isEmpty(hostClass)) {
            return "";
        }
        URL = URL.replaceFirst(domin + "/sec", hostClass);
        return URL;
    }

    public static String rewriteSecUrl(String url, String host) {
        String u = "";
        try {
            u = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(u)) {
            return "";
        }
        return url.replaceFirst(u + "/sec", host + "/ssec");
    }

    public static String rewriteHostSec(String url) {
        String domin = "";
        try {
            domin = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (IdValidator.isEmpty(domin)) {
            return "";
        }
        return url.replaceFirst(domin + "/sec", domin + "/ssec");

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
            String parmarStr = "&" + Uri.encode(key) + "=" + Uri.encode(value);
            urlParams += parmarStr;
        }
        urlParams = urlParams.replaceFirst("&", url.contains("?") ? "&" : "?");
        result += urlParams;
        result = result.replaceAll(" ", "%20");
        return result;
    }



    public static boolean isValidUsername(String username) {
        String regex = "^[0-9a-zA-Z_]{4,20}$";
        return Pattern.compile(regex).matcher(username).matches();
    }

    public static boolean isChineseName(String username) {
        String regex = "[\u4e00-\u9fa5]{2,5}";
        return Pattern.compile(regex).matcher(username).matches();
    }
}
