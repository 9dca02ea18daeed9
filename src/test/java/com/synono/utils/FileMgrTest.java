/*
 * Exercises FileMgr's static file helpers in the Robolectric application's files directory: byte
 * and text writes read back, existence, length, deletion, directory creation, and how each behaves
 * on a missing file or directory. The helpers take either the Context or a directory path, and the
 * two forms name the same files.
 */
package com.synono.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.synono.nuzzon.define;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileMgrTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final String filesDir = ctx.getFilesDir().getPath();

	@Test
	public void bytesAndTextRoundTripAndDelete() {
		assertTrue(FileMgr.Write(ctx, "data.bin", new byte[] { 1, 2, 3 }));
		assertTrue(FileMgr.isExists(ctx, "data.bin"));
		// Three bytes written give a length of 3.
		assertEquals(3, FileMgr.FileLength(ctx, "data.bin"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileMgr.Read(ctx, "data.bin"));

		assertTrue(FileMgr.Write(ctx, define.NAME_URLSAVE, "서버 주소 http://server"));
		assertEquals("서버 주소 http://server", FileMgr.ReadString(ctx, define.NAME_URLSAVE));
		assertTrue(FileMgr.Write(ctx, define.NAME_URLSAVE, ""));
		// An empty string writes and reads back as "", not null.
		assertEquals("", FileMgr.ReadString(ctx, define.NAME_URLSAVE));

		FileMgr.Delete(ctx, "data.bin");
		// Checked by path, which resolves to the same place as the Context form.
		assertFalse(FileMgr.isExists(filesDir, "data.bin"));
	}

	@Test
	public void directoriesAreMadeOneLevelAtATime() {
		FileMgr.MakeDirectory(ctx, "photos");
		FileMgr.MakeDirectory(filesDir + "/photos", "today");
		assertTrue(FileMgr.isExists(filesDir + "/photos", "today"));

		FileMgr.MakeDirectory(ctx, "a/b");
		// Only one level is made: with "a" missing, "a/b" creates nothing, not even "a".
		assertFalse(FileMgr.isExists(ctx, "a"));
	}

	@Test
	public void missingFiles() {
		assertFalse(FileMgr.isExists(ctx, "none"));
		assertEquals(0, FileMgr.FileLength(ctx, "none"));
		assertNull(FileMgr.Read(ctx, "none"));
		// For a missing file ReadString throws, while Read returns null and FileLength returns 0.
		assertThrows(RuntimeException.class, () -> FileMgr.ReadString(ctx, "none"));
		// Both Write forms return false when the parent directory does not exist.
		assertFalse(FileMgr.Write(ctx, "no/dir.txt", "text"));
		assertFalse(FileMgr.Write(ctx, "no/dir.bin", new byte[] { 1 }));
	}
}
