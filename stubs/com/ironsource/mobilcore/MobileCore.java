// Stand-in for the ad SDK, which no registry serves: it has only the members that m2 calls,
// shows no ad and does nothing else.
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore
{
    public enum LOG_TYPE
    {
        DEBUG
    }

    public enum AD_UNITS
    {
        INTERSTITIAL
    }

    public static void init(final Activity activity, final String devHash, final LOG_TYPE logType, final AD_UNITS... adUnits)
    {
    }

    public static void showInterstitial(final Activity activity, final Object listener)
    {
    }
}
