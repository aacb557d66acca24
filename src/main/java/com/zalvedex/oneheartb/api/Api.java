/*
 * Turns each console call into a static method that builds loopj RequestParams and hands them,
 * with a path and the caller's handler, to ApiAsyncHttpClient. One method instead builds a map for
 * the Retrofit Request service and subscribes an observer. The class keeps no fields, so calls do
 * not affect one another. Replies arrive later through the handler or observer, never as a return
 * value. Reports and icon uploads pass a handler that drops whatever comes back.
 */
package com.zalvedex.oneheartb.api;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.LimitAppInfo;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.http.manager.RetrofitServiceManager;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.http.request.Request;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The console's calls. Each posts its parameters (with ApiAsyncHttpClient's global ones) to the
 * path that its handler reports; event reports go to the "try" endpoint, timings to "logError".
 */
public class Api {

    /**
     * Fire-and-forget reply handler: the reports must not report themselves. It answers on the
     * main looper, as the reports are also sent from worker threads that have none.
     */
    private static AsyncHttpResponseHandler ignored() {
        // Passing the main Looper makes the callbacks post there. Both callbacks are empty, so a
        // success and a failure alike end the report with no further call.
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        };
    }

    /**
     * Shared by the two "try" overloads of notifyActionInfo. The handler overload fills
     * description with an empty string.
     */
    private static RequestParams event(int actionCode, String value, String description) {
        RequestParams params = new RequestParams();
        params.put("actionCode", actionCode);
        params.put("value", value);
        params.put("description", description);
        return params;
    }

    public static void notifyActionInfo(int actionCode, String value, String description) {
        // The caller gets no word of the outcome, because the reply goes to a handler that ignores
        // it.
        ApiAsyncHttpClient.webPost("try", event(actionCode, value, description), ignored());
    }

    public static void notifyActionInfo(int actionCode, String value, AsyncHttpResponseHandler handler) {
        // Here the caller's handler sees the reply, and description is always sent as "".
        ApiAsyncHttpClient.webPost("try", event(actionCode, value, ""), handler);
    }

    /**
     * Sends the three times as given. Nothing here checks that elapsed equals finishTime minus
     * startTime.
     */
    public static void notifyActionInfo(long elapsed, long finishTime, long startTime, String api) {
        RequestParams params = new RequestParams();
        params.put("elapsed", elapsed);
        params.put("finishTime", finishTime);
        params.put("startTime", startTime);
        params.put("api", api);
        ApiAsyncHttpClient.webPost("logError", params, ignored());
    }

    /**
     * The same event report through Retrofit, answered on the main thread.
     */
    public static void notifySyncActionInfo(int actionCode, String value, Observer<AckBase> observer) {
        // The keys in this map become the parameter names passed to Request's postQueryMap.
        Map<String, Object> map = new HashMap<String, Object>();
        MApplication app = MApplication.getInstance();
        // Without an application instance the text "null" is sent, so the userId key always
        // carries a value.
        map.put("userId", app == null ? "null" : String.valueOf(app.getCurrentUserId()));
        // When the stored value is null, String.valueOf sends the text "null" instead of leaving
        // the key out.
        map.put("imei", String.valueOf(PreferencesUtils.getString(app, "imei of phone")));
        map.put("appID", Config.FLAG_OF_MC);
        map.put("actionCode", actionCode);
        map.put("value", value);
        // Nothing is sent until subscribe is called. The request runs on RxJava's io scheduler,
        // and the observer's callbacks run on the Android main thread.
        RetrofitServiceManager.getInstance().create(Request.class).postQueryMap(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Has no parameters of its own; the other parameterless posts below work the same way,
     * differing only in path.
     */
    public static void cleanUserData(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("sys/cleanUserData", handler);
    }

    public static void getUiPropertyName(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/getUiPropertyName", handler);
    }

    public static void addUserInit(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("admin/addUserInitForV40", handler);
    }

    /**
     * abortRecords goes out as one ready-made string, and this method does not format it.
     */
    public static void addAbortRecord(String weProtectUserId, String abortRecords, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("weProtectUserId", weProtectUserId);
        params.put("abortRecords", abortRecords);
        ApiAsyncHttpClient.post("app/addAbortRecord", params, handler);
    }

    public static void getStartScreen(String lastImageUrl, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The caller's last image url is sent under the name "imageUrl".
        params.put("imageUrl", lastImageUrl);
        ApiAsyncHttpClient.post("app/getStartScreen", params, handler);
    }

    public static void getPocily(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/getPocily", handler);
    }

    /** versionSelect 2 is the campus edition. */
    public static void login(String account, String password, int versionSelect, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        // Only the value 2 picks loginForClass. Any other value, for example 0 or 1, goes to
        // loginForV40.
        ApiAsyncHttpClient.post(versionSelect == 2 ? "admin/loginForClass" : "admin/loginForV40", params, handler);
    }

    public static void uploadNewProtageUserInfo(String name, String school, String grade, String studentNo,
                                                int versionSelect, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("nickname", name);
        params.put("school", school);
        params.put("grade", grade);
        params.put("studentNo", studentNo);
        // Uses the same switch as login: 2 goes to addUserForClass, and everything else goes to
        // addUserForV40.
        ApiAsyncHttpClient.post(versionSelect == 2 ? "admin/addUserForClass" : "admin/addUserForV40", params, handler);
    }

    public static void updateJGRegisterId(String registrationId, String imei, String weProtectUserId,
                                          AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("registrationId", registrationId);
        // The imei argument travels under the name "deviceImei".
        params.put("deviceImei", imei);
        params.put("weProtectUserId", weProtectUserId);
        ApiAsyncHttpClient.post("admin/updateJGRegisterId", params, handler);
    }

    public static void getVCode(String mobile, AsyncHttpResponseHandler handler) {
        // This method and obtainUserVerCode send the same single username field and differ only in
        // path.
        ApiAsyncHttpClient.post("admin/getCheckCode", account(mobile), handler);
    }

    public static void obtainUserVerCode(String mobile, AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("admin/getCheckCodeForV40", account(mobile), handler);
    }

    public static void verUserCodeForRegister(String account, String vcode, AsyncHttpResponseHandler handler) {
        // Delegates, so the registration check and the other code checks reach the same
        // verifyCheckCode path.
        verUserCode(account, vcode, handler);
    }

    public static void verUserCode(String account, String vcode, AsyncHttpResponseHandler handler) {
        // Starts from the one-field username params and adds the code as "checkCode".
        RequestParams params = account(account);
        params.put("checkCode", vcode);
        ApiAsyncHttpClient.post("admin/verifyCheckCode", params, handler);
    }

    public static void register(String account, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = account(account);
        params.put("password", password);
        // register and setPassw send identical username and password fields, and only the path
        // tells them apart.
        ApiAsyncHttpClient.post("admin/registerForV40", params, handler);
    }

    public static void setPassw(String account, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = account(account);
        params.put("password", password);
        ApiAsyncHttpClient.post("adminInfo/retrievePwd", params, handler);
    }

    public static void getAdminLoginStatus(String weProtectUserId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("weProtectUserId", weProtectUserId);
        ApiAsyncHttpClient.post("adminInfo/getAdminLoginStatus", params, handler);
    }

    /**
     * Builds a new params object holding one field, the account under "username". Callers may add
     * more fields to it.
     */
    private static RequestParams account(String account) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        return params;
    }

    /**
     * Uploads the tablet's app list (without icons) for the console to merge.
     */
    public static void syncUserApp(List appList, String nickname, String type, String remark,
                                   AsyncHttpResponseHandler handler) {
        // A filter built without a class drops any property named "drawable" from every object
        // that fastjson serializes in the list.
        SimplePropertyPreFilter noIcons = new SimplePropertyPreFilter();
        noIcons.getExcludes().add("drawable");
        RequestParams params = new RequestParams();
        // The whole list goes as one JSON text parameter, not as separate form fields.
        params.put("appList", JSON.toJSONString(appList, noIcons));
        params.put("nickname", nickname);
        params.put("type", type);
        params.put("remark", remark);
        ApiAsyncHttpClient.post("app/syncUserAppForV40", params, handler);
    }

    public static void syncUserAppForClass(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/syncUserAppForClass", handler);
    }

    public static void syncUserTimeForClass(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/syncLimitTime", handler);
    }

    public static void uploadAppInfo(List<LimitAppInfo> appInfos, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Serialized with no filter, so every property fastjson finds on each LimitAppInfo is
        // sent.
        params.put("appInfos", JSON.toJSONString(appInfos));
        ApiAsyncHttpClient.post("app/updateUserAppCategoryNative", params, handler);
    }

    public static void updateAppIcon(int versionCode, String versionName, String appName, String packageName, InputStream icon) {
        RequestParams params = new RequestParams();
        params.put("versionCode", versionCode);
        params.put("versionName", versionName);
        params.put("appName", appName);
        params.put("packageName", packageName);
        // The stream goes as a file part named after the package. For example, a package a.b
        // uploads as a.b.png with type image/png.
        params.put("icon", icon, packageName + ".png", "image/png");
        // Because the reply is ignored, a failed icon upload shows up nowhere.
        ApiAsyncHttpClient.post("app/updateAppIcon", params, ignored());
    }

    /** urlFront: non-empty sends the call to the filter host. */
    public static void getFilters(AsyncHttpResponseHandler handler, String urlFront) {
        // Sends empty params and passes urlFront through to the four-argument post.
        ApiAsyncHttpClient.post("app/getDeviceAppFilter", new RequestParams(), handler, urlFront);
    }

    public static void uploadUserAddApply(String appInfos, String applyTime, String remark, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("appInfos", appInfos);
        params.put("applyTime", applyTime);
        params.put("remark", remark);
        ApiAsyncHttpClient.post("user/addApply", params, handler);
    }

    public static void applyTempTime(int minutes, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The minutes argument is sent under the name "tempTime".
        params.put("tempTime", minutes);
        ApiAsyncHttpClient.post("limit/applyTempTime", params, handler);
    }

    public static void getAdaptionPages(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/getAdaptionPagesToApp", handler);
    }

    public static void getAdaptionPagesBySingle(int pageType, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The one page type wanted goes as "pageType". getAdaptionPages above sends no type.
        params.put("pageType", pageType);
        ApiAsyncHttpClient.post("app/getAdaptionPagesToAppSingle", params, handler);
    }

    public static void setSecurityCode(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/setSecurityCode", handler);
    }

    public static void updateSysAlertStatus(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/updateSysAlertStatus", handler);
    }

    public static void getAntiUnloadStatic(AsyncHttpResponseHandler handler) {
        ApiAsyncHttpClient.post("app/getDeviceAntiUnintall", handler);
    }

    public static void noticeService(String sourceDescription, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("sourceDescription", sourceDescription);
        ApiAsyncHttpClient.post("sys/connectToPushMessages", params, handler);
    }

    public static void notificationConfirm(String pushIds, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // pushIds is sent as a single string exactly as the caller joined it.
        params.put("pushIds", pushIds);
        ApiAsyncHttpClient.post("notification/mobileControlNotificationConfirm", params, handler);
    }

    public static void uploadImage(InputStream photo, String remark, long takeTime, String longitude, String latitude,
                                   String address, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The stream is sent as a JPEG file part named photo.jpg. The coordinates and address go
        // as the strings given, with no parsing.
        params.put("photo", photo, "photo.jpg", "image/jpeg");
        params.put("remark", remark);
        params.put("takeTime", takeTime);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        ApiAsyncHttpClient.post("user/uploadImage", params, handler);
    }
}
