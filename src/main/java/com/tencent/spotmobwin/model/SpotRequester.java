/*
 * Sends SDK requests to a server and routes the replies. Each public request method builds a
 * UniPacket through fillRequestHeader, sets the function name, and fills a request object with
 * user and app info from a lazily created DeviceInfoProvider. It then posts the encoded bytes with
 * HttpRequestTask to the base URL plus the function name. Each call carries a type code: 1 launch,
 * 2 get_spot, 3 play report, 4 click, 5 image download, 6 activate, 7 check. The shared callback
 * receives replies, and decodeResponse uses the same code to choose the matching static response
 * object. Image downloads instead go to a RotateImageCallback that carries a transform mode.
 */
package com.tencent.spotmobwin.model;

import MobWin.ReqActivateApp;
import MobWin.ReqAppLaunch;
import MobWin.ResActivateApp;
import MobWin.SettingVersions;

import app.config.SettingResponse;
import app.config.SpotActivateRequest;
import app.config.SpotListResponse;
import app.config.SpotPlayReport;
import app.config.SpotSettingResponse;
import app.config.SpotSyncRequest;
import app.config.SpotSyncRequestLite;
import app.config.StatusAckResponse;
import app.config.StatusResponse;

import com.app.tree.UniPacket;
import com.tencent.spotmobwin.device.DeviceInfoProvider;
import com.tencent.spotmobwin.net.http.HttpRequestTask;
import com.tencent.spotmobwin.net.http.ResponseListener;
import com.tencent.spotmobwin.utils.MiscUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class SpotRequester
{
  /**
   * These response objects are static, so every SpotRequester instance shares them. decodeResponse
   * hands them to UniPacket.get, and resetResponses calls the static reset on each of their
   * classes.
   */
  static SettingResponse launchAppRes = new SettingResponse();
  static ResActivateApp activateAppRes = new ResActivateApp();
  static SpotListResponse getSpotRes = new SpotListResponse();
  static StatusAckResponse reportSpotRes = new StatusAckResponse();
  static StatusResponse clickAdRes = new StatusResponse();
  static SpotSettingResponse checkSpotRes = new SpotSettingResponse();
  /**
   * The id counter is shared by all instances and goes up by one for each packet header filled,
   * starting at 1.
   */
  private static int requestSeq = 1;
  private DeviceInfoProvider deviceInfo;
  /**
   * Replies to every packet request made by this instance go through this one listener.
   */
  ResponseListener callback = new SpotActionCallback(this);

  // Decodes a server response into the response object of the given request type
  static com.app.tree.Node decodeResponse(byte[] paramArrayOfByte, int paramInt)
  {
    // Null input returns null. Otherwise the bytes are decoded as UTF-8 and the value under "res"
    // is read against the static object for that type. Codes 5 and any unlisted values also return
    // null.
    if (paramArrayOfByte != null)
    {
      UniPacket localUniPacket = new UniPacket();
      localUniPacket.setEncoding("UTF-8");
      localUniPacket.decode(paramArrayOfByte);
      switch (paramInt)
      {
      case 1:
        return localUniPacket.get("res", launchAppRes);
      case 2:
        return localUniPacket.get("res", getSpotRes);
      case 3:
        return localUniPacket.get("res", reportSpotRes);
      case 4:
        return localUniPacket.get("res", clickAdRes);
      case 6:
        return localUniPacket.get("res", activateAppRes);
      case 7:
        return localUniPacket.get("res", checkSpotRes);
      default:
        break;
      }
    }
    return null;
  }

  /**
   * Called from SpotPictureManager.release; each class's own static reset decides what is cleared.
   */
  public static void resetResponses()
  {
    ResActivateApp.reset();
    SettingResponse.reset();
    SpotListResponse.reset();
    StatusAckResponse.reset();
    StatusResponse.reset();
    SpotSettingResponse.reset();
  }

  /**
   * Every request method calls this before touching deviceInfo, because the provider is created
   * here on first use. Each call also consumes the next sequence number for the request id.
   */
  private void fillRequestHeader(Context paramContext, UniPacket paramUniPacket) {
    if (this.deviceInfo == null)
      this.deviceInfo = new DeviceInfoProvider(paramContext);
    paramUniPacket.setEncoding("UTF-8");
    paramUniPacket.setRequestId(requestSeq++);
    paramUniPacket.setServant("spot");
  }

  /**
   * Decodes the bytes, applies the transform chosen by paramInt and returns the result re-encoded
   * as PNG. Mode 1 scales to the screen, 2 rotates 90 degrees, 3 rotates -90 degrees, and any
   * other value leaves the pixels unchanged.
   */
  public static byte[] transformImage(byte[] paramArrayOfByte, int paramInt, Context paramContext)
  {
    Matrix localMatrix = new Matrix();
    Bitmap localBitmap1 = BitmapFactory.decodeByteArray(paramArrayOfByte, 0, paramArrayOfByte.length);
    switch (paramInt)
    {
    case 1:
      {
        int i = localBitmap1.getWidth();
        int j = localBitmap1.getHeight();
        int k = MiscUtils.getScreenWidth(paramContext);
        int m = MiscUtils.getScreenHeight(paramContext);
        // Swap the screen sides to match them to the bitmap's orientation
        if (i > j ? k >= m : k <= m)
        {
          int i1 = k;
          k = m;
          m = i1;
        }
        // The x scale targets the screen's longer side for a landscape bitmap and its shorter side
        // for a portrait or square one. Example: a 200x100 bitmap on a 480x800 screen skips the
        // swap, so it scales by 800/200 = 4 and 480/100 = 4.8, giving 800x480.
        localMatrix.setScale((float) m / i, (float) k / j);
        break;
      }
    case 2:
      localMatrix.setRotate(90.0F);
      break;
    case 3:
      localMatrix.setRotate(-90.0F);
      break;
    default:
      break;
    }
    // Passing the full source rectangle with the matrix makes the new bitmap's size follow the
    // scale or rotation. The true flag asks for filtered sampling.
    Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight(), localMatrix, true);
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect on the output.
    localBitmap2.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Copies the stream one byte at a time until read returns -1. The array is assigned only at end
   * of stream, so a null stream or any read exception yields null rather than partial data.
   */
  static byte[] readStream(InputStream paramInputStream)
  {
    byte[] arrayOfByte = null;
    if (paramInputStream != null)
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      try
      {
        while (true)
        {
          int i = paramInputStream.read();
          if (i == -1)
          {
            arrayOfByte = localByteArrayOutputStream.toByteArray();
            break;
          }
          localByteArrayOutputStream.write(i);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        try
        {
          localByteArrayOutputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
    return arrayOfByte;
  }

  /**
   * Sends the request asynchronously with type 2 and always returns null; the spot list reaches
   * callers only through the callback and the handler.
   */
  public final SpotListResponse getSpot(Context paramContext, String paramString, ArrayList paramArrayList1, ArrayList paramArrayList2, SettingVersions paramSettingVersions, Handler paramHandler)
  {
    SpotSyncRequestLite localSpotSyncRequestLite = new SpotSyncRequestLite();
    String str = paramString + "get_spot";
    UniPacket localUniPacket = new UniPacket();
    fillRequestHeader(paramContext, localUniPacket);
    localUniPacket.setFunction("get_spot");
    localSpotSyncRequestLite.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
    localSpotSyncRequestLite.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
    localSpotSyncRequestLite.setSettingVersions(paramSettingVersions);
    localSpotSyncRequestLite.setSpotIdList(paramArrayList1);
    localSpotSyncRequestLite.setSpotIdVersionList(paramArrayList2);
    localSpotSyncRequestLite.setLocation(this.deviceInfo.getUserLocation(paramContext));
    SpotLog.verbose("SpotLinkData", "<==GetSpotData:" + localSpotSyncRequestLite.getSid());
    localUniPacket.put("req", localSpotSyncRequestLite);
    byte[] arrayOfByte = localUniPacket.encode();
    HttpRequestTask.execute(new HttpRequestTask(str, true, 2, arrayOfByte, this.callback, paramHandler));
    return null;
  }

  public final void launchSpotApp(Context paramContext, String paramString, long paramLong1, long paramLong2, Handler paramHandler)
  {
    ReqAppLaunch localReqAppLaunch = new ReqAppLaunch();
    String str = paramString + "launch_spot_app";
    UniPacket localUniPacket = new UniPacket();
    fillRequestHeader(paramContext, localUniPacket);
    localUniPacket.setFunction("launch_spot_app");
    localReqAppLaunch.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
    localReqAppLaunch.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
    // The two longs are passed to the SettingVersions constructor in the order received.
    SettingVersions localSettingVersions = new SettingVersions(paramLong1, paramLong2);
    SpotLog.verbose("SpotLinkData", "<==AppStartData: " + localReqAppLaunch.getSid());
    localReqAppLaunch.settingVersions = localSettingVersions;
    localUniPacket.put("req", localReqAppLaunch);
    byte[] arrayOfByte = localUniPacket.encode();
    HttpRequestTask.execute(new HttpRequestTask(str, true, 1, arrayOfByte, this.callback, paramHandler));
  }

  /**
   * Carries only user and app info, and is sent with type 6.
   */
  public final void activateSpotApp(Context paramContext, String paramString, Handler paramHandler)
  {
    ReqActivateApp localReqActivateApp = new ReqActivateApp();
    String str = paramString + "activate_spot_app";
    UniPacket localUniPacket = new UniPacket();
    fillRequestHeader(paramContext, localUniPacket);
    localUniPacket.setFunction("activate_spot_app");
    localReqActivateApp.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
    localReqActivateApp.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
    SpotLog.verbose("SpotLinkData", "<==AdActivate: sid:" + localReqActivateApp.getSid());
    localUniPacket.put("req", localReqActivateApp);
    byte[] arrayOfByte = localUniPacket.encode();
    HttpRequestTask.execute(new HttpRequestTask(str, true, 6, arrayOfByte, this.callback, paramHandler));
  }

  /**
   * Sends no packet body, and passes false where every packet request passes true. The reply goes
   * to a fresh RotateImageCallback that holds the mode, the context and the handler.
   * SpotPictureManager passes mode 0.
   */
  public final void downloadImage(Context paramContext, String paramString, Handler paramHandler, int paramInt)
  {
    HttpRequestTask.execute(new HttpRequestTask(paramString, false, 5, null,
        new RotateImageCallback(this, paramInt, paramContext, paramHandler), paramHandler));
  }

  public final void clickSpot(Context paramContext, String paramString1, String paramString2, int paramInt1, int paramInt2, Handler paramHandler)
  {
    // Nothing is sent while SpotAdModel reports test mode.
    if (!SpotAdModel.isTestFlag())
    {
      SpotActivateRequest localSpotActivateRequest = new SpotActivateRequest();
      String str = paramString1 + "click_spot";
      UniPacket localUniPacket = new UniPacket();
      fillRequestHeader(paramContext, localUniPacket);
      localUniPacket.setFunction("click_spot");
      localSpotActivateRequest.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
      localSpotActivateRequest.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
      localSpotActivateRequest.setSpotId(paramInt1);
      localSpotActivateRequest.setActivate(paramInt2);
      localSpotActivateRequest.setCheckSid(paramString2);
      localSpotActivateRequest.setLocation(this.deviceInfo.getUserLocation(paramContext));
      SpotLog.verbose("SpotLinkData", "<==GetAdClickData: type: " + paramInt2 + " check_sid: " + localSpotActivateRequest.getCheckSid() + " spot_id: " + localSpotActivateRequest.getSpotId() + " sid:" + localSpotActivateRequest.getSid());
      localUniPacket.put("req", localSpotActivateRequest);
      byte[] arrayOfByte = localUniPacket.encode();
      HttpRequestTask.execute(new HttpRequestTask(str, true, 4, arrayOfByte, this.callback, paramHandler));
    }
  }

  public final void reportSpotPlay(Context paramContext, String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean, Handler paramHandler)
  {
    // The report is dropped in test mode, for spot id 0, and for a null or empty check sid.
    if ((SpotAdModel.isTestFlag()) || (paramInt1 == 0) || (paramString2 == null) || ("".equals(paramString2)))
      return;
    SpotPlayReport localSpotPlayReport = new SpotPlayReport();
    String str = paramString1 + "report_spot_play";
    UniPacket localUniPacket = new UniPacket();
    fillRequestHeader(paramContext, localUniPacket);
    localUniPacket.setFunction("report_spot_play");
    localSpotPlayReport.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
    localSpotPlayReport.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
    localSpotPlayReport.setCheckSid(String.valueOf(paramString2));
    SpotLog.verbose("SpotLinkData", "<==SpotPlayData: spotid:" + paramInt1 + " sid:" + localSpotPlayReport.getCheckSid() + " cost_millseconds:" + paramInt2);
    localSpotPlayReport.setCostMilliseconds(paramInt2);
    localSpotPlayReport.setPlayingSeconds(paramInt3);
    localSpotPlayReport.setClicked(paramBoolean);
    localSpotPlayReport.setSpotId(paramInt1);
    // The pattern uses the device's default locale and time zone, so the timestamp is local
    // wall-clock time with no zone marker.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    localSpotPlayReport.setSdkTimeStamp(localSimpleDateFormat.format(new Date(System.currentTimeMillis())));
    localUniPacket.put("req", localSpotPlayReport);
    byte[] arrayOfByte = localUniPacket.encode();
    HttpRequestTask.execute(new HttpRequestTask(str, true, 3, arrayOfByte, this.callback, paramHandler));
  }

  /**
   * Sends the same user, app, version, id-version and location fields as getSpot, but uses the
   * check list and type 7, so the reply decodes into checkSpotRes.
   */
  public final void checkSpot(Context paramContext, String paramString, ArrayList paramArrayList1, ArrayList paramArrayList2, SettingVersions paramSettingVersions, Handler paramHandler)
  {
    SpotSyncRequest localSpotSyncRequest = new SpotSyncRequest();
    String str = paramString + "check_spot";
    UniPacket localUniPacket = new UniPacket();
    fillRequestHeader(paramContext, localUniPacket);
    localUniPacket.setFunction("check_spot");
    localSpotSyncRequest.setUserInfo(this.deviceInfo.getUserInfo(paramContext));
    localSpotSyncRequest.setAppInfo(this.deviceInfo.getAppInfo(paramContext));
    localSpotSyncRequest.setSettingVersions(paramSettingVersions);
    localSpotSyncRequest.setSpotCheckList(paramArrayList1);
    localSpotSyncRequest.setSpotIdVersionList(paramArrayList2);
    localSpotSyncRequest.setLocation(this.deviceInfo.getUserLocation(paramContext));
    // Logs the start time at error level, so it appears whenever SpotLog is enabled.
    SpotLog.error("SpotDev", "开始check:" + System.currentTimeMillis());
    SpotLog.verbose("SpotLinkData", "<==CheckSpotData: sid: " + localSpotSyncRequest.getSid() + "checkList: " + localSpotSyncRequest.getSpotCheckList().toString());
    localUniPacket.put("req", localSpotSyncRequest);
    byte[] arrayOfByte = localUniPacket.encode();
    HttpRequestTask.execute(new HttpRequestTask(str, true, 7, arrayOfByte, this.callback, paramHandler));
  }
}
