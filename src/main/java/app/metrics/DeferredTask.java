/*
 * Runs one of two deferred jobs, chosen by mode, when called. Mode 0 returns zze() from the target
 * FirebaseAnalytics instance's field a. Any other mode deletes a crash-reporting initialization
 * marker file. The caller must pass a target whose type matches the mode, because call casts it
 * without checking.
 */
package app.metrics;

import android.util.Log;

import app.crash.MarkerFile;
import app.crash.core.CrashCore;
import app.crash.files.CrashFileStore;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.concurrent.Callable;

public final class DeferredTask implements Callable {
   public final int mode;
   public final Object target;

   public DeferredTask(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object call() {
      int mode = this.mode;
      // Non-zero modes expect a CrashCore target; the file is named by the marker and sits in its
      // store's directory.
      if (mode != 0) {
         Boolean result;
         try {
            CrashCore core = (CrashCore)this.target;
            MarkerFile marker = core.initMarker;
            String name = (String)marker.name;
            CrashFileStore store = (CrashFileStore)marker.store;
            File markerFile = new File(store.directory, name);
            boolean deleted = markerFile.delete();
            if (!deleted) {
               Log.w("FirebaseCrashlytics", "Initialization marker file was not properly removed.", (Throwable)null);
            }

            result = deleted;
         } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Problem encountered deleting Crashlytics initialization marker.", e);
            result = Boolean.FALSE;
         }

         return result;
      } else {
         return ((FirebaseAnalytics)this.target).a.zze();
      }
   }
}
