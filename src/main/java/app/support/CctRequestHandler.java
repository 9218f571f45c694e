package app.support;

import B3.v_2;

import X2.s_2;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.coroutines3.PermissionSettingsHolder;

import app.geo.GeoMath;

import app.location3.MapUtils;
import app.location3.PermissionRequestHolder;

import app.util.Analytics;

import app.ads.AdHelper;

import app.debug.DebugAction;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity;

public final class CctRequestHandler implements UpgradeHelper.UpdateInfoListener, androidx.activity.result.b_2,
        p7.b_2.d_2, g3.b_2.a_2, i5.b_2, DebugAction, p7.b_2.c_2 {
    public final Object owner;

    public CctRequestHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdateInfo(J4.a_2 event) {
        UpgradeHelper upgradeHelper = (UpgradeHelper) this.owner;
        if (event != null && event.c == 11) {
            InstallStatusListener listener = new InstallStatusListener(upgradeHelper);
            try {
                J4.b_2 appUpdateManager = upgradeHelper.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.d(listener);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                J4.b_2 appUpdateManager = upgradeHelper.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.b();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void b(i5.a_2 aVar) {
        f5.a_2 proxy = (f5.a_2) this.owner;
        synchronized (proxy) {
            if (proxy.b instanceof i5.c_2) {
                proxy.c.add(aVar);
            }
            proxy.b.b(aVar);
        }
    }

    @Override
    public void c(Object obj) {
        Map map = (Map) obj;
        Boolean fineGranted = (Boolean) map.get("android.permission.ACCESS_FINE_LOCATION");
        boolean hasFineLocation;
        if (fineGranted != null) {
            hasFineLocation = fineGranted;
        } else {
            hasFineLocation = false;
        }
        Boolean coarseGranted = (Boolean) map.get("android.permission.ACCESS_COARSE_LOCATION");
        boolean hasCoarseLocation = coarseGranted != null ? coarseGranted.booleanValue() : false;
        X8.a_2.a_3 logger = X8.a_2.a;
        logger.f("PermissionUtils");
        logger.b(""
                + hasFineLocation + " hasCoarseLocationPermission " + hasCoarseLocation + "  " + System.currentTimeMillis());
        PermissionSettingsHolder pendingRequest = ((PermissionRequestHolder) this.owner).pendingRequest;
        if (pendingRequest != null) {
            PermissionSettingsActivity activity = pendingRequest.activity;
            if (hasFineLocation) {
                Analytics.logEvent("sidebar", "set_location_success");
                PermissionSettingsActivity.Companion companion = PermissionSettingsActivity.Companion;
                activity.getViewModel().locationPermission.update(true);
            } else if (System.currentTimeMillis() - pendingRequest.requestTime < 500L) {
                activity.settingsOpened = true;
                GeoMath geoMath = MapUtils.geoMath;
                MapUtils.openSettings(activity.getHostActivity());
            } else {
                PermissionSettingsActivity.Companion companion = PermissionSettingsActivity.Companion;
                activity.getViewModel().locationPermission.update(false);
            }
        }
    }

    @Override
    public void d(Object message, p7.a_2 reply) {
        s7.b_2 pathApi = (s7.b_2) this.owner;
        ArrayList<Object> arrayList = new ArrayList<>();
        try {
            arrayList.add(0, pathApi.a.getCacheDir().getPath());
        } catch (Throwable th) {
            arrayList = s7.a_2.a(th);
        }
        reply.e(arrayList);
    }

    @Override
    public void e(Object obj) {
        AdHelper.decode("", "");
        ((K7.a_2) this.owner).invoke();
    }

    @Override
    public Object f() {
        return ((f3.d_2) this.owner).a();
    }

    public W2.b_2.b_3 send(W2.b_2.a_2 request) throws IOException {
        W2.b_2 cctTransportBackend = (W2.b_2) this.owner;
        cctTransportBackend.getClass();
        String str = "TRuntime." + "CctTransportBackend";
        boolean loggable = Log.isLoggable(str, 4);
        URL url = request.a;
        if (loggable) {
            Log.i(str, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(cctTransportBackend.g);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.c;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
                OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            v_2 encoder = cctTransportBackend.a;
            X2.i_2 batch = request.b;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
            w5.d_2 encoderConfig = (w5.d_2) encoder.o;
            w5.e_2 encoderContext = new w5.e_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
            encoderContext.h(batch);
            encoderContext.j();
            encoderContext.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            c3.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new W2.b_2.b_3(500, null, 0L);
        } catch (u5.b_2 | IOException e2) {
            c3.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new W2.b_2.b_3(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        Integer valueOf = responseCode;
        String str3 = "TRuntime." + "CctTransportBackend";
        if (Log.isLoggable(str3, 4)) {
            Log.i(str3, String.format("Status Code: %d", valueOf));
        }
        c3.a_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        c3.a_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new W2.b_2.b_3(responseCode, null, 0L);
            }
            W2.b_2.b_3 response;
            try (InputStream inputStream = httpURLConnection.getInputStream();
                    InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                            ? new GZIPInputStream(inputStream) : inputStream) {
                long nextRequestWait = s_2.a(new BufferedReader(new InputStreamReader(gZIPInputStream))).a;
                response = new W2.b_2.b_3(responseCode, null, nextRequestWait);
            }
            return response;
        }
        // Redirect: follow-up target comes from the Location header
        String headerField = httpURLConnection.getHeaderField("Location");
        return new W2.b_2.b_3(responseCode, new URL(headerField), 0L);
    }

    @Override
    public final void run() {
        DebugInsertDataActivity.insertCacheData((DebugInsertDataActivity) this.owner, 100);
    }
}
