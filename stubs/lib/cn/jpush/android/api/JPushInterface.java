// Stand-in for the push SDK entry point cn.jpush.android.api.JPushInterface.
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push service is reached: the alias given to setAlias is only kept, and getAlias returns it.
 */
public class JPushInterface {

    private static String lastAlias;

    public static void setAlias(Context context, int sequence, String alias) {
        lastAlias = alias;
    }

    public static String getAlias() {
        return lastAlias;
    }
}
