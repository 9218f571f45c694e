/*
 * Works out, per device maker, which settings screens the app can send the user to for usage
 * access, overlay, battery protection and auto start, and opens those screens. A single shared
 * instance derives a normalized maker key once, at construction. initPermissionInfo picks a vendor
 * handler for that key, fills the four PermissionInfo fields and then posts true to readyLiveData.
 * refreshPermissionInfo starts a background PermissionRefreshTask, subject to the decoder, network
 * state and a once-per-day check. requestPermission either opens the guide activity or launches
 * the settings intent directly, and stores the "applied" flags that isProtectApplied and
 * isAutoStartApplied read later.
 */
package app.iap2;

import android.ab.cf.ac.AppGuideActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.lifecycle.MutableLiveData;

import app.coroutines3.BaseActivity;

import permission.PermissionInfo;
import permission.VendorConfig;

import vendor.HuaweiHandler;
import vendor.InfinixHandler;
import vendor.LenovoHandler;
import vendor.MeizuHandler;
import vendor.MotorolaHandler;
import vendor.NokiaHandler;
import vendor.OppoHandler;
import vendor.SamsungHandler;
import vendor.SonyHandler;
import vendor.VendorHandler;
import vendor.VivoHandler;
import vendor.XiaomiHandler;
import vendor.ZteHandler;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication;

public final class PermissionManager {
    /**
     * Six labels held by position in a list whose length Arrays.asList fixes.
     */
    public static final List<String> optionLabels = Arrays.asList("全部下载", "只有自启", "只有电池优化", "电池优化+下载自启", "电池优化+直跳自启", "关闭");
    public static final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    /**
     * Created lazily by getInstance; the static openPermissionSettings reaches the maker key
     * through it.
     */
    public static PermissionManager instance;
    /**
     * autoStartInfo, overlayInfo, protectInfo and usageAccessInfo stay null until
     * initPermissionInfo runs, and a vendor handler may still return null for some of them.
     * refreshPermissionInfo treats a non-null overlayInfo and usageAccessInfo as already
     * initialized.
     */
    public PermissionInfo autoStartInfo;
    public PermissionInfo overlayInfo;
    public PermissionInfo protectInfo;
    public PermissionInfo usageAccessInfo;
    /**
     * Lower-cased with sub-brands folded into a shared key, and fixed for the life of the
     * instance.
     */
    public final String manufacturerKey;
    /**
     * The decoder of the looked-up step configuration; the app sets it before any refresh
     * (refreshPermissionInfo refuses to run without it).
     */
    public Object zoeDecoder;
    /**
     * Set by each refreshPermissionInfo call and copied into the PermissionInfo that
     * requestPermission hands to the guide screen.
     */
    public String language;
    /** The trace sink of the permission steps; logTrace does nothing while it is null. */
    public Object configHolder;
    /**
     * Holds true when requestPermission opened the guide and false when it launched the raw
     * settings intent; markProtectApplied resets it to null first.
     */
    public final MutableLiveData<Boolean> guideVisible = new MutableLiveData<>();
    public final MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    /**
     * Holds false from construction and becomes true only after initPermissionInfo has filled the
     * info fields.
     */
    public final MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();
    /**
     * Cache of the stored check time; null means the preferences have not been read yet.
     */
    public Long lastCheckTime;
    /**
     * Counts only together with a language of exactly "en"; see isEnglish.
     */
    public boolean useEnglish;

