/*
 * Finds a package that can host Custom Tabs and opens sessions with a bound service. newSession
 * wraps the caller's callback in a CustomTabsCallbackStub and registers it through the service.
 * Only if that succeeds does it return a CustomTabsSession that shares the service, the stub and
 * the component name.
 */
package app.customtabs;

import C.a_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomTabsClient {
    public final ComponentName componentName;
    public final i.b_2 service;
    
    public CustomTabsClient(final i.b_2 service, final ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    /**
     * Resolves the default handler for a bare http VIEW intent, then checks whether that same
     * package also answers the Custom Tabs service intent. For example, if the default handler is
     * package P and P has the service, P is returned. If no default handler resolves, or it lacks
     * the service, the result is null.
     */
    public static String findCustomTabsPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> defaultViewHandlerPackageNames = new ArrayList();
        String defaultViewHandlerPackageName = null;
        Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        ResolveInfo defaultHandlerInfo = pm.resolveActivity(activityIntent, 0);
        if (defaultHandlerInfo != null) {
            String packageName = defaultHandlerInfo.activityInfo.packageName;
            // The list is rebuilt with room for one name, so it never holds more than one
            // candidate.
            defaultViewHandlerPackageNames = new ArrayList(defaultViewHandlerPackageNames.size() + 1);
            defaultViewHandlerPackageNames.add(packageName);
        }

        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        Iterator iterator = defaultViewHandlerPackageNames.iterator();

        while(iterator.hasNext()) {
            String packageName = (String)iterator.next();
            serviceIntent.setPackage(packageName);
            ResolveInfo resolveInfo = pm.resolveService(serviceIntent, 0);
            if (resolveInfo != null) {
                defaultViewHandlerPackageName = packageName;
                break;
            }
        }

        // From API 30, package visibility rules can hide other apps from PackageManager. A null
        // result there is therefore logged as a hint to declare queries in the manifest.
        if(defaultViewHandlerPackageName == null && Build.VERSION.SDK_INT >= 30) Log.w("CustomTabsClient", "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        return defaultViewHandlerPackageName;
    }

    public final CustomTabsSession newSession(a_2 callback) {
        CustomTabsCallbackStub wrapper = new CustomTabsCallbackStub(callback);
        try {
            // A false reply and a RemoteException both produce null, so callers must handle the
            // case where no session is returned.
            if (!this.service.w(wrapper)) {
                return null;
            }
        } catch (RemoteException ex) {
            return null;
        }

        return new CustomTabsSession(this.service, wrapper, this.componentName);
    }
}
