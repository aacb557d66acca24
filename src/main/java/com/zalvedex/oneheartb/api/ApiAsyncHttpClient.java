package com.zalvedex.oneheartb.api;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.a.a_2;
import com.c.a.a.c_2;
import com.c.a.a.p;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

/**
 * Static entry point for network calls. Every request shares one client, so the settings made in
 * the static block apply app-wide.
 */
public class ApiAsyncHttpClient {

  private static a_2 httpClient = new a_2(false, 80, 443);

  static {
      // Runs once when the class loads, before any request can be issued. The User-Agent comes
      // from the app and device details.
      httpClient.a(8000);
      httpClient.a(ApiClientHelper.getUserAgent());
  }

  private static String buildUrl(String url) {
      String urlFinal = String.format("https://console.service.example/console/v3/ws/%s", url);

      return urlFinal;
  }

  public static void cancelAll(Context context) {
      httpClient.a(context, true);
  }

  public static void get(String url, c_2 responseHandler) {
      get(url, new p(), responseHandler);
  }

  public static void get(String url, p params, c_2 responseHandler) {
      setGlobalParams(params);
      httpClient.a(buildUrl(url), params, responseHandler);
      L.d("ApiAsyncHttpClient", "GET " + url + "&" + params);
  }

  public static a_2 getHttpClient() {
      return httpClient;
  }

  /**
   * Fills in and returns the same params object. With no app instance or an empty value, userId
   * becomes the literal string "null" and adminId becomes "1". tabletModeType defaults to 0.
   */
  public static p setGlobalParams(p glParams) {
      String userID = "null";

      if ((MApplication.getInstance() != null) && (!TextUtils.isEmpty(MApplication.getInstance().getUserId()))) {
          userID = MApplication.getInstance().getUserId();
      }

      String adminID = "1";

      if ((MApplication.getInstance() != null) && (MApplication.getInstance().getAdmin() != null) && (!TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId()))) {
          adminID = MApplication.getInstance().getAdmin().getWeProtectUserId();
      }

      int tabletModeType = PreferencesUtils.getInt(MApplication.getInstance(), "GUIDE_SETTING_VERSION_SELECT", 0);

      glParams.a("userId", userID);
      glParams.a("adminId", adminID);
      glParams.a("language", AppUtils.getLanguage());
      glParams.a("imei", PreferencesUtils.getString(MApplication.getInstance(), "imei of phone"));
      // Version values are fixed here. They do not follow AppUtils.getVersionName, which the
      // User-Agent uses.
      glParams.a("versionCode", 1000008);
      glParams.a("versionName", "1.0.8");
      glParams.a("appkey", Config.APPKEY);
      glParams.a("appID", Config.FLAG_OF_MC);
        glParams.a("tabletModeType",tabletModeType);
      return glParams;
  }

  public static void post(String url, c_2 responseHandler) {
      post(url, new p(), responseHandler);
  }

  public static void post(String url, p params, c_2 responseHandler) {
      setGlobalParams(params);
      String finalUrl = buildUrl(url);
      httpClient.b(finalUrl, params, responseHandler);
      L.d("ApiAsyncHttpClient", "POST " + finalUrl + "?" + params);
  }

  public static void post(String url, p params, c_2 responseHandler, String url_front) {
      // Only whether url_front is empty matters. Any non-empty value sends the call to the filter
      // host without the console prefix.
      if (TextUtils.isEmpty(url_front)) {
          post(url, params, responseHandler);
      } else {
          setGlobalParams(params);
          String finalUrl = "https://filter.service.example/" + url;

          httpClient.b(finalUrl, params, responseHandler);
          L.d("ApiAsyncHttpClient", "POST " + finalUrl + "?" + params);
      }
  }

  public static void locationPost(p params, c_2 responseHandler) {
      // Only appID is added here; the global parameters are not attached to this map-service call.
      params.a("appID", Config.FLAG_OF_MC);
      httpClient.b("https://api.map.baidu.com/location/ip", params, responseHandler);
      L.d("ApiAsyncHttpClient", "locationPost： " + params.toString());
  }

  public static void webPost(String url , p params, c_2 responseHandler) {
      // Global parameters are attached, but the path goes under mcs_teacher instead of the console
      // base.
      ApiAsyncHttpClient.setGlobalParams(params);
      httpClient.b("https://www.service.example/mcs_teacher/"+ url, params, responseHandler);
      L.d("ApiAsyncHttpClient", "webPost： " + params.toString());
  }

}
