/*
 * Sends HTTP requests and returns the response body as one string, using the literal "-1" for any
 * failure. Both public methods route through makeHttpRequest, which opens a new connection for
 * each call and disconnects it in finally.
 */
package com.connection;

import com.logs.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpProcess {
    /**
     * Issues a GET with no body. Failures come back as "-1" rather than as an IOException, because
     * makeHttpRequest catches them.
     */
    public static String postDataOnServer( String url) throws IOException {
        return makeHttpRequest(url, "GET", null);
    }

    public static String postDataOnServerPOST(String url, List<NameValuePair> params) {
        try {
            StringBuilder postData = new StringBuilder();
            // Joins UTF-8 URL-encoded pairs with '&', so ("q","b c") and ("n","1") give q=b+c&n=1.
            // A null list, name or value throws here and yields "-1".
            for (NameValuePair param : params) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getName(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            return makeHttpRequest(url, "POST", postData.toString());
        } catch (Exception e) {
            Logger.errorLog("POST Error: " + e.toString());
            return "-1";
        }
    }

    private static String makeHttpRequest(String urlString, String method, String postData) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);

            // setDoOutput has to be set before getOutputStream is called.
            if ("POST".equals(method) && postData != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(postData.getBytes("UTF-8"));
                os.close();
            }

            // An error status such as 404 makes getInputStream throw, so that response is also
            // reported as "-1".
            InputStream inputStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine strips line terminators, so a multi-line body is returned joined without
            // separators.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result.toString();

        } catch (Exception e) {
            Logger.errorLog("HTTP Error: " + e.toString());
            return "-1";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
