/*
 * Provider that builds a new x_2 on each zzb() call from thirteen values: twelve obtained from the
 * injected providers and one from the static zzffu.zzc(). The values are fetched in a fixed order
 * and passed positionally, so they must line up with the x_2 constructor's parameter order. Every
 * provider is asked again on each call, so whether the parts are shared between sessions depends
 * on those providers, not on this class.
 */
package app.factory;

import B3.b0_2;
import B3.k0_2;
import B3.x_2;

import android.content.Context;

import com.google.android.gms.internal.ads.zzavu;
import com.google.android.gms.internal.ads.zzbej;
import com.google.android.gms.internal.ads.zzbek;
import com.google.android.gms.internal.ads.zzche;
import com.google.android.gms.internal.ads.zzchl;
import com.google.android.gms.internal.ads.zzchz;
import com.google.android.gms.internal.ads.zzdso;
import com.google.android.gms.internal.ads.zzfda;
import com.google.android.gms.internal.ads.zzfdv;
import com.google.android.gms.internal.ads.zzffu;
import com.google.android.gms.internal.ads.zzfjy;
import com.google.android.gms.internal.ads.zzgdy;
import com.google.android.gms.internal.ads.zzhgr;
import com.google.android.gms.internal.ads.zzhha;

import java.util.concurrent.ScheduledExecutorService;

public final class SessionFactory implements zzhgr {
    public final zzhgr delegate;

    public final zzchl contextProvider;

    public final zzhha adsInfoProvider;

    public final zzhha userProvider;

    public final zzhha executorProvider;

    public final zzhha dataSourceProvider;

    public final zzhha fjyProvider;

    public final zzchz sessionProvider;
    public final zzbek bejProvider;

    public final zzhha fdaProvider;

    public final zzhha behaviorProvider;

    public final zzhha settingsProvider;

    /**
     * All twelve providers are stored as given; nothing is checked here, so a null provider only
     * fails once zzb() runs.
     */
    public SessionFactory(
            zzhgr delegate,
            zzchl contextProvider,
            zzhha adsInfoProvider,
            zzhha userProvider,
            zzhha executorProvider,
            zzhha dataSourceProvider,
            zzhha fjyProvider,
            zzchz sessionProvider,
            zzbek bejProvider,
            zzhha fdaProvider,
            zzhha behaviorProvider,
            zzhha settingsProvider) {
        this.delegate = delegate;
        this.contextProvider = contextProvider;
        this.adsInfoProvider = adsInfoProvider;
        this.userProvider = userProvider;
        this.executorProvider = executorProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.fjyProvider = fjyProvider;
        this.sessionProvider = sessionProvider;
        this.bejProvider = bejProvider;
        this.fdaProvider = fdaProvider;
        this.behaviorProvider = behaviorProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object zzb() {
            // Each untyped provider must yield exactly the type it is cast to, or this method
            // throws ClassCastException.
            zzche zzcheVar = (zzche) delegate.zzb();
            // contextProvider, sessionProvider and bejProvider are typed, so their values need no
            // cast.
            Context contextVar = contextProvider.zza();
            zzavu zzavuVar = (zzavu) adsInfoProvider.zzb();
            zzfdv zzfdvVar = (zzfdv) userProvider.zzb();
            // The fifth argument comes from a static call rather than a provider, so it can't be
            // swapped through the constructor.
            zzgdy zzgdyVar = zzffu.zzc();
            ScheduledExecutorService scheduler = (ScheduledExecutorService) executorProvider.zzb();
            zzdso zzdsoVar = (zzdso) dataSourceProvider.zzb();
            zzfjy zzfjyVar = (zzfjy) fjyProvider.zzb();
            w3.a_2 session = sessionProvider.zza();
            zzbej purchase = bejProvider.zzb();
            zzfda repo = (zzfda) fdaProvider.zzb();
            k0_2 handler = (k0_2) behaviorProvider.zzb();
            b0_2 callback = (b0_2) settingsProvider.zzb();
            return new x_2(zzcheVar, contextVar, zzavuVar, zzfdvVar, zzgdyVar, scheduler, zzdsoVar, zzfjyVar, session, purchase, repo, handler, callback);
    }

}
