/*
 * Shows a lock-screen page with buttons that jump to the device's Wi-Fi, Bluetooth, hotspot or USB
 * settings. It picks an explicit settings component by the value of `SysEnv.DEVICE_NAME` and
 * otherwise falls back to a standard action or component. Button clicks arrive through the
 * generated ViewBinder; each opener rebuilds `settingsIntent`, and pages started for result with
 * codes 1 to 4 send the user to the home screen when they return. The `launchingSettings` flag,
 * cleared in `resume`, decides in `onUserLeaveHint` whether leaving finishes this activity, and
 * the back key is swallowed and only reported to `Api`.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.SysEnv;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ToastUtils;

public class ScreenLockSettingsItemActivity extends BaseActivity {
    @Bind(R.id.btn_one)
    Button btnOne;
    @Bind(R.id.btn_wifi)
    ImageButton btnWifi;
    @Bind(R.id.btn_bluetooth)
    ImageButton btnBluetooth;
    @Bind(R.id.btn_hotspot)
    ImageButton btnHotspot;
    @Bind(R.id.btn_usb)
    ImageButton btnUsb;
    /**
     * The settings launch of the latest click; each click starts from a new Intent.
     */
    private Intent settingsIntent = new Intent();
    /**
     * True from a settings click until the next `resume`; while it is set, `onUserLeaveHint` does
     * not finish the activity, so leaving for a settings page does not close this screen.
     */
    private boolean launchingSettings;

    @Override
    public int bindLayout() {
        return R.layout.activity_screen_lock_settings_item;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {
    }

    @Override
    public void resume() {
        // Coming back to the foreground means any settings page launched earlier is done, so a
        // later leave finishes the activity again.
        launchingSettings = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @OnClick(R.id.btn_one)
    public void close() {
        // Sends the user to the home screen rather than finishing; unlike the openers, it leaves
        // `launchingSettings` as it is.
        goHome();
    }

    @OnClick(R.id.btn_wifi)
    public void openWifi() {
        // Set before launching, so the user-leave callback caused by the new page does not finish
        // this activity.
        launchingSettings = true;
        settingsIntent = new Intent();
        try {
            L.d("SettingsItems", "open Wifi");
            // YuLong and Meizu get explicit components started without a result, so returning from
            // them does not go home. Other devices use the Wi-Fi picker action with request code
            // 1, which `onActivityResult` answers with `goHome`.
            if ("YuLong".equals(SysEnv.DEVICE_NAME)) {
                ComponentName comp = new ComponentName("com.android.settings.wifi", "com.android.settings.wifi.WifiSettings");
                settingsIntent.setComponent(comp);
                startActivity(settingsIntent);
            } else if ("Meizu".equals(SysEnv.DEVICE_NAME)) {
                ComponentName comp = new ComponentName("com.meizu.connectivitysettings", "com.meizu.connectivitysettings.wifi.WifiPickerActivity");
                settingsIntent.setComponent(comp);
                startActivity(settingsIntent);
            } else {
                settingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivityForResult(settingsIntent, 1);
            }
        } catch (Exception e) {
            // An explicit component missing on the device raises `ActivityNotFoundException`,
            // which lands here and shows a toast asking for a parent's help.
            e.printStackTrace();
            ToastUtils.show(mContext, "请在家长帮助下打开WIFI！", Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.btn_bluetooth)
    public void openBluetooth() {
        launchingSettings = true;
        settingsIntent = new Intent();
        try {
            L.d("SettingsItems", "open Bluetooth");
            // Settings are opened only once `BLUETOOTH_ADMIN` is granted; otherwise the permission
            // is requested with code 5 and `onRequestPermissionsResult` completes the launch.
            int permit = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADMIN");
            if (permit == PackageManager.PERMISSION_GRANTED) {
                // YuLong gets an explicit component without a result; every other device uses the
                // standard Bluetooth settings action with code 2, so returning from it goes home.
                if ("YuLong".equals(SysEnv.DEVICE_NAME)) {
                    ComponentName comp = new ComponentName("com.android.settings.bluetooth", "com.android.settings.bluetooth.BluetoothSettings");
                    settingsIntent.setComponent(comp);
                    startActivity(settingsIntent);
                } else {
                    settingsIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(settingsIntent, 2);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_ADMIN"}, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "请在家长帮助下打开蓝牙！", Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.btn_hotspot)
    public void openHotspot() {
        launchingSettings = true;
        settingsIntent = new Intent();
        try {
            L.d("SettingsItems", "open Hotspot");
            // Every branch uses request code 3, so returning from any hotspot page goes home.
            // GIONEE is matched in two spellings, and unknown devices get the stock
            // `TetherSettings` component.
            if ("YuLong".equals(SysEnv.DEVICE_NAME)) {
                ComponentName comp = new ComponentName("com.android.settings.wifi", "com.android.settings.wifi.TetherSettings");
                settingsIntent.setComponent(comp);
                startActivityForResult(settingsIntent, 3);
            } else if ("Coolpad".equals(SysEnv.DEVICE_NAME)) {
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
                settingsIntent.setComponent(comp);
                startActivityForResult(settingsIntent, 3);
            } else if ("GIONEE".equals(SysEnv.DEVICE_NAME) || "GiONEE".equals(SysEnv.DEVICE_NAME)) {
                ComponentName comp = new ComponentName("com.gionee.setting.adapter.wifi", "com.gionee.setting.adapter.tethering.TetherSettingActivity");
                settingsIntent.setComponent(comp);
                startActivityForResult(settingsIntent, 3);
            } else {
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                settingsIntent.setComponent(comp);
                startActivityForResult(settingsIntent, 3);
            }
        } catch (Exception e) {
            ToastUtils.show(mContext, "无法打开热点页面，请让家长协助打开", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_usb)
    public void openUSB() {
        // Unlike the other openers, `launchingSettings` is set only when a settings page is
        // actually launched, on the USB-charging branch.
        settingsIntent = new Intent();
        // A null receiver registers nothing and just returns the last sticky battery broadcast,
        // which is read for its status and plugged extras.
        Intent intents = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int status = intents.getIntExtra("status", -1);
        // Status 2 and 5 are `BatteryManager`'s charging and full states, and plugged 2 and 1 are
        // its USB and AC sources. For example, status 5 with plugged 2 opens USB settings, status
        // 2 with plugged 1 shows the AC toast, and status 3 shows the not-connected toast;
        // charging with any other plugged value shows nothing.
        boolean isCharging = (status == 2) || (status == 5);
        int chargePlug = intents.getIntExtra("plugged", -1);
        boolean usbCharge = chargePlug == 2;
        boolean acCharge = chargePlug == 1;
        if (isCharging) {
            if (usbCharge) {
                launchingSettings = true;
                try {
                    L.d("SettingsItems", "open Usb");
                    // All device branches use request code 4; only the component differs per
                    // vendor, and unknown devices fall back to the stock `UsbSettings`.
                    if ("YuLong".equals(SysEnv.DEVICE_NAME)) {
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.deviceinfo.UsbSettings");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    } else if ("Coolpad".equals(SysEnv.DEVICE_NAME)) {
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.deviceinfo.UsbModeChooserActivity");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    } else if ("ZTE".equals(SysEnv.DEVICE_NAME)) {
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.UsbConnectSettings");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    } else if ("GIONEE".equals(SysEnv.DEVICE_NAME)) {
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.deviceinfo.UsbModeChooserActivity");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    } else if ("360".equals(SysEnv.DEVICE_NAME)) {
                        ComponentName comp = new ComponentName("com.android.settings", "com.qiku.android.settings.activities.YLUsbSettings");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    } else {
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.UsbSettings");
                        settingsIntent.setComponent(comp);
                        startActivityForResult(settingsIntent, 4);
                    }
                } catch (Exception e) {
                    ToastUtils.show(mContext, "未找到USB设置页面，请下拉通知栏查看是否有USB连接选项", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
            } else if (acCharge) {
                ToastUtils.show(mContext, "手机充电中。仅当手机有USB连接时，才能打开USB设置", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(mContext, "手机未连接USB线，无法打开USB设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the Bluetooth request (code 5) is handled, and an empty result array, which the
        // platform passes when the request is interrupted, is ignored.
        if (requestCode == 5 && grantResults.length > 0) {// BLUETOOTH
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限授予了
                // Reuses the fresh Intent built by the click, which got no component on this path,
                // so even a YuLong device gets the generic Bluetooth settings action here; code 2
                // makes the return go home.
                settingsIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(settingsIntent, 2);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {// 拒绝权限
                ToastUtils.show(mContext, "请求被拒绝，无法打开蓝牙", Toast.LENGTH_SHORT);
            } else {
                L.d("dev", "permission is not granted after requested！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("dev", "onActivityResult: requestCode == " + requestCode + ", resultCode== " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 4 come from the settings openers; returning from any of them, whatever the
        // result code, sends the user home instead of back to this page.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) {
            goHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never closes this activity and is only
        // reported through `Api`; other keys take the default path.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回到桌面的方法
     */
    private void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        // `NEW_TASK` lets the home launcher start in its own task rather than on top of this one.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        getContext().startActivity(home);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs when the user leaves by choice, such as pressing Home; unless a settings launch is
        // in progress, the activity finishes instead of staying in the background.
        if (!launchingSettings) {
            getContext().finish();
        }
    }
}
