/*
 * Holds shared game media state: numbered PNG images cached lazily in a fixed 500-slot table, one
 * looping background track played through MediaPlayer, SoundPool ids, and a save blob kept in the
 * "save" record store. Images load on the first getImage call and stay cached until releaseAll
 * recycles them. playMusic sets currentMusic to 0, and stopMusic sets it back to -1 when a player
 * existed. Save data is packed as big-endian ints with writeInt and read back with readInt.
 */
package com.app.game;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import data.recordstore.RecordStore;

import ui.graphics.BitmapHolder;

import com.melvevik.MainMIDlet;

import java.util.Random;

public final class Media
{

	public static Random random = new Random();
	public static BitmapHolder images[] = new BitmapHolder[500];
	public static boolean soundEnabled = true;
	static MediaPlayer musicPlayer;
	public static byte saveData[];
	static SoundPool soundPool;
	static int soundIds[] = new int[14];
	public static boolean effectsEnabled = true;
	public static int soundVolume = 50;
	public static int musicVolume = 50;
	public static int currentMusic = -1;
	public static boolean musicEnabled = true;

	public static int readInt(byte data[], int offset)
	{
		// Reads big-endian: the bytes 0x01,0x02,0x03,0x04 give 0x01020304, and each mask removes
		// the sign extension from a negative byte.
		return 0xff000000 & data[offset] << 24 | 0xff0000 & data[offset + 1] << 16 | 0xff00 & data[offset + 2] << 8 | 0xff & data[offset + 3];
	}

	public static BitmapHolder getImage(int i)
	{
		// Index i maps to the asset "i.png"; a failed load leaves the slot null, so the next call
		// tries again. i must be below 500.
		if(images[i] == null)
			images[i] = loadImage(i + ".png");
		return images[i];
	}

	private static BitmapHolder loadImage(String name)
	{
		BitmapHolder bitmapholder = null;
		try
		{
			bitmapholder = BitmapHolder.loadAsset(name);
		}
		catch(Exception exception)
		{
			Log.e("qrj", "Image is not load  " + name);
		}
		return bitmapholder;
	}

	public static void releaseSounds()
	{
		for(int i = 0; i < soundIds.length; i++)
			if(soundIds[i] != 0)
			{
				soundPool.unload(soundIds[i]);
				// Setting the slot to 0 marks it empty, so a repeated call skips it.
				soundIds[i] = 0;
			}

	}

	public static void writeInt(int value, byte data[], int offset)
	{
		data[offset] = (byte)(value >> 24 & 0xff);
		data[offset + 1] = (byte)(value >> 16 & 0xff);
		data[offset + 2] = (byte)(value >> 8 & 0xff);
		data[offset + 3] = (byte)(value & 0xff);
	}

	public static void playMusic()
	{
		// Returns at once when track 0 is already current, so repeated calls do not restart it.
		if(!musicEnabled || currentMusic == 0)
		{
			return;
		} else
		{
			stopMusic();
			currentMusic = 0;
			AssetManager assetmanager = MainMIDlet.resources.getAssets();
			musicPlayer = new MediaPlayer();
			try
			{
				AssetFileDescriptor assetfiledescriptor = assetmanager.openFd("0.mp3");
				musicPlayer.setDataSource(assetfiledescriptor.getFileDescriptor(), assetfiledescriptor.getStartOffset(), assetfiledescriptor.getLength());
				assetfiledescriptor.close();
				musicPlayer.prepare();
				musicPlayer.setLooping(true);
				musicPlayer.start();
				// Volume is clamped to 0..100 and then scaled to 0.0..1.0, so 50 gives 0.5 on each
				// channel.
				if(musicVolume > 100)
					musicVolume = 100;
				else
				if(musicVolume < 0)
					musicVolume = 0;
				musicPlayer.setVolume(musicVolume * 0.01F, musicVolume * 0.01F);
			}
			catch(Exception exception)
			{
				Log.e("qrj", exception.getMessage());
				// A player that could not load (e.g. no 0.mp3) is dropped, so pause and resume skip it.
				musicPlayer = null;
			}
			return;
		}
	}

	private static byte[] readRecord(String name)
	{
		byte data[] = null;
		try
		{
			RecordStore recordstore = RecordStore.openRecordStore(name);
			// Returns null when the store has no records or when opening fails, since any
			// exception is swallowed.
			if(recordstore.getNumRecords() != 0)
			{
				data = recordstore.getRecord();
			}
		}
		catch(Exception exception) { }
		return data;
	}

	public static void stopMusic()
	{
		try
		{
			// A playing player is stopped; a playing or paused one is released and dropped, so a
			// later pause or resume skips it.
			if(musicPlayer != null)
			{
				if(musicPlayer.isPlaying())
					musicPlayer.stop();
				musicPlayer.release();
				musicPlayer = null;
				currentMusic = -1;
			}
		}
		catch(Exception exception) { }
	}

	public static void pauseMusic()
	{
		if(musicPlayer != null)
			musicPlayer.pause();
	}

	public static void resumeMusic()
	{
		if(musicPlayer != null)
			musicPlayer.start();
	}

	public static void saveRecord()
	{
		byte data[] = saveData;
		try
		{
			// The old save is dropped before the new blob is added, and a failed drop is ignored.
			RecordStore.dropTable("save");
		}
		catch(Exception exception) { }
		try
		{
			RecordStore.openRecordStore("save").addRecord(data, data.length);
		}
		catch(Exception exception)
		{
			Log.e("qrj", String.valueOf(exception));
		}
	}

	public static void loadRecord()
	{
		saveData = readRecord("save");
	}

	// Creates an empty save record when none exists; returns true if one was created.
	public static boolean createRecordIfMissing()
	{
		boolean created = false;
		try
		{
			RecordStore recordstore = RecordStore.openRecordStore("save");
			if(recordstore.getNumRecords() == 0)
			{
				// A new save is 249 zero bytes, and saveData then refers to that same array.
				saveData = new byte[249];
				recordstore.addRecord(saveData, saveData.length);
				created = true;
			}
		}
		catch(Exception exception)
		{
			Log.v("qrj", "err : " + exception.getMessage());
		}
		return created;
	}

	public static void releaseAll()
	{
		for(int j = 0; j < images.length; j++)
			if(images[j] != null)
			{
				images[j].recycle();
				images[j] = null;
			}

		System.gc();
		Thread.yield();
		// Each sound is stopped inside its own try, so one failure does not skip the rest.
		for(int k = 0; k < soundIds.length; k++)
			try
			{
				soundPool.stop(soundIds[k]);
			}
			catch(Exception exception) { }

		stopMusic();
	}
}
