/*
 * Implements BaseDownloader's getStream with an HTTP GET sent through the HttpClient passed to the
 * constructor, returning the response body as a stream.
 */
package com.lanvitec.loader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpDownloader
  extends BaseDownloader
{
  private HttpClient httpClient;
  
  public HttpDownloader(Context context, HttpClient httpClient)
  {
    super(context);
    this.httpClient = httpClient;
  }
  
  @Override
  protected InputStream getStream(String url, Object extra)
    throws IOException
  {
    HttpGet httpGet = new HttpGet(url);
    HttpEntity entity = this.httpClient.execute(httpGet).getEntity();
    // BufferedHttpEntity reads the whole body into memory first, so the returned stream no longer
    // depends on the live connection.
    return new BufferedHttpEntity(entity).getContent();
  }
}
