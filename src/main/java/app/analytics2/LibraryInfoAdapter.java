/*
 * Bundles unrelated callback implementations in one class with no fields. It holds a JSON parser
 * that builds NativeLibraryInfo, a cursor mapper that builds BackendContext rows, and a
 * scene-transition notifier. It also holds a message handler that reports the splash screen's
 * first-run state and a debug action that writes the largest possible mileage value. Each method
 * depends only on its arguments and static state, so one instance can serve every interface it
 * implements.
 */
package app.analytics2;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.internal.play_billing.zzby;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.backend.BackendContext;
import app.channel.ResultCallback;
import app.channel.ResultTask;
import app.debug.DebugAction;
import app.debug.DebugLog;
import app.iap2.IapManager;
import app.json.JsonParser;
import app.lang.LazyValue;
import app.persistence.EventStore;
import app.reflect.KProperty2;
import ui.tree.RemoteCallHandler;
import app.report.NativeLibraryInfo;
import app.scheduling.PriorityMapper;
import app.settings.SettingsHolder;
import app.transition.SceneTransition;
import app.transport.EventPriority;
import app.util.AppUtils;
import app.utils.CompatUtils;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

public final class LibraryInfoAdapter implements ResultTask.MessageHandler, ResultTask.ResultHandler, SceneTransition.ListenerNotifier, EventStore.Function, JsonParser.ObjectParser, DebugAction {
    /**
     * Returns the sum of zzby.zzw(i), i2 and i3.
     */
    public static int computeSerializedSize(int i, int i2, int i3) {
        return zzby.zzw(i) + i2 + i3;
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        String str = null;
        jsonReader.beginObject();
        String str2 = null;
        String str3 = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            switch (nextName) {
                case "libraryName":
                    str2 = jsonReader.nextString();
                    if (str2 == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    break;
                case "arch":
                    str3 = jsonReader.nextString();
                    if (str3 == null) {
                        throw new NullPointerException("Null arch");
                    }
                    break;
                case "buildId":
                    str = jsonReader.nextString();
                    if (str == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    break;
                default:
                    // Unknown keys are skipped, so extra fields in the object do not stop parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Missing keys are collected in a fixed order (arch, libraryName, buildId). With arch and
        // buildId absent the message ends " arch buildId", and an empty string means all three
        // were present.
        String str4 = "";
        if (str3 == null) {
            str4 = " arch";
        }
        if (str2 == null) {
            str4 = str4.concat(" libraryName");
        }
        if (str == null) {
            str4 = RemoteCallHandler.concat(str4, " buildId");
        }
        if (str4.isEmpty()) {
            return new NativeLibraryInfo(str3, str2, str);
        }
        throw new IllegalStateException("Missing required properties:".concat(str4));
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        // Reads every remaining row from the cursor's current position. Column 1 is the backend
        // name, column 2 an integer priority mapped through PriorityMapper, and column 3 optional
        // Base64 text decoded to bytes with default flags, or null when that column is null.
        while (cursor.moveToNext()) {
            String string = cursor.getString(1);
            if (string == null) {
                throw new NullPointerException("Null backendName");
            }

            EventPriority priority = PriorityMapper.fromValue(cursor.getInt(2));
            String string2 = cursor.getString(3);
            arrayList.add(new BackendContext(string, string2 == null ? null : Base64.decode(string2, 0), priority));
        }
        return arrayList;
    }

    @Override
    public final void notifyListener(SceneTransition.Listener handler, SceneTransition request) {
        // Only onPause is invoked; the request argument is not consulted.
        handler.onPause();
    }

    @Override
    public final void onMessage(Object object, ResultCallback resultCallback) {
        List singletonListOf;
        DebugLog.log("", "");
        try {
            // Replies with a one-element list: the splash activity's first-run flag, or null when
            // no splash activity is set. Any throwable is replied as the list IapManager builds
            // from it.
            SplashActivity splashActivity = SplashChannel.Companion.activity;
            if (splashActivity != null) {
                singletonListOf = CompatUtils.singletonListOf(Boolean.valueOf(splashActivity.isFirstRun()));
            } else {
                singletonListOf = CompatUtils.singletonListOf((Object) null);
            }
        } catch (Throwable th) {
            singletonListOf = IapManager.describeError(th);
        }
        resultCallback.reply(singletonListOf);
    }

    @Override
    public final void onResult(Object object) {
        LazyValue codec = MessageChannels.codec;
    }

    @Override
    public final void execute() {
        KProperty2[] properties = DebugActivity.DebugActivity_delegatedProperties;

        // Stores Float.MAX_VALUE as the total mileage under the key taken from the settings.
        AppUtils.logger.setTotalMillage(SettingsHolder.settings.mileageKey, Float.MAX_VALUE);
    }
}
