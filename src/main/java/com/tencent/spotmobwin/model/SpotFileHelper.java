/*
 * Keeps SDK files in one directory and reports what kind of network the device is on. getSpotDir
 * picks the directory: external storage when it is mounted and writable, otherwise the app's
 * internal files directory. When it creates the external directory, it stores that directory's
 * modification time under MOBWIN_FILE_CREATE_TIME in the "spot_mobwin" preferences. saveBitmap,
 * readBitmap and readLocationFile each call getSpotDir with "/Tencent/SpotMobWIN/" and then write
 * or read a whole file as a byte array. Errors are printed and swallowed: writes fail quietly and
 * reads return null.
 */
package com.tencent.spotmobwin.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SpotFileHelper
{
  /**
   * Returns an integer code. -1 means the network-state permission is denied, -2 means there is no
   * active network, -3 means a non-WiFi network with no extra info, and -4 means an exception was
   * thrown. 1 means WiFi. 2 to 9 are the listed APN names, and 0 is any other APN. For example, an
   * extra info of "CTWAP" is lowercased to "ctwap" and gives 9.
   */
  public static int getNetworkType(Context paramContext)
  {
    int i = -1;
    // Only an explicit denial skips the lookup; any other result of the check counts as allowed.
    if (paramContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_DENIED)
      try
      {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (localNetworkInfo == null)
        {
          i = -2;
        }
        else
        {
          int j = localNetworkInfo.getType();
          if (j == ConnectivityManager.TYPE_WIFI)
          {
            i = 1;
          }
          else
          {
            // For a non-WiFi connection, the extra info string holds the name the mapping below
            // compares against.
            String str1 = localNetworkInfo.getExtraInfo();
            if (str1 == null)
            {
              i = -3;
            }
            else
            {
              // Map the mobile APN name to its network type code
              String str2 = str1.toLowerCase();
              if (str2.equals("cmnet"))
                i = 6;
              else if (str2.equals("cmwap"))
                i = 7;
              else if (str2.equals("3gnet"))
                i = 2;
              else if (str2.equals("3gwap"))
                i = 3;
              else if (str2.equals("uninet"))
                i = 4;
              else if (str2.equals("uniwap"))
                i = 5;
              else if (str2.equals("ctnet"))
                i = 8;
              else if (str2.equals("ctwap"))
                i = 9;
              else
                i = 0;
            }
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        i = -4;
      }
    return i;
  }

  public static String getSpotDir(Context paramContext, String paramString)
  {
    String str1;
    // External storage is used only when it is both mounted and writable by this process;
    // otherwise the internal branch below is taken.
    if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite()))
    {
      String str4 = Environment.getExternalStorageDirectory().getPath() + paramString;
      File localFile = new File(str4);
      if (!localFile.exists())
      {
        localFile.mkdirs();
        // File.lastModified returns 0 when the path does not exist, so if mkdirs failed the stored
        // creation time is 0.
        long l = localFile.lastModified();
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putLong("MOBWIN_FILE_CREATE_TIME", l);
        localEditor.commit();
      }
      str1 = localFile.getAbsolutePath();
      // The external result always ends in "/", so a file name can be appended to it directly.
      if (!str1.endsWith("/"))
        str1 = str1 + "/";
    }
    else
    {
      // The internal branch neither creates the directory nor adds a trailing slash. For example,
      // ".../files/" becomes ".../files" and then ".../files/Tencent/SpotMobWIN/", so the
      // separator comes only from the leading and trailing slashes of paramString.
      String str2 = paramContext.getFilesDir().getAbsolutePath();
      if (str2.endsWith("/"))
        str2 = str2.substring(0, -1 + str2.length());
      String str3 = str2 + paramString;
      str1 = str3;
    }
    return str1;
  }

  /**
   * Deletes only a path that exists, and ignores the boolean result of delete. Any exception is
   * printed, not thrown.
   */
  public static void deleteFile(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      if (localFile.exists())
        localFile.delete();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Writes paramArrayOfByte to a file named paramString inside the spot directory. It repeats the
   * directory creation and the timestamp recording because getSpotDir skips both on the
   * internal-storage branch.
   */
  public static void saveBitmap(String paramString, byte[] paramArrayOfByte, Context paramContext)
  {
    try
    {
      String str1 = getSpotDir(paramContext, "/Tencent/SpotMobWIN/");
      SpotLog.verbose("OperateCard:", "saveAdBitmap 1:" + "save bitmap:" + str1 + paramString);
      File localFile1 = new File(str1);
      try
      {
        if (!localFile1.exists())
        {
          localFile1.mkdirs();
          long l = localFile1.lastModified();
          SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
          SharedPreferences.Editor localEditor = localSharedPreferences.edit();
          localEditor.putLong("MOBWIN_FILE_CREATE_TIME", l);
          localEditor.commit();
        }
        File localFile2 = new File(str1, paramString);
        // The old file is replaced rather than appended to. A failure partway leaves a partial or
        // missing file.
        if (localFile2.exists())
          localFile2.delete();
        localFile2.createNewFile();
        // try-with-resources closes the stream even when write or flush throws; that exception
        // then lands in the inner catch.
        try (FileOutputStream localFileOutputStream = new FileOutputStream(localFile2))
        {
          localFileOutputStream.write(paramArrayOfByte);
          localFileOutputStream.flush();
        }
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
  }

  /**
   * Returns the whole content of the named file in the spot directory. It returns null when the
   * file is missing or when any step throws.
   */
  public static byte[] readBitmap(String paramString, Context paramContext)
  {
    File localFile;
    try
    {
      // Plain concatenation depends on the directory path ending in a separator, which the fixed
      // argument supplies on both storage branches.
      String str1 = getSpotDir(paramContext, "/Tencent/SpotMobWIN/") + paramString;
      SpotLog.verbose("OperateCard:", "readAdBitmap 1:" + "read bitmap:" + str1);
      localFile = new File(str1);
      if (!localFile.exists())
        return null;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      return null;
    }
    byte[] arrayOfByte1 = null;
    try (DataInputStream localDataInputStream = new DataInputStream(new FileInputStream(localFile)))
    {
      // available() is taken as the file size and readFully fills the buffer; a read that fails or
      // ends short gives null, never a partly filled buffer.
      int i = localDataInputStream.available();
      arrayOfByte1 = new byte[i];
      localDataInputStream.readFully(arrayOfByte1);
      return arrayOfByte1;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return null;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return null;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      return null;
    }
  }

  /**
   * Reads the fixed file "location.txt" from the spot directory, using the same read-whole-file
   * and null-on-failure steps as readBitmap.
   */
  public static byte[] readLocationFile(Context paramContext)
  {
    File localFile;
    try
    {
      String str1 = getSpotDir(paramContext, "/Tencent/SpotMobWIN/") + "location.txt";
      SpotLog.verbose("OperateCard:", "readAdBitmap 1:" + "read bitmap:" + str1);
      localFile = new File(str1);
      if (!localFile.exists())
        return null;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      return null;
    }
    byte[] arrayOfByte1 = null;
    try (DataInputStream localDataInputStream = new DataInputStream(new FileInputStream(localFile)))
    {
      int i = localDataInputStream.available();
      arrayOfByte1 = new byte[i];
      localDataInputStream.readFully(arrayOfByte1);
      return arrayOfByte1;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return null;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return null;
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
      return null;
    }
  }
}
