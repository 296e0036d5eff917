/*
 * Holds one shared cache of UI bitmaps, keyed by bare file name. init binds an activity and a
 * handler, resets the cache and walks spotImageFiles. For each name it builds a URL from the
 * preference-supplied base, tries to decode a local copy saved under MiscUtils.toFileName of that
 * URL, and caches the result. If no local copy decodes, it starts an asynchronous download through
 * a lazily created SpotRequester, which reports back on the handler. getBitmap repeats this lookup
 * on demand. release drops the context, clears the cache and resets the requester's shared
 * response objects.
 */
package com.tencent.spotmobwin.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.tencent.spotmobwin.device.SpotPreferences;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.util.HashMap;

public final class SpotPictureManager
{
  /**
   * These names are the keys that initBitmaps puts in bitmapCache, and each one is appended to the
   * resource base URL to form its download address.
   */
  public static final String[] spotImageFiles = { "back.png", "back_disable.png", "back_pressed.png", "forward.png", "forward_disable.png", "forward_pressed.png", "jumpout.png", "jumpout_pressed.png", "quit.png", "quit_pressed.png", "refresh.png", "refresh_pressed.png", "close_album.png", "close_album_pressed.png", "toolbar_body.png", "toolbar_body_pressed.png", "toolbar_header.png", "divideline.png", "process_bar.png", "prompt_bar_frame.png", "spot_quit.png", "spot_quit_pressed.png", "button.png", "button_pressed.png" };
  private static SpotPictureManager instance = null;
  private static Object instanceLock = new Object();
  private Context context;
  private String resBaseUrl;
  private HashMap bitmapCache = new HashMap();
  private SpotRequester spotRequester = null;
  private Handler handler = null;

  private SpotPictureManager()
  {
  }

  /**
   * Lazily creates the single instance. Callers such as init use this one object, so its fields
   * are shared process-wide.
   */
  public static SpotPictureManager getInstance()
  {
    if (instance == null)
      synchronized (instanceLock)
      {
        instance = new SpotPictureManager();
      }
    return instance;
  }

  /**
   * Must run before getBitmap, because downloads and local reads need the context, and downloaded
   * results are posted to this handler.
   */
  public static void init(Activity paramActivity, Handler paramHandler)
  {
    SpotPictureManager localSpotPictureManager = getInstance();
    localSpotPictureManager.context = paramActivity;
    localSpotPictureManager.handler = paramHandler;
    localSpotPictureManager.bitmapCache = new HashMap();
    localSpotPictureManager.initBitmaps();
  }

  private String getResUrl(String paramString)
  {
    // The base URL is re-read from preferences on every call, so a changed setting applies to the
    // next lookup.
    this.resBaseUrl = SpotPreferences.getSpotResourceUrl();
    String str = this.resBaseUrl + paramString;
    SpotLog.verbose("SpotPictureManager", "SpotResUrl" + str);
    return str;
  }

  public static void release()
  {
    if (instance != null)
    {
      SpotPictureManager localSpotPictureManager = instance;
      localSpotPictureManager.context = null;
      localSpotPictureManager.bitmapCache.clear();
      if (localSpotPictureManager.spotRequester != null)
        SpotRequester.resetResponses();
      localSpotPictureManager.spotRequester = null;
    }
  }

  private void downloadBitmap(String paramString)
  {
    SpotLog.verbose("SpotPictureManager", "downloadSpotBitmap" + paramString);
    if (this.spotRequester == null)
      this.spotRequester = new SpotRequester();
    this.spotRequester.downloadImage(this.context, paramString, this.handler, 0);
  }

  /**
   * Maps the URL to a local file name with MiscUtils.toFileName, reads it through SpotFileHelper
   * and decodes it. It returns null when the file is absent or unreadable, or when decoding yields
   * nothing or throws.
   */
  private Bitmap loadLocalBitmap(String paramString)
  {
    Bitmap localBitmap = null;
    String str = MiscUtils.toFileName(paramString, 0);
    Context localContext = this.context;
    byte[] arrayOfByte = SpotFileHelper.readBitmap(str, localContext);
    SpotLog.verbose("SpotPictureManager", "getSpotLocalImage" + str);
    if (arrayOfByte != null)
      try
      {
        localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
        if (localBitmap != null)
          localBitmap.setDensity(Bitmap.DENSITY_NONE);
      }
      catch (Exception localException)
      {
        localBitmap = null;
      }
    return localBitmap;
  }

  /**
   * Visits every entry of spotImageFiles in order and returns once the index reaches the array
   * length.
   */
  private void initBitmaps()
  {
    for (int i = 0; ; i++)
    {
      if (i >= spotImageFiles.length)
        return;
      String str1 = getResUrl(spotImageFiles[i]);
      SpotLog.verbose("SpotPictureManager", "initSpotBitmaps: " + str1);
      Bitmap localBitmap = loadLocalBitmap(str1);
      if (localBitmap != null)
      {
        HashMap localHashMap = this.bitmapCache;
        String str2 = spotImageFiles[i];
        localHashMap.put(str2, localBitmap);
      }
      else
      {
        downloadBitmap(str1);
      }
    }
  }

  /**
   * Checks the singleton's cache by file name first. On a miss it tries the local file. If that
   * also fails, it starts a download and returns null, and each later miss starts another download
   * until a local copy decodes.
   */
  public final Bitmap getBitmap(String paramString)
  {
    Bitmap localObject = (Bitmap)instance.bitmapCache.get(paramString);
    if (localObject == null)
    {
      String str = getResUrl(paramString);
      if ((str != null) && (!str.equals("")))
      {
        localObject = loadLocalBitmap(str);
        if (localObject == null)
        {
          downloadBitmap(str);
          localObject = null;
        }
        else
        {
          instance.bitmapCache.put(paramString, localObject);
        }
      }
      else
      {
        SpotLog.error("SpotPictureManager", "没有获取到图片地址");
        localObject = null;
      }
    }
    return localObject;
  }

  /**
   * Recreates an empty map if the field is null, so callers always get a non-null map.
   */
  public final HashMap getBitmapCache()
  {
    if (this.bitmapCache == null)
      this.bitmapCache = new HashMap();
    return this.bitmapCache;
  }
}
