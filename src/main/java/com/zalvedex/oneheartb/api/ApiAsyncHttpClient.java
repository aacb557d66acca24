/*
 * Sends the app's API calls through one shared AsyncHttpClient, which the static block sets up
 * once with an 8-second timeout and the User-Agent from ApiClientHelper. Each get, post and
 * webPost call first stamps the caller's RequestParams with the fields from setGlobalParams. It
 * then joins a relative path to one of the base URLs and hands the params and handler to the
 * client, which answers asynchronously through the handler. locationPost adds only appID. The base
 * URLs are mutable statics read at call time, so reassigning one affects only requests made
 * afterwards.
 */
package com.zalvedex.oneheartb.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class ApiAsyncHttpClient {

  /**
   * Server addresses; reassignable, like WebAddress's.
   */
  public static String CONSOLE_URL = "https://console.service.example/console/v3/ws/";
  public static String FILTER_URL = "https://filter.service.example/";
  public static String WEB_URL = "https://www.service.example/mcs_teacher/";
  public static String LOCATION_URL = "https://api.map.baidu.com/location/ip";

  /**
   * One client for the whole process, with ports 80 and 443 for http and https, so its timeout,
   * User-Agent and cancellations apply to every caller of this class.
   */
  private static AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);

  static {
      // The value is in milliseconds: both connect and response time out after 8 seconds.
      httpClient.setTimeout(8000);
      // Evaluated once at class load, so the User-Agent keeps the app name and version that were
      // current then.
      httpClient.setUserAgent(ApiClientHelper.getUserAgent());
  }

  /**
   * Plain concatenation with no slash added: the console base already ends in '/', so url must be
   * relative, e.g. "a/b" becomes the console base followed by "a/b".
   */
  private static String buildUrl(String url) {
      String urlFinal = CONSOLE_URL + url;

      return urlFinal;
  }

  /**
   * Passing true lets requests already running be interrupted, not only queued ones.
   */
  public static void cancelAll(Context context) {
      httpClient.cancelRequests(context, true);
  }

  /**
   * A fresh RequestParams is used so the global fields are still attached when the caller has
   * none.
   */
  public static void get(String url, AsyncHttpResponseHandler responseHandler) {
      get(url, new RequestParams(), responseHandler);
  }

  /**
   * params is changed in place: the global fields are added to the caller's own object before it
   * is sent.
   */
  public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
      setGlobalParams(params);
      httpClient.get(buildUrl(url), params, responseHandler);
      // The log shows the relative path and params, not the full URL.
      L.d("ApiAsyncHttpClient", "GET " + url + "&" + params);
  }

  /**
   * Settings changed on the returned client apply to every request this class makes.
   */
  public static AsyncHttpClient getHttpClient() {
      return httpClient;
  }

  /**
   * Adds nine keys to glParams and returns the same object, so callers can chain it or ignore the
   * result.
   */
  public static RequestParams setGlobalParams(RequestParams glParams) {
      // The literal string "null" is sent when the application instance is missing or has an empty
      // user id; the key is never left out.
      String userID = "null";

      if ((MApplication.getInstance() != null) && (!TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId()))) {
          userID = MApplication.getInstance().getCurrentUserId();
      }

      // Defaults to "1" unless the instance, its admin record and that record's id are all present
      // and the id is non-empty.
      String adminID = "1";

      if ((MApplication.getInstance() != null) && (MApplication.getInstance().getAdmin() != null) && (!TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId()))) {
          adminID = MApplication.getInstance().getAdmin().getWeProtectUserId();
      }

      // Read as an int preference that falls back to 0 when the key was never stored.
      int tabletModeType = PreferencesUtils.getInt(MApplication.getInstance(), "GUIDE_SETTING_VERSION_SELECT", 0);

      glParams.put("userId", userID);
      glParams.put("adminId", adminID);
      glParams.put("language", AppUtils.getLanguage());
      glParams.put("imei", PreferencesUtils.getString(MApplication.getInstance(), "imei of phone"));
      // Version values are the build's. They do not follow AppUtils.getVersionName, which the
      // User-Agent uses.
      glParams.put("versionCode", BuildConfig.VERSION_CODE);
      glParams.put("versionName", BuildConfig.VERSION_NAME);
      glParams.put("appkey", Config.APPKEY);
      glParams.put("appID", Config.FLAG_OF_MC);
        glParams.put("tabletModeType",tabletModeType);
      return glParams;
  }

  /**
   * Delegates with an empty RequestParams so the global fields are still sent.
   */
  public static void post(String url, AsyncHttpResponseHandler responseHandler) {
      post(url, new RequestParams(), responseHandler);
  }

  /**
   * Unlike get, the log line here shows the full URL.
   */
  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
      setGlobalParams(params);
      String finalUrl = buildUrl(url);
      httpClient.post(finalUrl, params, responseHandler);
      L.d("ApiAsyncHttpClient", "POST " + finalUrl + "?" + params);
  }

  /**
   * url_front only chooses the base and is never part of the URL. Null or empty uses the console
   * base via the overload above. Any other value, e.g. url_front "x" with url "a", posts to
   * FILTER_URL followed by "a".
   */
  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, String url_front) {
      if (TextUtils.isEmpty(url_front)) {
          post(url, params, responseHandler);
      } else {
          setGlobalParams(params);
          String finalUrl = FILTER_URL + url;

          httpClient.post(finalUrl, params, responseHandler);
          L.d("ApiAsyncHttpClient", "POST " + finalUrl + "?" + params);
      }
  }

  /**
   * Posts to the fixed location URL without setGlobalParams, so only appID is added to the
   * caller's params.
   */
  public static void locationPost(RequestParams params, AsyncHttpResponseHandler responseHandler) {
      params.put("appID", Config.FLAG_OF_MC);
      httpClient.post(LOCATION_URL, params, responseHandler);
      L.d("ApiAsyncHttpClient", "locationPost： " + params.toString());
  }

  /**
   * Same global stamping as post, but against WEB_URL.
   */
  public static void webPost(String url , RequestParams params, AsyncHttpResponseHandler responseHandler) {
      ApiAsyncHttpClient.setGlobalParams(params);
      httpClient.post(WEB_URL + url, params, responseHandler);
      L.d("ApiAsyncHttpClient", "webPost： " + params.toString());
  }

}
