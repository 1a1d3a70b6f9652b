package com.sylerel.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkHelper 
{
    /**
     * Returns true on the emulator; elsewhere true only while Wi-Fi is connected, so a mobile data
     * connection alone does not count.
     */
    public static boolean isNetworkConnected(Context context) 
    {
        ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
      
        // the emulator ("goldfish" hardware) always counts as connected
        if(Build.HARDWARE.contains("goldfish")){
            return true;
        }
      
        // only the Wi-Fi connection is checked
        return (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() 
                    == NetworkInfo.State.CONNECTED);
    }
}
