/*
 * Lets a WebView page attach a photo: a bridge call shows a two-item chooser, the camera or
 * gallery activity is started on the hosting MainActivity, and the returned image is read into
 * memory and posted as a multipart upload, after which a named JavaScript callback receives the
 * server response. A single static instance holds the WebView, the pending callback names, the
 * camera target file and the upload file name between these steps, so open() or uploadFile() has
 * to run before the matching updateContent() call. clearId() resets that state once an upload
 * finishes. send() is a separate path that posts a JSON object's fields as form parts and reports
 * the outcome with an alert.
 */
package com.synono.bridge;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.synono.net.HttpClient;
import com.synono.nuzzon.MainActivity;
import com.synono.nuzzon.R;
import com.synono.nuzzon.define;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebViewImageUploadHelper {
	/**
	 * JSON keys that uploadFile() reads to name the JavaScript functions run before and after the
	 * upload.
	 */
	private static final String KEY_PRE_CALLBACK = "preCallbackFunction";
	private static final String KEY_RESULT_CALLBACK = "resultCallbackFunction";

	/**
	 * Shared instance, created by the first getInstance() call and dropped only by clear().
	 */
	private static WebViewImageUploadHelper mHelper;
	private Context mContext;
	private WebView mWebView;
	private CommonDialogs mDialog;
	private DialogInterface.OnClickListener mDialogCallbackListener;
	/**
	 * Camera output target, set by callCamera(), read by updateContent() and nulled by clearId().
	 */
	private File mTempFile;

	private String mPreCallback = null;
	private String mResultCallback = null;
	private String mUploadFileName = null;

	private WebViewImageUploadHelper(Context context) {
		mContext = context;
		mDialog = new CommonDialogs(context);
		// Indices match the two-element array built in open() and uploadFile(): 0 starts the
		// camera, 1 the gallery, and any other index does nothing.
		mDialogCallbackListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) // 카메라 호출
				{
					callCamera();
				} else if (which == 1) // 갤러리 호출
				{
					callGallery();
				}
			}
		};
	}

	/**
	 * Once an instance exists, later context and webView arguments are ignored, so the helper
	 * keeps its first WebView until clear() is called.
	 */
	public final static WebViewImageUploadHelper getInstance(Context context,
			WebView webView) {
		if (mHelper == null) {
			mHelper = new WebViewImageUploadHelper(context);
			mHelper.mWebView = webView;
		}
		return mHelper;
	}

	public final void open(String key, String thumbnailId) {
		Log.v("APP", key);
		Log.v("APP", thumbnailId);

		// The callback names are fixed here; key and thumbnailId are only logged.
		mPreCallback = "callback_pre_fileupload";
		mResultCallback = "callback_post_fileupload";

		String[] items = mContext.getResources()
				.getStringArray(R.array.select_picture);
		// Only the first two entries are offered, so the dialog index lines up with the listener's
		// 0/1 branches.
		String[] _items = new String[] { items[0], items[1] };
		mDialog.showListDialog(null, _items, mDialogCallbackListener);
	}

	public final void uploadFile(String JSon) {
		try {
			JSONObject jobject = new JSONObject(JSon);
			// On bad JSON or a missing key the exception is only logged, and the earlier names
			// stay in place. If the pre key was read before the failure, it is still applied, and
			// the dialog opens either way.
			mPreCallback = jobject.get(KEY_PRE_CALLBACK).toString();
			mResultCallback = jobject.get(KEY_RESULT_CALLBACK).toString();

		} catch (JSONException e) {
			Log.d("JSONException", e.getMessage());
		}

		String[] items = mContext.getResources()
				.getStringArray(R.array.select_picture);
		String[] _items = new String[] { items[0], items[1] };
		mDialog.showListDialog(null, _items, mDialogCallbackListener);
	}

	public void callGallery() {
		// 이미지를 선택
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Requires mContext to be a MainActivity; the pick result comes back to it under
		// KITKAT_FILECHOOSER.
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		((MainActivity) mContext).startActivityForResult(
				Intent.createChooser(intent, "File Chooser"),
				define.KITKAT_FILECHOOSER);
	}

	// 카메라로 이미지 촬영
	public void callCamera() {
		// 임시 파일의 경로로부터 File 객체를 생성(생성된 경로의 파일은 이미지가 저장되는 임시 폴더, 즉 나중에 촬영한 이미지를
		// 가져오기 위한 임시 파일을 가리킨다)
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File dir = new File(define.DIRECTORY_PATH);
		if (!dir.exists()) {
			// mkdir creates only the last path level; a failure is only logged and the camera is
			// still launched.
			if (!dir.mkdir()) {
				Log.v("APP-CAMERA", "폴더 생성 실패 !!!");
			}
		}
		Log.v("APP-CAMERA", dir.toString());

		// Name is "photo_" plus the current millisecond time, so successive captures get distinct
		// files.
		mTempFile = new File(dir, "photo_" + (new Date().getTime()) + ".jpg");

		Log.v("callCamera", mTempFile.getPath());

		if (mTempFile.exists()) {
			Log.v("APP-X", "파일 존재함.");
		} else {
			Log.v("APP-X", "파일 존재하지 않음.");
		}

		// The camera writes the full image to this file Uri, and updateContent() later reads the
		// same mTempFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));

		Log.v("callCamera", "############################################");
		Log.v("callCamera", mTempFile.getName());
		Log.v("callCamera", Uri.fromFile(mTempFile).toString());

		// 카메라를 실행
		((MainActivity) mContext).startActivityForResult(intent,
				define.KITKAT_CAMERA);
	}

	/**
	 * Returns true as soon as the task is queued; the real outcome appears only as the alert in
	 * onPostExecute.
	 */
	public final boolean send(final String jsonString) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// send는 브리지 스레드에서 불리므로 WebView는 자기 스레드에서 호출한다.
				final String javascript = "javascript:callback_pre_fileupload();";
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl(javascript);
					}
				});
			}

			// 서버 응답의 result 값, 실패하면 false
			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					JSONObject jobject = new JSONObject(jsonString);
					HttpClient http = new HttpClient(define.BASE_URL_HTTP
							+ define.URL_ADD_PHOTO);
					http.connectForMultipart();
					// Each top-level key becomes one form field holding the value's toString(), so
					// nested objects are sent as JSON text.
					Iterator<String> keys = jobject.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						http.addFormPart(key, jobject.get(key).toString());
					}
					http.finishMultipart();
					// The response must be a JSON object with a boolean "result"; a parse failure,
					// a missing key or a network error is caught below and yields false.
					return new JSONObject(http.getResponse()).getBoolean("result");
				} catch (Throwable e) {
					Log.v("send() catch", String.valueOf(e.getMessage()));
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result == true) {
					mWebView.loadUrl("javascript:alert(\"정상적으로 이미지가 등록되었습니다..\");");
				} else {
					mWebView.loadUrl("javascript:alert(\"정상적으로 이미지가 등록되지 않았습니다.<br> 다시 시도해 주시기 바랍니다.\");");
				}
			}
		}.execute();
		return true;
	}

	public final void updateContent(Uri uri) {
		Log.v("APP", "updateContent();");
		// 갤러리에서 이미지를 선택하면 이곳으로 온다.
		// 선택한 이미지의 정보를 갖는 Uri 객체가 넘어온다.
		if (uri != null) {
			Log.v("APP", uri.toString());
			// If no file path is resolved, the File has an empty path. Reading it then fails and
			// the result callback gets no argument.
			File file = uriToFile(uri);

			// The MIME type is only logged.
			String mime = getMimeType(uri);
			Log.v("APP-X3", String.valueOf(mime));

			mUploadFileName = file.getName();
			updateImage(file);
		}
	}

	public final void updateContent() {
		Log.v("updateContent()", mTempFile == null ? "null" : mTempFile
				.getName());
		if (mTempFile == null) {
			return;
		}

		Uri u = Uri.fromFile(mTempFile);

		// 파일 갤러리에 등록
		mContext.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));

		File file = mTempFile;

		if (file.exists()) {
			Log.v("APP-X", "파일 존재함.");
		} else {
			Log.v("APP-X", "파일 존재하지 않음.");
		}

		getMimeType(u);

		Log.v("APP-X", "#################################");
		Log.v("APP-X2", "updateContent()");
		Log.v("APP-X", u.toString());

		mUploadFileName = file.getName();
		updateImage(file);
	}

	// 이미지를 서버에 전송하는 함수
	private void updateImage(final File file) {
		Log.v("APP-X", "updateImage();");

		// The pre callback runs in onPreExecute and the upload in doInBackground. onPostExecute
		// passes the response to the result callback, then calls clearId(). A second
		// updateContent() without a new capture therefore returns early.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				String javascript = "javascript:" + mPreCallback + "();";
				mWebView.loadUrl(javascript);
			}

			// Reads the whole file in 4096-byte chunks and returns null if opening or reading
			// fails.
			public byte[] getFileBytes(File file) {
				InputStream is = null;
				ByteArrayOutputStream buffer = null;

				Log.v("getFileBytes()", file.getName());
				Log.v("getFileBytes()", file.getPath());

				try {
					int len;
					byte[] temp = new byte[4096];
					buffer = new ByteArrayOutputStream();

					is = new FileInputStream(file);

					while ((len = is.read(temp)) != -1) {
						buffer.write(temp, 0, len);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.v("getFileBytes()1", e.getMessage());
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("getFileBytes()2", e.getMessage());
					return null;
				} finally {
					if (buffer != null) {
						try {
							buffer.close();
						} catch (IOException e) {
							Log.v("getFileBytes()3", e.getMessage());
						}
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Log.v("getFileBytes()4", e.getMessage());
						}
					}
				}

				// Closing a ByteArrayOutputStream has no effect, so its bytes are still available
				// after the finally block.
				return buffer.toByteArray();
			}

			private String uploadPhoto2() {
				String rtn = "";

				String actionUrl = "http://upload.example:28080/tools/apps/attachfile.json";
				String param1 = "ABC";
				String param2 = "abc";

				Log.v("uploadPhoto2", actionUrl);
				byte[] filebytes = getFileBytes(file);
				// A failed read skips the request, and the empty string becomes an argument-less
				// result callback.
				if (filebytes == null) {
					return rtn;
				}
				Log.v("uploadPhoto2", String.valueOf(file.length()));
				Log.v("uploadPhoto2", filebytes.toString());

				try {
					HttpClient http = new HttpClient(actionUrl);
					http.connectForMultipart();
					http.addFormPart("param1", param1);// key,value
					http.addFormPart("param2", param2);
					// The file part is named with mUploadFileName, which updateContent() set just
					// before starting this task.
					http.addFilePart("attachfile", mUploadFileName, filebytes);
					http.finishMultipart();
					rtn = http.getResponse();

					Log.v("uploadPhoto result", rtn);
				} catch (Throwable e) {
					e.printStackTrace();
					Log.v("uploadPhoto2() catch", e.getMessage());
				}

				return rtn;
			}

			@Override
			protected String doInBackground(Void... arg0) {
				Log.v("APP-X", "doInBackground();");
				return uploadPhoto2();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				String javascript = "javascript:" + mResultCallback + "("
						+ toScriptArgument(result) + ");";
				mWebView.loadUrl(javascript);

				clearId();
			}
		}.execute();
	}

	/**
	 * Turns the server response into a JavaScript argument. For example, null gives null,
	 * "{\"a\":1}" stays an object literal, and "ok" becomes the quoted string "\"ok\"".
	 */
	private static String toScriptArgument(String response) {
		if (response == null) {
			return "null";
		}
		// A blank response yields "", so the callback is invoked with no arguments.
		if (response.trim().length() == 0) {
			return "";
		}
		Object value;
		try {
			value = new JSONTokener(response).nextValue();
		} catch (JSONException e) {
			value = null;
		}
		String literal;
		// Only the first JSON value is inspected: objects, arrays, numbers and booleans are
		// inserted as parsed. Anything else, including a JSON string token or unparsable text, is
		// quoted whole.
		if (value instanceof JSONObject || value instanceof JSONArray
				|| value instanceof Number || value instanceof Boolean) {
			literal = String.valueOf(value);
		} else {
			literal = JSONObject.quote(response);
		}
		return literal.replace("%", "\\u0025");
	}

	/**
	 * Returns the resolver's type, which may be null for unknown content, or "" if the resolver
	 * throws.
	 */
	public String getMimeType(Uri uri) {
		String mimeType = "";

		try {
			final MimeTypeMap mime = MimeTypeMap.getSingleton();

			ContentResolver cR = mContext.getContentResolver();

			mimeType = cR.getType(uri);
			mime.getExtensionFromMimeType(cR.getType(uri));
		} catch (Exception e) {
			Log.v("APP-XX", e.getMessage());
		}

		return mimeType;
	}

	// 컨텐츠 URI를 File 객체로 변환
	// 선택한 이미지의 컨텐츠 URI가 넘어 온다. uri://content/media....
	@TargetApi(19)
	private File uriToFile(Uri uri) {
		String picturePath = "";

		// A colon in the path is treated as a documents-provider Uri. A document id such as
		// "image:42" is split and "42" is looked up as the MediaStore _ID.
		if (uri.getPath().contains(":")) {
			String wholeID = DocumentsContract.getDocumentId(uri);

			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];

			String column[] = { MediaStore.Images.Media.DATA };

			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
					new String[] { id }, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			// Only the first row is used; no row leaves picturePath empty.
			if (cursor.moveToFirst()) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
		} else {
			uri.getLastPathSegment();

			String[] projection = { MediaStore.Images.Media.DATA };

			String scheme = uri.getScheme();
			// Content Uris are queried for the DATA column directly; any other scheme, such as
			// file, uses the Uri path itself.
			if (scheme.equalsIgnoreCase("content")) {
				Cursor cursor = mContext.getContentResolver().query(uri,
						projection, null, null, null);

				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			} else {
				picturePath = uri.getPath();
			}
		}

		return new File(picturePath);
	}

	/**
	 * The next getInstance() then builds a fresh helper with the context and WebView it is given.
	 */
	public final void clear() {
		mHelper = null;
	}

	public final void clearId() {
		mPreCallback = null;
		mResultCallback = null;

		mUploadFileName = null;
		mTempFile = null;
	}

	/**
	 * Reads the file in 1024-byte chunks and returns it Base64-encoded with NO_WRAP, so there are
	 * no line breaks. If the file cannot be opened, closing the null stream throws in finally and
	 * null is returned.
	 */
	public String fileToString(File file) {
		String sFileContent = "";

		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();

			int len = 0;
			byte[] buf = new byte[1024];

			while ((len = fis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}

			byte[] fileArray = bos.toByteArray();

			sFileContent = Base64.encodeToString(fileArray, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return sFileContent;
	}
}
