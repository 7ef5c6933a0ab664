/*
 * Builds a GET URL from a base URL and a Bundle of query parameters, sends it with fixed timeouts
 * and no-cache headers, and returns the whole response body as one UTF-8 string; get simply
 * delegates to fetch. Failures surface as IOException to the caller.
 */
package com.lib.http;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public final class HttpClient {
	
	///////////////////////////////////////////////////////////////////////////
	// public method
	///////////////////////////////////////////////////////////////////////////

	public static String get(String url, Bundle params) throws IOException {
		return fetch(url, params);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// private method
	///////////////////////////////////////////////////////////////////////////

	private static String fetch(String url, Bundle params) throws IOException {
		
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedReader reader = null;
		String result = null;
		
		try {
			final StringBuffer stringBufferUrl = new StringBuffer();
			stringBufferUrl.append(url);
            
			// The "?" is added only when the Bundle has at least one key, so an empty Bundle
			// leaves the URL as given.
			final Iterator<String> iterator = params.keySet().iterator();
			if (iterator.hasNext()) {
				stringBufferUrl.append("?");
			}
			
			while (iterator.hasNext()) {
				final String key = iterator.next();
				
				// Keys go in raw and only values pass through UrlUtils.encode; a null value, or a
				// value that is not a String, yields "key=", e.g. {a:"x", b:null} gives "?a=x&b=".
				stringBufferUrl.append(key);
				stringBufferUrl.append("=");
				
				final String value = params.getString(key);
				if (value != null) {
					stringBufferUrl.append(UrlUtils.encode(value));
				}
				
				if (iterator.hasNext()) {
					stringBufferUrl.append("&");
				}
			}
			
			connection = (HttpURLConnection) new URL(stringBufferUrl.toString()).openConnection();
			
			// Both timeouts are 30000 ms.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
			connection.addRequestProperty("Pragma", "no-cache");
			connection.setRequestMethod("GET");
			
			connection.connect();
			
			// A 4xx or 5xx status makes getInputStream throw, and the IOException propagates.
			inputStream = connection.getInputStream();

            if (inputStream != null) {
        		reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                
                final StringBuffer stringBuffer = new StringBuffer();
                String line = null; 
                
                // readLine drops line terminators, so "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                	stringBuffer.append(line);
                }
                
                result = stringBuffer.toString();
            } else {
            	result = "";
            }
		} finally {
			// Runs on both the success path and the exception path.
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(reader);
		}
		
		return result;
	}

}