    public PermissionManager() {
        // setValue is only allowed on the main thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            this.readyLiveData.setValue(false);
        } else {
            this.readyLiveData.postValue(false);
        }
        // Resolved once here; the logTrace calls inside do nothing because configHolder is still
        // null at this point.
        this.manufacturerKey = resolveManufacturer();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances with separate LiveData
     * objects.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Returns the system locale's language, with a country suffix for four languages. For example,
     * zh with CN gives "zh_CN", while plain "en" or "fr" is returned as is. If the locale cannot
     * be read, it falls back to Locale.ENGLISH, and "en" is the final default.
     */
    public static String getLanguageCode() {
        String cc = "en";
        Locale locale;
        try {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                locale = Locale.ENGLISH;
            } catch (Exception ignore) {
                return cc;
            }
        }
        try {
            cc = locale.getLanguage();
            // Only these four language codes get the suffix; an empty country still yields a
            // trailing underscore, e.g. "pt_".
            if (TextUtils.equals("zh", locale.getLanguage()) || TextUtils.equals("pt", locale.getLanguage()) || TextUtils.equals("in", locale.getLanguage()) || TextUtils.equals("bn", locale.getLanguage())) {
                cc = cc + "_" + locale.getCountry();
            }
        } catch (Exception ignore) {
        }
        return cc;
    }

    /**
     * Fallback launcher used when requestPermission's direct launch throws. For type 2 on either
     * of the two matched maker keys, it tries a fixed settings component and returns true once the
     * key matches. Type 3 opens usage access settings. Every other path returns false. A
     * requestCode of -1 means a plain startActivity with no result.
     */
    public static boolean openPermissionSettings(Activity activity, PermissionInfo info, int requestCode) {
        Intent intentSetting;
        try {
            int permissionType = info.permissionType;
            if (permissionType == 2) {
                if (TextUtils.equals("huawei", getInstance().manufacturerKey)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.Settings$AppAndNotificationDashboardActivity");
                    if (PermissionUtils.canResolve(activity, intent)) {
                        if (requestCode != -1) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                    return true;
                }
                if (TextUtils.equals("vivo", getInstance().manufacturerKey)) {
                    Intent intent2 = new Intent();
                    intent2.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent2.putExtra("packagename", activity.getApplication().getPackageName());
                    if (PermissionUtils.canResolve(activity, intent2)) {
                        if (requestCode != -1) {
                            activity.startActivityForResult(intent2, requestCode);
                        } else {
                            activity.startActivity(intent2);
                        }
                    }
                    return true;
                }
            } else if (permissionType == 3) {
                // The intent is kept only when some activity can handle it; otherwise it is set to
                // null before the second check.
                Intent intentSetting2 = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                if (PermissionUtils.canResolve(activity, intentSetting2)) {
                    intentSetting = intentSetting2;
                } else {
                    intentSetting = null;
                }
                if (PermissionUtils.canResolve(activity, intentSetting)) {
                    if (requestCode != -1) {
                        activity.startActivityForResult(intentSetting, requestCode);
                    } else {
                        activity.startActivity(intentSetting);
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    public boolean isEnglish() {
        return this.useEnglish && TextUtils.equals("en", this.language);
    }

    public boolean hasProtectIntent() {
        return this.protectInfo != null && (this.protectInfo.intent != null || !TextUtils.isEmpty(this.protectInfo.vendor));
    }

    public boolean hasAutoStartIntent() {
        return this.autoStartInfo != null && this.autoStartInfo.intent != null;
    }

    /**
     * Requires zoeDecoder to be set beforehand. Without forceUpdate, and once overlay and usage
     * info exist, it returns early when offline or when the stored check falls on today's calendar
     * day. A forced call, or a first call before initialization, always starts the task.
     */
    public void refreshPermissionInfo(ContextWrapper context, String language, boolean forceUpdate) {
        if (this.zoeDecoder == null) {
            throw new RuntimeException("Please invoke setZoeDecode in advance and config customSecret = \"StoneA\" in DynamicEncryptExt");
        }
        boolean online = PermissionUtils.isOnline(context);
        logTrace();
        this.language = language;
        if (!forceUpdate && this.usageAccessInfo != null && this.overlayInfo != null) {
            if (!online) {
                logTrace();
                return;
            }
            // Skip the refresh if it was already checked today
            long updateTime = System.currentTimeMillis();
            long checkTime = getLastCheckTime(context);
            // Days are compared as formatted strings in the default time zone, so a check at 23:50
            // and a call at 00:10 fall on different days and do refresh.
            String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(updateTime));
            String checkDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(checkTime));
            if (TextUtils.equals(currentDay, checkDay)) {
                logTrace();
                return;
            }
        }
        // The refresh runs off the caller's thread; it receives the online flag computed above
        // rather than checking again.
        new Thread(new PermissionRefreshTask(this, context, online, forceUpdate, language)).start();
    }

    /**
     * Reads "last_check_time" from preferences only on the first call and serves the cached value
     * afterwards. A failed read caches 0, whose day never equals the current one, so the next
     * non-forced online call refreshes.
     */
    public long getLastCheckTime(ContextWrapper context) {
        if (this.lastCheckTime == null) {
            PermissionStorage storage = PermissionStorage.getInstance();
            long time = 0L;
            try {
                time = storage.getPreferences(context).getLong("last_check_time", 0L);
            } catch (Exception ignore) {
            }
            this.lastCheckTime = Long.valueOf(time);
        }
        return this.lastCheckTime.longValue();
    }

    /**
     * Takes the build manufacturer, or the brand when the manufacturer reads "unknown", and
     * lower-cases it with an English locale so that case rules do not vary by device language.
     * Several exact names and substrings then fold into shared keys, and any other value passes
     * through. An "unknown" manufacturer with an empty brand gives "", which matches no vendor
     * later.
     */
    public String resolveManufacturer() {
        String manuf = Build.MANUFACTURER;
        if ("unknown".equals(manuf)) {
            manuf = Build.BRAND;
        }
        if (TextUtils.isEmpty(manuf)) {
            manuf = "";
        } else {
            manuf = manuf.toLowerCase(Locale.ENGLISH);
        }
        logTrace();
        // Map sub-brands onto the vendor whose settings screens they share
        if (!TextUtils.equals("realme", manuf) && !TextUtils.equals("oneplus", manuf)) {
            if (!TextUtils.equals("blackshark", manuf) && !TextUtils.equals("poco", manuf) && !TextUtils.equals("redmi", manuf)) {
                if (manuf.contains("hmd")) {
                    manuf = "nokia";
                } else if (!manuf.contains("infinix") && !manuf.contains("tecno") && !manuf.contains("itel")) {
                    if (TextUtils.equals("honor", manuf)) {
                        manuf = "huawei";
                    }
                } else {
                    manuf = "infinix";
                }
            } else {
                manuf = "xiaomi";
            }
        } else {
            manuf = "oppo";
        }
        "master_manufacture:".concat(manuf);
        logTrace();
        return manuf;
    }

    public void logTrace() {
        if (this.configHolder != null) {
            int flags = BaseApplication.NO_FLAGS;
        }
    }

    @SuppressLint("DefaultLocale")
    public void initPermissionInfo(ContextWrapper context, VendorConfig configModel) {
        VendorHandler vendorHandler;
        String manuf = this.manufacturerKey;
        logTrace();
        switch (manuf) {
            case "huawei": {
                vendorHandler = new HuaweiHandler(configModel);
                int version = 0;
                String properties = PermissionUtils.getSystemProperty("ro.build.version.emui");
                // The major version follows the prefix: a value of prefix plus "10.1.0" gives
                // "10", parsed as 10. If the prefix is absent, nothing follows it, or parsing
                // fails, version stays 0.
                int emuiKeyIndex = properties.indexOf("EmotionUI_");
                if (emuiKeyIndex >= 0 && emuiKeyIndex + 10 < properties.length()) {
                    try {
                        version = (int) Float.parseFloat(properties.substring(emuiKeyIndex + 10).split("\\.")[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((HuaweiHandler) vendorHandler).version = version;
                break;
            }
            case "lenovo":
                vendorHandler = new LenovoHandler(configModel);
                break;
            case "xiaomi":
                vendorHandler = new XiaomiHandler(configModel);
                break;
            case "motorola":
                vendorHandler = new MotorolaHandler(configModel);
                break;
            case "zte":
                vendorHandler = new ZteHandler(configModel);
                break;
            case "oppo":
                vendorHandler = new OppoHandler(configModel);
                ((OppoHandler) vendorHandler).mode = 0;
                break;
            case "sony":
                vendorHandler = new SonyHandler(configModel);
                break;
            case "vivo":
                vendorHandler = new VivoHandler(configModel);
                break;
            case "meizu":
                vendorHandler = new MeizuHandler(configModel);
                break;
            case "nokia":
                vendorHandler = new NokiaHandler(configModel);
                break;
            case "samsung":
                vendorHandler = new SamsungHandler(configModel);
                break;
            case "infinix":
                vendorHandler = new InfinixHandler(configModel);
                break;
            default:
                vendorHandler = null;
                break;
        }
        // Fall back to the generic handler when no vendor handler applies
        if (vendorHandler == null || !vendorHandler.isSupported(context)) {
            vendorHandler = new VendorHandler(configModel);
        }
        // Built the same way for every maker; type 3 is the case that openPermissionSettings
        // handles with the same settings action.
        PermissionInfo usageAccessInfo = new PermissionInfo(3);
        Intent intentUsageAccess = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        if (PermissionUtils.canResolve(context, intentUsageAccess)) {
            usageAccessInfo.intent = intentUsageAccess;
        }
        if (usageAccessInfo.intent != null) {
            // The package URI points the settings screen at this app's own entry.
            usageAccessInfo.intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        this.usageAccessInfo = usageAccessInfo;
        this.overlayInfo = vendorHandler.getOverlayInfo(context);
        this.protectInfo = vendorHandler.getProtectInfo(context);
        this.autoStartInfo = vendorHandler.getAutoStartInfo(context);
        if (this.protectInfo != null) {
            String.format("Protect, intentType:%d, tag:%s", Integer.valueOf(this.protectInfo.intentType), this.protectInfo.tag);
            logTrace();
        }
        if (this.autoStartInfo != null) {
            String.format("AutoStart, intentType:%d, tag:%s", Integer.valueOf(this.autoStartInfo.intentType), this.autoStartInfo.tag);
            logTrace();
        }
        // Posted last so observers of readyLiveData find all four fields already assigned.
        this.readyLiveData.postValue(true);
    }

    @SuppressLint("DefaultLocale")
    public void requestPermission(BaseActivity activity, PermissionInfo info, int requestCode) {
        if (info == null) {
            return;
        }
        String.format("permissionType:%s, intentType:%d", Integer.valueOf(info.permissionType), Integer.valueOf(info.intentType));
        logTrace();
        TextUtils.isEmpty(info.vendor);
        logTrace();
        boolean match = false;
        // With intentType -2, the guide opens whenever a vendor string is present. Otherwise it
        // needs type 1 or 2 plus a tag: with no vendor string, English mode is required; with one,
        // being online or in English mode is enough. For example, type 2 with a tag, no vendor
        // string and useEnglish false goes to the direct launch.
        if (info.intentType == -2 ? !TextUtils.isEmpty(info.vendor) : (info.permissionType == 1 || info.permissionType == 2) && !TextUtils.isEmpty(info.tag) && (TextUtils.isEmpty(info.vendor) ? isEnglish() : PermissionUtils.isOnline(activity) || isEnglish())) {
            match = true;
        }
        if (match) {
            // Probe WebView availability before opening the guide
            try {
                CookieManager.getInstance();
            } catch (Exception e) {
                // If the cookie store cannot be created, an intentType -2 request is dropped
                // entirely, while other types fall back to the direct launch.
                if (info.intentType == -2) {
                    return;
                }
                match = false;
            }
        }
        if (match) {
            // The guide screen receives the language through the parcelled info, not from this
            // singleton.
            info.language = this.language;
            Intent intent = new Intent(activity, AppGuideActivity.class);
            intent.putExtra("permissionIntent", info);
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            this.guideVisible.postValue(true);
            return;
        }
        // Storing the flag before launching means isProtectApplied and isAutoStartApplied report
        // true once the screen was opened, whatever the user then chose there; commit writes
        // synchronously.
        if (info.permissionType == 1) {
            PermissionStorage storage = PermissionStorage.getInstance();
            try {
                SharedPreferences.Editor editor = storage.getPreferences(activity).edit();
                editor.putBoolean("has_apply_protect_permission", true);
                editor.commit();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else if (info.permissionType == 2) {
            PermissionStorage storage = PermissionStorage.getInstance();
            try {
                SharedPreferences.Editor editor = storage.getPreferences(activity).edit();
                editor.putBoolean("has_apply_auto_permission", true);
                editor.commit();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        this.guideVisible.postValue(false);
        try {
            if (info.intent != null) {
                TextUtils.equals("android.settings.SETTINGS", info.intent.getAction());
            }
            // Any exception from this launch falls back to openPermissionSettings with the same
            // request code.
            activity.startActivityForResult(info.intent, requestCode);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            openPermissionSettings(activity, info, requestCode);
        }
    }

    /**
     * An intentType of -1 marks protection that can be verified live through the system battery
     * optimization check instead of the stored flag.
     */
    public boolean hasProtectPermission() {
        return hasProtectIntent() && this.protectInfo.intentType == -1;
    }

    /**
     * Returns true when there is nothing to request, the live battery optimization state for
     * intentType -1, and otherwise the stored flag, which defaults to false, also when the read
     * fails.
     */
    public boolean isProtectApplied(Context context) {
        if (!hasProtectIntent()) {
            return true;
        }
        if (hasProtectPermission()) {
            return getInstance().isIgnoringBatteryOptimizations(context);
        }
        PermissionStorage storage = PermissionStorage.getInstance();
        boolean result = false;
        try {
            result = storage.getPreferences(context).getBoolean("has_apply_protect_permission", false);
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * Returns true when no auto-start intent exists; otherwise it returns the stored flag written
     * by requestPermission or markProtectApplied, which defaults to false.
     */
    public boolean isAutoStartApplied(Context context) {
        boolean hasIntent = hasAutoStartIntent();
        logTrace();
        if (!hasIntent) {
            return true;
        }
        PermissionStorage storage = PermissionStorage.getInstance();
        boolean result = false;
        try {
            result = storage.getPreferences(context).getBoolean("has_apply_auto_permission", false);
        } catch (Throwable ignore) {
        }
        logTrace();
        return result;
    }

    /**
     * A null context or the lack of any protect entry counts as ignoring; a missing PowerManager
     * or a failing call counts as not ignoring.
     */
    public boolean isIgnoringBatteryOptimizations(Context context) {
        if (context == null || !hasProtectIntent()) {
            return true;
        }
        try {
            String packageName = context.getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService("power");
            if (pm != null && pm.isIgnoringBatteryOptimizations(packageName)) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Resets both LiveData values to null first, so that a later post of the same value reaches
     * observers as a change. Writes the protect flag after requestPermission returns, even when
     * protectInfo is null and nothing was launched.
     */
    public void markProtectApplied(BaseActivity activity, int reqCode) {
        this.guideVisible.postValue(null);
        this.resultCode.postValue(null);
        requestPermission(activity, this.protectInfo, reqCode);
        PermissionStorage storage = PermissionStorage.getInstance();
        try {
            SharedPreferences.Editor editor = storage.getPreferences(activity).edit();
            editor.putBoolean("has_apply_protect_permission", true);
            editor.commit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
