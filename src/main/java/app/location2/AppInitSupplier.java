package app.location2;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.coroutines3.FullNativeAdFragment;
import app.dashboard.BaseFragment;
import app.guide.Guide1Fragment;
import app.iap.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import speed.alert.GpsStatusHelper;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivityNew;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment2New;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment3New;

/**
 * kind chooses what invoke builds from source. source must be the type that case casts to, or a
 * ClassCastException follows.
 */
public final class AppInitSupplier implements Function0<Object> {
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
      // case 0 (another version's database opener) is cut: LocationDatabaseHelper opens the database.
      case 1:
        GpsStatusHelper statusHelper = (GpsStatusHelper) target;
        // "location" is the location system service name, which is why the cast to LocationManager
        // holds.
        Object sys = statusHelper.getContext().getSystemService("location");
        return (LocationManager) sys;
      case 2:
        MainActivity activity = (MainActivity) target;
        // pendingResume is set before the orientation toggle.
        activity.getViewModel().setPendingResume(true);
        AppUtils.toggleScreenOrientation(activity.getActivity());
        return Unit.INSTANCE;
      // Any kind other than 1 or 2 lands here.
      default:
        // guide pages; the ad page is only added when not fullscreen
        GuideActivityNew guideActivity = (GuideActivityNew) target;
        Guide1Fragment frag1 = new Guide1Fragment();
        BaseFragment[] baseArray = new BaseFragment[]{frag1, new GuideFragment2New()};
        List<BaseFragment> array = new ArrayList<>(Arrays.asList(baseArray));
        if (!guideActivity.isFullscreen()) {
          array.add(new FullNativeAdFragment());
        }
        // When fullscreen, the pages are Guide1Fragment, GuideFragment2New, GuideFragment3New.
        // Otherwise the ad page sits third, before GuideFragment3New.
        array.add(new GuideFragment3New());
        return array;
    }
  }
}
