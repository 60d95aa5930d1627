/*
 * Turns parameter maps and passwords into encrypted, Base64-encoded text that can go in a URL, and
 * reverses it. Each encoder serialises to bytes, encrypts them with a new DataCipher,
 * Base64-encodes the result and maps '+', '/' and '=' to '.', '-' and '_'; decodeRequestData
 * undoes the mapping, decodes and decrypts. Failures are logged and swallowed, so callers get a
 * fallback value instead of an exception.
 */
package com.obdera.storage;

import com.obdera.framework.app.AppContext;
import com.obdera.framework.common.log.LogUtil;
import com.obdera.framework.common.util.Base64Coder;
import com.obdera.app.packageinfo.IdValidator;
import com.obdera.app.packageinfo.PackageUtil;
import com.obdera.framework.storage.crypto.DataCipher;

import java.util.Map;

import org.json.JSONObject;

public class RequestCodec {

	/**
	 * Returns null for a null URL and the URL unchanged for a null map; otherwise appends
	 * ?paramValue=<encoded>, and on any failure the plain URL comes back.
	 */
	public static String appendEncodedParams(String requestUrl, Map<String, String> dataMap) {
		String getUrl = requestUrl;
		try {
			if (requestUrl == null) {
				return null;
			}
			if (dataMap == null) {
				return requestUrl;
			}

			// Writes the app key into the caller's map, so the map is changed by this call.
			dataMap.put("appkey", PackageUtil.getAppKey(AppContext.getContext()));
			JSONObject jsonObjectRequestBody = new JSONObject(dataMap);
			DataCipher cipher = new DataCipher();
			byte[] inputData = jsonObjectRequestBody.toString().getBytes();
			byte[] outputData = cipher.encrypt(inputData);
			String requestBodyText = Base64Coder.encode(outputData);
			// URL-safe form of the Base64 text
			requestBodyText = requestBodyText.replace("+", ".");
			requestBodyText = requestBodyText.replace("/", "-");
			requestBodyText = requestBodyText.replace("=", "_");
			getUrl = requestUrl + "?" + "paramValue=" + requestBodyText;
		} catch (Exception e) {
			LogUtil.error("getRequestUrlWithEncode", e.toString());
		}
		return getUrl;
	}

	/**
	 * Same pipeline without adding the app key; a null map or a failure gives an empty string.
	 */
	public static String encodeParams(Map<String, String> dataMap) {
		String requestBodyText = "";
		try {
			if (dataMap == null) {
				return "";
			}
			JSONObject jsonObjectRequestBody = new JSONObject(dataMap);
			DataCipher cipher = new DataCipher();
			byte[] inputData = jsonObjectRequestBody.toString().getBytes();
			byte[] outputData = cipher.encrypt(inputData);
			requestBodyText = Base64Coder.encode(outputData);
			requestBodyText = requestBodyText.replace("+", ".");
			requestBodyText = requestBodyText.replace("/", "-");
			requestBodyText = requestBodyText.replace("=", "_");
		} catch (Exception e) {
			LogUtil.error("getRequestUrlWithEncode", e.toString());
		}
		return requestBodyText;
	}

	public static String decodeRequestData(String data) {
		String requestData = "";
		try {
			if (IdValidator.isNotEmpty(data)) {
				DataCipher cipher = new DataCipher();
				// Reverses the mapping, so "a.b-c_" becomes "a+b/c=" before Base64 decoding.
				data = data.replace(".", "+");
				data = data.replace("-", "/");
				data = data.replace("_", "=");
				byte[] outputData = Base64Coder.decode(data);
				byte[] inputData = cipher.decrypt(outputData);
				requestData = new String(inputData);
			}
		} catch (Exception e) {
			LogUtil.error("getRequestData", e.toString());
		}
		return requestData;
	}

	/**
	 * Wraps the password in fixed text on both sides before encrypting; a null password or a
	 * failure returns an empty string.
	 */
	public static String encodePassword(String pwd) {
		String signString = "";
		try {
			if (pwd != null) {
				DataCipher cipher = new DataCipher();
				String password = "lnfdad" + pwd + "mnrfd";
				byte[] inputData = password.getBytes();
				byte[] outputData = cipher.encrypt(inputData);
				signString = Base64Coder.encode(outputData);
				signString = signString.replace("+", ".");
				signString = signString.replace("/", "-");
				signString = signString.replace("=", "_");
			}
		} catch (Exception e) {
			LogUtil.error("getPasswordWithEncode", e.toString());
		}
		return signString;
	}

}
