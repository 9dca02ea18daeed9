/*
 * Reads, writes, checks and deletes files and directories, mostly in the app's internal files
 * directory from Context.getFilesDir(); the overloads taking a String directory work under any
 * path. Write reports success as a boolean and Read returns null on failure, while ReadString
 * throws RuntimeException; each failing path releases its stream through close.
 */
package com.synono.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class FileMgr {
	/**
	 * Creates only one directory level; the mkdir result is ignored, so a missing parent or an
	 * existing directory fails silently.
	 */
	public static void MakeDirectory(Context ctx, String strName) {
		File fDir = ctx.getFilesDir();
		String fPath = fDir.getPath() + "/" + strName;
		File dir = new File(fPath);
		dir.mkdir();
	}

	public static void MakeDirectory(String dirName, String dName) {
		String fPath = dirName + "/" + dName;
		File dir = new File(fPath);
		dir.mkdir();
	}
	
	public static boolean isExists(String dirName, String fName) {
		File f = new File(dirName, fName);
		return f.exists();
	}
	
	public static boolean isExists(Context ctx, String strFileName) {
		File fDir = ctx.getFilesDir();
		String dirName = fDir.getPath();
		File f = new File(dirName, strFileName);
		return f.exists();
	}

	/**
	 * A missing file gives 0, and the int cast truncates lengths above Integer.MAX_VALUE.
	 */
	public static int FileLength(Context ctx, String strFileName) {
		File fDir = ctx.getFilesDir();
		String dirName = fDir.getPath();
		File f = new File(dirName, strFileName);
		return (int)f.length();
	}

	/**
	 * Replaces any existing file and returns true only when every step ran without an exception.
	 */
	public static boolean Write(Context ctx, String strFileName, byte[] b) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File fDir = ctx.getFilesDir();
			File f = new File(fDir, strFileName);
			fos = new FileOutputStream(f);
			fos.write(b);
			fos.close();
			Log.e("aaa", b.toString());
			result = true;
		} catch (Exception e) {
			close(fos);
		}

		return result;
	}

	public static boolean Write(Context ctx, String strFileName, String str) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File fDir = ctx.getFilesDir();
			File f = new File(fDir, strFileName);
			fos = new FileOutputStream(f);
			// Encodes the text as UTF-8, the same charset ReadString decodes with.
			Writer out = new OutputStreamWriter(fos, "UTF-8");
			out.write(str);
			out.close();	
			Log.e("aaa", str);
			result = true;
		} catch (Exception e) {
			close(fos);
		}

		return result;
	}

	/**
	 * Sizes the buffer from available(), normally the whole file length, and fills it in one read;
	 * any exception, such as a missing file, makes the result null.
	 */
	public static byte[] Read(Context ctx, String strFileName) {
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			File fDir = ctx.getFilesDir();
			File f = new File(fDir, strFileName);
			fis = new FileInputStream(f);
			int size = fis.available();
			buffer = new byte[size];
			fis.read(buffer);
			fis.close();
		} catch (Exception e) {
			buffer = null;
			close(fis);
		}
		
		return buffer;
	}
	
	/**
	 * A buffer of byte count always holds the decoded chars, since UTF-8 never yields more chars
	 * than bytes: "한글" is 6 bytes but 2 chars.
	 */
	public static String ReadString(Context ctx, String strFileName) {
		FileInputStream fis = null;
		try {
			File fDir = ctx.getFilesDir();
			File f = new File(fDir, strFileName);
			fis = new FileInputStream(f);
			Reader in = new InputStreamReader(fis, "UTF-8");
			int size = fis.available();
			char[] buffer = new char[size];
			int length = in.read(buffer);
			in.close();
			return new String(buffer, 0, length);
		} catch (IOException e) {
			close(fis);
			throw new RuntimeException(e);
		}
	}

	/**
	 * File.delete removes only files or empty directories, and its result is ignored.
	 */
	public static void Delete(Context ctx, String strName) {
		File fDir = ctx.getFilesDir();
		String fPath = fDir.getPath() + "/" + strName;
		File dir = new File(fPath);
		dir.delete();
	}

	// Releases a stream that a failed write or read left open.
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
