/*
 * Holds app-wide constants: server base URLs, relative API paths, request codes and
 * external-storage paths, all fixed when the interface is first initialized.
 */
package com.synono.nuzzon;

import android.os.Environment;

import java.io.File;

public interface define {
	public final static String BASE_URL_HTTP = "http://app-server.example:28080";
	public final static String BASE_URL_HTTPS = "https://app-server.example:28080";

	/**
	 * Ends with "?" so query parameters can be appended directly; it is built on the HTTP base,
	 * not the HTTPS one.
	 */
	public final static String PUSH_URL = BASE_URL_HTTP + "/callback/push.jsp?";
	public static final String SERVER_HOST = "app-server.example:28080";
	/**
	 * These API paths start with "/" and hold no host, so they need a base such as BASE_URL_HTTP
	 * in front.
	 */
	public static final String URL_ADD_PHOTO = "/api/item/photo/add.json";
	public static final String URL_PUSH_REGISTRATION = "/api/push/register.json";
	public static final String URL_PUSH_UNREGISTRATION = "/api/push/unregister.json";

	/**
	 * The three request codes 10001 to 10003 differ from each other so their results can be told
	 * apart.
	 */
	public final static int FILECHOOSER_RESULTCODE   = 10001;

	public final static int KITKAT_FILECHOOSER   		= 10002;
	public final static int KITKAT_CAMERA   		= 10003;

	public final static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";

	public static final String NAME_URLSAVE = "setUrlName.txt"; // 서버 주소저장 파일명

	/**
	 * Read once from the external storage root, for example giving "/sdcard/nuzzon" on a device
	 * whose storage root is "/sdcard".
	 */
	public static final String DIRECTORY_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "nuzzon";
	public static final String DIRECTORY_PHOTO_PATH = DIRECTORY_PATH + File.separator + "photo";
	public static final String ATTACH_URL = "http://app-server.example:28080/tools/apps/attachfile.json";
}
