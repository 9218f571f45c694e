/*
 * Holds two untyped fields whose meaning depends on the role: for a cross-process file lock they
 * are a FileChannel and its FileLock, for a billing callback on one SKU a SkuDetail and a
 * PurchaseListener, and for an upgrade update an UpgradeController and a MainActivity. Each method
 * casts the fields to the types its role expects, so calling a method meant for another role
 * throws ClassCastException. Purchase results are written to PurchaseStore before the listener
 * hears of them, and failures other than cancellation and already-owned are shown through
 * ErrorReporter.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import billing.PurchaseCallback;

import com.android.billing.data.SkuDetail;
import com.android.billingclient.api.Purchase;

import common.PurchaseListener;

import config.SkuConfig;

import errors.BillingError;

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

public final class PurchaseCallbackHandler implements PurchaseCallback {
    public final Object handle;
    public final Object lock;

    public PurchaseCallbackHandler(Object handle, Object lock) {
        this.handle = handle;
        this.lock = lock;
    }

    /**
     * FileChannel.lock() blocks until an exclusive lock on generatefid.lock in the app files
     * directory is held, so only one process runs the guarded work at a time. On failure it
     * releases whatever was acquired and returns null, so callers must handle null and otherwise
     * call releaseLock when done.
     */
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
    public void onPurchaseFailed(String message) {
        Log.i("IapManager", "onPurchaseFailed: " + message);
        PurchaseListener listener = (PurchaseListener) lock;
        // A user cancellation is dropped silently, with no error shown.
        if (message != null && message.contains("1 # User canceled")) {
            return;
        }
        // This branch runs only when message is non-null and contains the already-owned code; the
        // SKU is then recorded as bought now with empty token and order id, and the listener gets
        // a null list.
        if (!(message == null || !message.contains("7 # Item already owned"))) {
            String sku = ((SkuDetail) handle).getSku();
            long currentTimeMillis = System.currentTimeMillis();
            PurchaseStore.save(currentTimeMillis, sku, "", "");
            listener.onPurchased(null);
            return;
        }
        // Any other failure, including a null message, is reported with code 5.
        BillingError error = new BillingError(5, message);
        ErrorReporter.show((Activity) listener.activity, error);
    }

    @Override
    public void onPurchaseSuccess(List list) {
        SkuDetail skuDetail = (SkuDetail) handle;
        // An empty SKU, or one in neither configured SKU list, is only logged, so nothing is saved
        // or passed to the listener.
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
                // A single-element list skips the time comparison.
                if (!it.hasNext()) {
                    purchase = (Purchase) next;
                } else {
                    long b = ((Purchase) next).getPurchaseTime();
                    do {
                        Object next2 = it.next();
                        long b2 = ((Purchase) next2).getPurchaseTime();
                        // The strict comparison keeps the earlier-listed purchase on ties; e.g.
                        // purchase times 100, 300, 300 select the second entry.
                        if (b < b2) {
                            next = next2;
                            b = b2;
                        }
                    } while (it.hasNext());
                    purchase = (Purchase) next;
                }
            }
        }
        // With a null or empty list the current time is saved, and token and order id below fall
        // back to empty strings.
        long currentTimeMillis = purchase != null ? purchase.getPurchaseTime() : System.currentTimeMillis();

        String str = "";
        String token = purchase != null ? purchase.getPurchaseToken() : null;
        if (token == null) {
            token = str;
        }
        String orderId = purchase != null ? purchase.getOrderId() : null;
        if (orderId == null) {
            orderId = str;
        }

        PurchaseStore.save(currentTimeMillis, skuDetail.getSku(), token, orderId);
        ((PurchaseListener) lock).onPurchased(list);
    }

    public void updateMainActivity(boolean value) {
        ((UpgradeController) handle).update((MainActivity) lock, value);
    }

    /**
     * The lock is released before its channel is closed; both fields must come from
     * acquireCrossProcessLock.
     */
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
        // Initialization failures are always shown, with code 3.
        BillingError error = new BillingError(3, message);
        ErrorReporter.show((Activity) listener.activity, error);
    }

}
