/*
 * Routes verbose and error messages to android.util.Log only while the static flag is true.
 * Nothing in this class changes the flag from false, and exceptions thrown while logging are
 * swallowed.
 */
package com.tencent.spotmobwin.model;

import android.util.Log;

public final class SpotLog
{
  private static boolean enabled = false;

  public static boolean isVerboseEnabled()
  {
    return enabled;
  }

  public static void verbose(String paramString1, String paramString2)
  {
    try
    {
      if (enabled)
        Log.v(paramString1, paramString2);
    }
    catch (Exception localException)
    {
    }
  }

  public static void error(String paramString1, String paramString2)
  {
    try
    {
      if (enabled)
        Log.e(paramString1, paramString2);
    }
    catch (Exception localException)
    {
    }
  }
}
