/*
 * Adapts a zzdq instance to the MeasurementApi interface by forwarding each call to it with the
 * same arguments in the same order, and returning its results unchanged. No state is kept besides
 * the delegate, so behaviour depends entirely on that object.
 */
package app.metrics;

import android.os.Bundle;

import app.measurement.MeasurementApi;

import com.google.android.gms.internal.measurement.zzdq;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements MeasurementApi {
   /**
    * Receives every call; it is set once in the constructor and never replaced.
    */
   public final zzdq delegate;

   public MeasurementBridge(zzdq delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void logEvent(String origin, String name, Bundle params) {
      this.delegate.zza(origin, name, params);
   }

   @Override
   public final Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
      return this.delegate.zza(origin, name, includeInternal);
   }

   @Override
   public final void clearConditionalUserProperty(String origin, String name, Bundle params) {
      this.delegate.zzb(origin, name, params);
   }

   @Override
   public final List<Bundle> getConditionalUserProperties(String origin, String name) {
      return this.delegate.zza(origin, name);
   }

   @Override
   public final int zza(String name) {
      return this.delegate.zza(name);
   }

   @Override
   public final void zza(Bundle bundle) {
      this.delegate.zza(bundle);
   }

   @Override
   public final void zzb(String name) {
      this.delegate.zzb(name);
   }

   @Override
   public final void zzc(String name) {
      this.delegate.zzc(name);
   }

   /**
    * The interface names and the delegate names do not line up: zzf calls zza(), and zzg through
    * zzj call zzf() through zzi(), each shifted by one letter.
    */
   @Override
   public final long zzf() {
      return this.delegate.zza();
   }

   @Override
   public final String zzg() {
      return this.delegate.zzf();
   }

   @Override
   public final String zzh() {
      return this.delegate.zzg();
   }

   @Override
   public final String zzi() {
      return this.delegate.zzh();
   }

   @Override
   public final String zzj() {
      return this.delegate.zzi();
   }
}
