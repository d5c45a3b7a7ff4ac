/*
 * Reads files by name from the app's assets, falling back to the APK expansion zip, and either
 * returns the bytes or copies them to a path on disk. Init must be called first, because every
 * load goes through the stored context. LoadFile and CopyFileTo both open their stream through
 * LoadFileStream and read it into one shared static buffer.
 */
package com.ixriza.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileHelper
{
	private static Context ms_context;
	private static byte[] ms_buffer;
	private static ZipResourceFile ms_expansionFile;

	public static void Init(Context context)
	{
		ms_context = context;
	}
	
	/**
	 * Allocates the 1 MiB buffer once and zeroes it on every later call; concurrent callers get
	 * the same array.
	 */
	private static byte[] GetBuffer()
	{		
		if (ms_buffer == null)
		{
			ms_buffer = new byte[1024 * 1024];
		}
		else
		{
			Arrays.fill(ms_buffer, (byte) 0);
		}
		return ms_buffer;
	}
	
	private static InputStream LoadFileStream(String filename)
	{
		InputStream inputStream = null;
		try
		{
			// A failure here, such as a missing asset, moves on to the expansion file instead of
			// returning.
			inputStream = ms_context.getAssets().open(filename);
		}
		catch (Exception e)
		{
			// Fall back to the APK expansion file
			try
			{
				if (ms_expansionFile == null)
				{
					PackageInfo packageInfo = ms_context.getPackageManager().getPackageInfo(ms_context.getPackageName(), 0);
					// The main expansion zip is opened for the installed version code with patch
					// version 0 and cached for later calls.
					ms_expansionFile = APKExpansionSupport.getAPKExpansionZipFile(ms_context, packageInfo.versionCode, 0);
				}
				inputStream = ms_expansionFile.getInputStream("assets/" + filename);
			}
			catch (Exception e2)
			{
				inputStream = null;
				// The logged message comes from the first exception, the asset lookup, not from
				// the expansion file lookup.
				Log.v("Unity", "LoadFileStream Failed: " + e.getMessage());
			}
		}
		return inputStream;
	}

	/**
	 * A 2.5 MB file is read in chunks of at most 1 MiB: 1 MiB, 1 MiB, then the rest.
	 */
	public static byte[] LoadFile(String filename)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try
		{
			InputStream inputStream;
			inputStream = LoadFileStream(filename);
			
			if (inputStream != null)
			{
				try
				{
					byte[] buffer = GetBuffer();
					int l;
					while ((l = inputStream.read(buffer)) != -1)
					{
						output.write(buffer, 0, l);
					}
					output.close();
				}
				finally
				{
					inputStream.close();
				}
			}
		}
		catch (IOException e)
		{
			// Discards any partial data, so a read error yields an empty array, just like a file
			// that isn't found.
			output.reset();
			Log.v("Unity", "LoadFile Failed: " + e.getMessage());
		}

		return output.toByteArray();
	}

	/**
	 * Returns true only once the whole stream has been written; a missing source or an IOException
	 * gives false.
	 */
	public static boolean CopyFileTo(String filename, String destFilepath)
	{
		try
		{
			InputStream input = LoadFileStream(filename);
			if (input != null)
			{
				try
				{
					File destFile = new File(destFilepath);
					// Any existing file at the destination is removed first, so it is replaced
					// instead of appended to.
					if (destFile.exists())
						destFile.delete();
					destFile.createNewFile();

					FileOutputStream output = new FileOutputStream(destFile);
					try
					{
						byte[] buffer = GetBuffer();
						int l;
						while ((l = input.read(buffer)) != -1)
						{
							output.write(buffer, 0, l);
						}

						output.flush();
					}
					finally
					{
						output.close();
					}
					return true;
				}
				finally
				{
					input.close();
				}
			}
		}
		catch (IOException e)
		{
			Log.v("Unity", "CopyFileTo Failed:" + e.getMessage());
		}

		return false;
	}
}
