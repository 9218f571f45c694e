package app.core;

import Y1.c_2;

import a2.s_2;

import a4.A_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;

import billing.PurchaseCallback;

import com.android.billing.data.SkuDetail;
import com.android.billingclient.api.Purchase;

import common.PurchaseListener;

import config.SkuConfig;

import errors.BillingError;

import j5.t_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity;

import app.purchase.PurchaseStore;

import ui.ErrorReporter;

import app.upgrade.UpgradeController;

public final class PurchaseCallbackHandler implements PurchaseCallback, Y1.k_2, a4.j_2, w3.e_2 {
    public final Object handle;
    public final Object lock;

    public PurchaseCallbackHandler(j5.p_2 crashlyticsController, ExecutorService backgroundExecutorService, String logFileName) {
        lock = crashlyticsController;
        handle = backgroundExecutorService;
    }

    public PurchaseCallbackHandler(WorkDatabase_Impl database) {
        handle = database;
        lock = new v1.k_2(database);
    }

    public PurchaseCallbackHandler(Object handle, Object lock) {
        this.handle = handle;
        this.lock = lock;
    }

    public static PurchaseCallbackHandler acquireCrossProcessLock(Context context) {
        FileLock fileLock = null;
        FileChannel fileChannel = null;
        try {
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            fileLock = fileChannel.lock();
            return new PurchaseCallbackHandler(fileChannel, fileLock);
        } catch (Error | IOException | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e2) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e3) {
                }
            }
            return null;
        }
    }

    @Override
    public c_2 b(Y1.h_2 options) {
        return c_2.TRANSFORMED;
    }

    @Override
    public a4.k_2 c(Object settingsDataObj) {
        A_2 submitTask;
        q5.b_2 appSettingsData = (q5.b_2) settingsDataObj;
        if (appSettingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            submitTask = a4.n_2.e(null);
        } else {
            t_2 eventBus = ((j5.p_2) lock).e;
            submitTask = a4.n_2.f(Arrays.asList(new a4.k_2[]{t_2.b(eventBus), eventBus.m.f((ExecutorService) handle, null)}));
        }
        return submitTask;
    }

    @Override
    public void onPurchaseFailed(String message) {
        Log.i("IapManager", "onPurchaseFailed: " + message);
        PurchaseListener listener = (PurchaseListener) lock;
        if (message != null && S7.j_2.L(message, "1 # User canceled")) {
            return;
        }
        if (!(message == null || !S7.j_2.L(message, "7 # Item already owned"))) {
            v7.i_2 storeInstance = PurchaseStore.instance;
            String sku = ((SkuDetail) handle).getSku();
            long currentTimeMillis = System.currentTimeMillis();
            PurchaseStore.save(currentTimeMillis, sku, "", "");
            listener.onPurchased(null);
            return;
        }
        BillingError error = new BillingError(5, message);
        v7.i_2 reporterInstance = ErrorReporter.instance;
        ErrorReporter.show((Activity) listener.activity, error);
    }

    @Override
    public boolean e(Object data, File file, Y1.h_2 options) {
        s_2 drawableResource = (s_2) data;
        h2.d_2 bitmapResource = new h2.d_2(((BitmapDrawable) drawableResource.get()).getBitmap(), (b2.c_2) handle);
        return ((h2.b_2) lock).e(bitmapResource, file, options);
    }

    @Override
    public void onPurchaseSuccess(List list) {
        SkuDetail skuDetail = (SkuDetail) handle;
        if (skuDetail.getSku().length() == 0) {
            Log.i("IapManager", "onPurchaseSuccess but sku is empty");
            return;
        }
        if (!(SkuConfig.inAppSkus.contains(skuDetail.getSku()) || SkuConfig.subscriptionSkus.contains(skuDetail.getSku()))) {
            Log.i("IapManager", "onPurchaseSuccess but sku is not correct");
            return;
        }
        Log.i("IapManager", "onPurchaseSuccess");

        // Use the most recent purchase of the list.
        Purchase purchase = null;
        if (list != null) {
            Iterator it = list.iterator();
            if (it.hasNext()) {
                Object next = it.next();
                if (!it.hasNext()) {
                    purchase = (Purchase) next;
                } else {
                    long b = ((Purchase) next).b();
                    do {
                        Object next2 = it.next();
                        long b2 = ((Purchase) next2).b();
                        if (b < b2) {
                            next = next2;
                            b = b2;
                        }
                    } while (it.hasNext());
                    purchase = (Purchase) next;
                }
            }
        }
        long currentTimeMillis = purchase != null ? purchase.b() : System.currentTimeMillis();

        String str = "";
        String token = purchase != null ? purchase.c() : null;
        if (token == null) {
            token = str;
        }
        String orderId = purchase != null ? purchase.a() : null;
        if (orderId == null) {
            orderId = str;
        }

        v7.i_2 storeInstance = PurchaseStore.instance;
        PurchaseStore.save(currentTimeMillis, skuDetail.getSku(), token, orderId);
        ((PurchaseListener) lock).onPurchased(list);
    }

    public void updateMainActivity(boolean value) {
        ((UpgradeController) handle).update((MainActivity) lock, value);
    }

    public void releaseLock() {
        try {
            ((FileLock) lock).release();
            ((FileChannel) handle).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public void onInitFailed(String message) {
        Log.i("IapManager", "initFailed: " + message);
        PurchaseListener listener = (PurchaseListener) lock;
        BillingError error = new BillingError(3, message);
        v7.i_2 reporterInstance = ErrorReporter.instance;
        ErrorReporter.show((Activity) listener.activity, error);
    }

    @Override
    public w3.p_2 zza(String value) {
        w3.d_2 task = new w3.d_2((w3.f_2) handle, (Context) lock, value);
        task.start();
        return w3.p_2.SUCCESS;
    }
}
