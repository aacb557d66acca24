/*
 * Shows a block page over a blacklisted app and decides where the user lands when they tap one of
 * its back buttons. initView reads the blocked package and the previously used app from the
 * launching intent, sets up the overlay image and button background, then calls resolveStartApp,
 * which fills startApp from per-brand rules keyed on SysEnv.DEVICE_NAME. back() consumes startApp:
 * it relaunches that package on top of the home screen unless startApp is the "default_launcher"
 * marker, then goes to the desktop. The hardware back key is swallowed, and leaving through home
 * also ends at the desktop.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.SysEnv;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class ScreenLockTransparentActivity extends BaseActivity {
    /**
     * @Fields TAG :仅打印用
     */
    private final String tag = "ScreenLockTransparentActivity";
    /**
     * Package the page appeared over, from the "packageName" extra; back() compares it with this
     * app and com.android.systemui, and the brand rules compare it with their package names.
     */
    String currentPackage;
    /**
     * App used before currentPackage, from the "lastUseApp" extra; several brand rules return to
     * it, e.g. when it is com.android.settings.
     */
    String lastUsedApp;
    /**
     * Package for back() to relaunch, or the "default_launcher" marker meaning go straight to the
     * desktop.
     */
    String startApp;

    @OnClick({R.id.btn_back, R.id.btn_back1})
    public void back() {
        // Any exception on the relaunch path lands in the catch, which opens home with a plain
        // ACTION_MAIN/CATEGORY_HOME intent. One example is getLaunchIntentForPackage returning
        // null for a package without a launcher entry, which makes addFlags throw.
        try {
            L.d("lock", "currentApp : " + currentPackage);
            // If the blocked package is this app or the system UI, there is nothing to reopen. The
            // early return also skips the BLOCK_CLICK_BACK report at the end.
            if (getPackageName().equals(currentPackage) || "com.android.systemui".equals(currentPackage)) {
                //如果查到的APP为自己则应用层返回桌面
                exitToDesktop();
                return;
            }

            L.d("lock", "getLaunchIntentForPackage : " + startApp);
            if (!"default_launcher".equals(startApp)) {
                //三星内存管理不重新启动
                if (!"com.samsung.memorymanager".equals(startApp)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(startApp);
                    L.d("lock", "getLaunchIntentFor currentApp : " + intent);

                    //清空目标任务栈并置于桌面之上打开应用
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
                L.d("lock", "go to launcher1");
            }
            exitToDesktop();
        } catch (Exception e) {
            e.printStackTrace();
            L.d("lock", "go to launcher2");
            // Unlike exitToDesktop, this fallback does not call MApplication.removeAll; it
            // finishes getContext() directly.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            getContext().finish();
        }
        // Reached after both the normal path and the exception path, but not after the early
        // return above.
        Api.notifyActionInfo(ActionCode.BLOCK_CLICK_BACK, "", "从黑名单阻挡页面点返回");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_screen_lock_transparent;
    }

    @Override
    public void destroy() {

    }

    /**
     * Reports BLOCK_SHOW with currentPackage, which holds the intent extra only if initView has
     * already run.
     */
    @Override
    public void doBusiness(Context mContext) {
        /*统计实体屏幕锁被黑名单阻挡弹出*/
        Api.notifyActionInfo(ActionCode.BLOCK_SHOW, currentPackage, "黑名单阻挡弹出：" + currentPackage);
    }

    @Override
    public void initView(View view) {
        L.d(tag, "init view");
        // A missing extra leaves the field null. The rules use constant.equals(value), so a null
        // value simply fails each match.
        currentPackage = getIntent().getStringExtra("packageName");
        lastUsedApp = getIntent().getStringExtra("lastUseApp");
        // Preferences that were never written give "ACTIVATE_HOME" and false, which hides the
        // overlay below.
        String currentPage = PreferencesUtils.getString(getContext(), "CURRENT_PAGE", "ACTIVATE_HOME");
        boolean activation = PreferencesUtils.getBoolean(getContext(), "activation finish", false);

        ImageView iv_mongolia = (ImageView) findViewById(R.id.iv_mongolia);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
        // A fresh timestamp signature on every launch gives Glide a new cache key, so the overlay
        // image is fetched again each time instead of being served from cache.
        String screen_lock_transparent_time = String.valueOf(System.currentTimeMillis());
        Glide.with(getContext())
                .load("https://static.example/mcs_teacher/experience_mode/images_screen_lock/screen_lock_transparent.png")
                .signature(new StringSignature(screen_lock_transparent_time))
                .into(iv_mongolia);
        // The overlay is shown only when activation is true and the page is anything but "B_HOME".
        // For example, "ACTIVATE_HOME" with activation true shows it, and "B_HOME" hides it.
        if (!currentPage.equals("B_HOME") && activation) {
            iv_mongolia.setVisibility(View.VISIBLE);
        } else {
            iv_mongolia.setVisibility(View.GONE);
        }
        // A stored value of 2 selects dialog_forbid_bg01; the default 1, or any other value,
        // selects dialog_forbid_bg. Only btn_back gets this background.
        backButton.setBackgroundResource(2
                == PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1)
                ? R.drawable.dialog_forbid_bg01 : R.drawable.dialog_forbid_bg);
        // Must come after the extras are read, because every rule depends on currentPackage and
        // lastUsedApp.
        resolveStartApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击手机的返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            // Returning true consumes the hardware back key, so it only sends the SYSTEM_BACK
            // report and cannot close the page. Other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onUserLeaveHint() {
        /*点击Home键或切换到其他应用时返回桌面*/
        super.onUserLeaveHint();
        // Uses the same teardown as back(), including MApplication.removeAll.
        exitToDesktop();
    }

    /**
     * 抉择startApp：根据上一个app和现在的app
     */
    private void resolveStartApp() {
        // A blacklisted currentPackage is never relaunched, whatever the brand; the marker makes
        // back() go only to the desktop.
        if (AppInfoGetHelper.inBlackList(currentPackage)) {
            startApp = "default_launcher";
            return;
        }

        L.d("lock", "device brand is : " + SysEnv.DEVICE_NAME);
        // Brand names match case-sensitively, so "GiONEE" and "GIONEE" are separate cases with
        // different rules. An unlisted brand falls to default and reopens currentPackage. In
        // several branches, a lastUsedApp of com.android.settings is tested first and returns the
        // user to Settings.
        switch (SysEnv.DEVICE_NAME) {
            case "samsung":
            case "Lenovo":
            case "HUAWEI":
                if ("com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "TCT":
            case "TCL":
                if ("com.mediatek.taskmanager".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Hisense":
                if ("com.android.powermanager".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Coolpad":
                if ("com.sprd.security.manager.asa".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "DOOV":
                if (("com.aliyun.mobile.permission".equals(currentPackage) && "com.aliyun.SecurityCenter".equals(lastUsedApp))
                        || "com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "GiONEE":
                if ("com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "GIONEE":
                if ("com.gionee.softmanager".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "HTC":
                if ("com.htc.htcappopsguarddog".equals(currentPackage) ||
                        "me.cleanwiz.htc".equals(currentPackage)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Letv":
            case "LeMobile":
                if ("com.letv.android.letvsafe".equals(currentPackage)) {
                    startApp = "com.letv.android.supermanager";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Meizu":
                if ("com.meizu.battery".equals(currentPackage)) {
                    startApp = "com.meizu.safe";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Meitu":
                if ("com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    // Unlike the other brands, Meitu sends every case except the Settings return
                    // to the desktop instead of reopening currentPackage.
                    startApp = "default_launcher";
                }
                break;
            case "MOT":
                if ("com.motorola.mmsp.taskmanager".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "nubia":
                if ("com.nubia.powermanage".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "OPPO":
                /** oppo适配：
                 * com.oppo.safe、com.oppo.powermanager、com.coloros.recents -> 返回桌面
                 * com.oppo.purebackground -> 打开com.oppo.safe
                 * 其它应用打开原应用
                 */
                if ("com.android.settings".equals(lastUsedApp)) {
                    // This Settings check runs before the rules listed in the comment above. So
                    // com.oppo.safe with Settings as the last app reopens Settings, not the
                    // desktop.
                    startApp = lastUsedApp;
                } else if ("com.oppo.safe".equals(currentPackage) ||
                        "com.oppo.powermanager".equals(currentPackage) ||
                        "com.coloros.recents".equals(currentPackage)) {
                    startApp = "default_launcher";
                } else if ("com.oppo.purebackground".equals(currentPackage)) {
                    startApp = "com.oppo.safe";
                } else if ("com.coloros.safecenter".equals(currentPackage) &&
                        "com.coloros.phonemanager".equals(lastUsedApp)) {
                    // A rule not listed in the comment: safecenter reached from phonemanager
                    // returns to phonemanager.
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "SPRD":
                if ("com.aliyun.mobile.permission".equals(currentPackage) ||
                        "com.aliyun.mobile.permission".equals(currentPackage) ||
                        "com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else {
                    startApp = currentPackage;
                }
                break;
            case "vivo":
                /** vivo适配：
                 * com.vivo.abe、com.vivo.permissionmanager -> 打开com.iqoo.secure
                 * com.iqoo.powersaving在com.iqoo.secure之后 -> 打开com.iqoo.secure
                 */
                if ("com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else if ("com.iqoo.powersaving".equals(lastUsedApp) &&
                        "com.vivo.abe".equals(currentPackage)) {
                    // Example: lastUsedApp com.iqoo.powersaving with currentPackage com.vivo.abe
                    // gives com.iqoo.secure. The reverse order, secure then powersaving, is
                    // handled next and keeps lastUsedApp, which is also com.iqoo.secure.
                    startApp = "com.iqoo.secure";
                } else if ("com.iqoo.secure".equals(lastUsedApp) &&
                        "com.iqoo.powersaving".equals(currentPackage)) {
                    startApp = lastUsedApp;
                } else if ("com.vivo.permissionmanager".equals(currentPackage)) {
                    //权限管理
                    startApp = "com.iqoo.secure";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "Xiaomi":
                if ("com.android.settings".equals(lastUsedApp)) {
                    startApp = lastUsedApp;
                } else if ("com.miui.cleanmaster".equals(currentPackage)) {
                    startApp = "com.miui.securitycenter";
                } else {
                    startApp = currentPackage;
                }
                break;
            case "ZTE":
                // On Q7 and Q5-T, only com.zte.heartyservice has a rule, and it leads to the
                // desktop. Other ZTE models use the smartpower and powersavemode rules below.
                if ("ZTE Q7".equals(SysEnv.MODEL_NUMBER)
                        || "ZTE Q5-T".equals(SysEnv.MODEL_NUMBER)) {
                    if ("com.zte.heartyservice".equals(currentPackage)) {
                        startApp = "default_launcher";
                    }
                } else {
                    if (("com.zte.heartyservice".equals(lastUsedApp) &&
                            "com.zte.smartpower".equals(currentPackage)) ||
                            ("com.android.settings".equals(lastUsedApp) &&
                                    "com.zte.smartpower".equals(currentPackage))) {
                        startApp = lastUsedApp;
                    } else if ("com.zte.powersavemode".equals(currentPackage)) {
                        startApp = "com.zte.heartyservice";
                    } else {
                        startApp = currentPackage;
                    }
                }
                break;
            default:
                startApp = currentPackage;
                L.d("lock", "default -> startApp == " + startApp);
        }
        L.d("lock", "ensureStartApp -> startApp == " + startApp);
    }

    /**
     * Shared by back() and onUserLeaveHint. It calls removeAll on the MApplication instance, then
     * AppUtils.startActivityToDesktop with the inherited mContext.
     */
    private void exitToDesktop() {
        MApplication.getInstance().removeAll();
        AppUtils.startActivityToDesktop(mContext);
    }

    @Override
    protected void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    protected void stop() {
        // dismissLoading is the only work done on stop; start and resume are empty.
        dismissLoading();
    }
}
