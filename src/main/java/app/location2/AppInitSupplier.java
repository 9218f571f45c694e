package app.location2;

import android.location.LocationManager;

import java.util.List;

import app.coroutines3.FullNativeAdFragment;
import app.dashboard.BaseFragment;
import app.iap.AppUtils;
import database.DatabaseBuilder;
import speed.alert.GpsStatusHelper;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivityNew;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment1;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment2New;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment3New;
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase;

/**
 * kind chooses what invoke builds from source. source must be the type that case casts to, or a
 * ClassCastException follows.
 */
public final class AppInitSupplier implements K7.a_2 {
  public final int kind;
  public final Object source;

  public AppInitSupplier(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object invoke() {
    Object target = this.source;
    switch (this.kind) {
      case 0:
        // opens the location database
        LocationDatabaseHelper dbHelper = (LocationDatabaseHelper) target;
        return (LocationDatabase) DatabaseBuilder.create(dbHelper.context, LocationDatabase.class, "LocationDatabase.db").build();
      case 1:
        GpsStatusHelper statusHelper = (GpsStatusHelper) target;
        // "location" is the location system service name, which is why the cast to LocationManager
        // holds.
        Object sys = statusHelper.context.getSystemService("location");
        return (LocationManager) sys;
      case 2:
        int dummy = MainActivity.ZERO;
        MainActivity activity = (MainActivity) target;
        // adShown is set before the orientation toggle.
        activity.getViewModel().adShown = true;
        AppUtils.toggleScreenOrientation(activity.getActivity());
        return v7.n_2.a;
      // Any kind other than 0, 1 or 2 lands here.
      default:
        // guide pages; the ad page is only added when not fullscreen
        Q7.i_2[] kPropertyArr = GuideActivityNew.bindingProperties;
        GuideActivityNew guideActivity = (GuideActivityNew) target;
        GuideFragment1 frag1 = new GuideFragment1();
        BaseFragment[] baseArray = new BaseFragment[]{frag1, new GuideFragment2New()};
        List array = w7.k_2.t(baseArray);
        if (!guideActivity.isFullscreen()) {
          array.add(new FullNativeAdFragment());
        }
        // When fullscreen, the pages are GuideFragment1, GuideFragment2New, GuideFragment3New.
        // Otherwise the ad page sits third, before GuideFragment3New.
        array.add(new GuideFragment3New());
        return array;
    }
  }
}
