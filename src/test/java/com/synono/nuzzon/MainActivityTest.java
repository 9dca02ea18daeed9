package com.synono.nuzzon;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.synono.bridge.WebViewImageUploadHelper;
import com.synono.bridge.WebViewInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Written into every picture file. The non-ASCII and zero bytes make sure the upload carries
	 * raw bytes unchanged.
	 */
	private static final byte[] PICTURE = { (byte) 0xFF, (byte) 0xD8, 'p', 'i', 'c', 0 };
	/**
	 * The exact URLs the bridge loads to alert the outcome of send, compared as whole strings.
	 */
	private static final String SUCCESS = "javascript:alert(\"정상적으로 이미지가 등록되었습니다..\");";
	private static final String FAILURE = "javascript:alert(\"정상적으로 이미지가 등록되지 않았습니다.<br> 다시 시도해 주시기 바랍니다.\");";

	/**
	 * MediaStore as the device has it: the picture with id 42 at sPath; a file handed to the
	 * camera is scanned into sScanned and given a content Uri.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Path returned for id 42. It is static because Robolectric creates the provider instance,
		 * not the test.
		 */
		static String sPath;
		static String sScanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The argument is recorded as the scanned path; the tests treat it as the file the
			// camera is told to write.
			sScanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/43"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A document Uri such as .../document/image%3A42 arrives with its id in the selection
			// args, and a media Uri such as .../media/42 carries it as the last path segment.
			String id = args != null ? args[0] : uri.getLastPathSegment();
			MatrixCursor cursor = new MatrixCursor(projection);
			// A single-column row, so this assumes the helper asks for one column. Any id other
			// than 42 yields null, which leaves the helper with no file.
			cursor.addRow(new Object[] { "42".equals(id) ? sPath : null });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private HttpServer server;
	private final List<String> requests = new ArrayList<>();
	/**
	 * Volatile because the server's handler thread reads it while the test thread changes it.
	 */
	private volatile String reply = "{\"result\":true}";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView webView;
	private WebViewInterface bridge;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 28080), 0);
		server.createContext("/", exchange -> {
			// ISO-8859-1 maps each byte to exactly one char, so binary file parts and UTF-8 text
			// both survive and can be turned back into bytes.
			String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
			// The handler thread adds entries while the test thread reads the list.
			synchronized (requests) {
				requests.add(exchange.getRequestURI().getPath() + "\n" + body);
			}
			byte[] out = reply.getBytes("UTF-8");
			// For HttpServer, -1 means a response with no body, which is how the empty-reply case
			// is served; 0 would mean chunked.
			exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		MediaProvider.sScanned = null;
		// Registered under "media", the authority that MediaStore content Uris use, so the
		// helper's lookups reach this provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.mainWebView);
		// Taken from the shadow, so tests call the same object the page's JavaScript would.
		bridge = (WebViewInterface) shadowOf(webView).getJavascriptInterface("android");
	}

	@After
	public void tearDown() {
		controller.destroy();
		server.stop(0);
	}

	private String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	private void awaitUrl(String prefix) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each round so
		// posted loadUrl calls run. On timeout it returns quietly and the next assertion fails.
		for (int i = 0; i < 1000 && !lastUrl().startsWith(prefix); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Item 0 is the camera and item 1 the gallery. Clicking one returns the startActivityForResult
	 * it caused.
	 */
	private IntentForResult pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private File picture(String name) throws IOException {
		return picture(new File(activity.getCacheDir(), name));
	}

	/**
	 * Static form for paths outside the cache dir, such as the camera's output file.
	 */
	private static File picture(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(PICTURE);
		}
		return file;
	}

	/**
	 * The param1 and param2 values are written by the helper, not the test, so every upload must
	 * carry them along with the attachfile part.
	 */
	private void assertUploaded(String fileName) {
		assertEquals(1, requests.size());
		String request = requests.get(0);
		assertTrue(request, request.startsWith("/tools/apps/attachfile.json\n"));
		assertTrue(request, request.contains("name=\"param1\"\r\n\r\nABC\r\n"));
		assertTrue(request, request.contains("name=\"param2\"\r\n\r\nabc\r\n"));
		assertTrue(request, request.contains("name=\"attachfile\"; filename=\"" + fileName + "\""));
		// The file bytes must sit between the part's blank line and its closing CRLF, with nothing
		// added.
		assertTrue(request, request.contains("\r\n\r\n" + new String(PICTURE, ISO_8859_1) + "\r\n"));
	}

	@Test
	public void startLoadsTheServerPageWithTheBridge() {
		assertEquals(define.BASE_URL_HTTP, lastUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(webView).getWebViewClient());
		assertNotNull(bridge);
	}

	@Test
	public void openOffersCameraAndGalleryToTheRightRequests() {
		bridge.open("key", "thumb");
		assertArrayEquals(new CharSequence[] { "카메라", "갤러리" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

		IntentForResult camera = pick(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(define.KITKAT_CAMERA, camera.requestCode);
		// sScanned is set by the time the camera item is clicked, so the capture target is already
		// known.
		File output = new File(MediaProvider.sScanned);
		assertEquals(define.DIRECTORY_PATH, output.getParent());
		assertTrue(output.getName(), output.getName().matches("photo_\\d+\\.jpg"));

		bridge.open("key", "thumb");
		IntentForResult gallery = pick(1);
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
		Intent inner = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, inner.getAction());
		assertEquals(define.KITKAT_FILECHOOSER, gallery.requestCode);
	}

	@Test
	public void uploadFileWithMalformedJsonStillShowsTheDialog() {
		// Bad JSON does not stop the chooser: the two-item dialog still appears.
		bridge.uploadFile("{not json");
		assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}

	@Test
	public void galleryUploadSendsThePickedPictureAndCallsThePage() throws Exception {
		MediaProvider.sPath = picture("picked.jpg").getPath();
		// The expected callback shows this reply written back with each "/" escaped as "\/".
		reply = "{\"url\":\"/p/1.jpg\"}";

		bridge.uploadFile("{\"preCallbackFunction\":\"pre\",\"resultCallbackFunction\":\"done\"}");
		IntentForResult gallery = pick(1);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		// The pre callback is loaded as soon as the result arrives, before the upload finishes.
		assertEquals("javascript:pre();", lastUrl());

		awaitUrl("javascript:done(");
		assertEquals("javascript:done({\"url\":\"\\/p\\/1.jpg\"});", lastUrl());
		assertUploaded("picked.jpg");
	}

	@Test
	public void galleryUploadFindsDocumentAndFileUrisAndQuotesTextReplies() throws Exception {
		MediaProvider.sPath = picture("document.jpg").getPath();
		reply = "saved 100%";
		bridge.open("key", "thumb");
		shadowOf(activity).receiveResult(pick(1).intent, Activity.RESULT_OK, new Intent().setData(
				Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));
		awaitUrl("javascript:callback_post_fileupload(");
		assertEquals("javascript:callback_post_fileupload(\"saved 100\\u0025\");", lastUrl());
		assertUploaded("document.jpg");

		requests.clear();
		// An empty reply is served with no body, and the callback is then called with no argument.
		reply = "";
		bridge.open("key", "thumb");
		shadowOf(activity).receiveResult(pick(1).intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("file.jpg"))));
		awaitUrl("javascript:callback_post_fileupload()");
		assertEquals("javascript:callback_post_fileupload();", lastUrl());
		assertUploaded("file.jpg");
	}

	@Test
	public void galleryPickOfAMissingFileUploadsNothing() throws Exception {
		bridge.open("key", "thumb");
		shadowOf(activity).receiveResult(pick(1).intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg"))));
		awaitUrl("javascript:callback_post_fileupload(");
		assertEquals("javascript:callback_post_fileupload();", lastUrl());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void cameraUploadAnnouncesAndSendsThePhoto() throws Exception {
		bridge.open("key", "thumb");
		IntentForResult camera = pick(0);
		// Written only after the capture intent started, at the recorded path, as a camera app
		// would do.
		File photo = picture(new File(MediaProvider.sScanned));

		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The first broadcast must be the media scan for exactly the captured file.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());

		awaitUrl("javascript:callback_post_fileupload(");
		assertEquals("javascript:callback_post_fileupload({\"result\":true});", lastUrl());
		assertUploaded(photo.getName());
	}

	@Test
	public void cancelledOrLostPickOrCaptureUploadsNothing() {
		bridge.open("key", "thumb");
		shadowOf(activity).receiveResult(pick(1).intent, Activity.RESULT_CANCELED, null);
		bridge.open("key", "thumb");
		shadowOf(activity).receiveResult(pick(0).intent, Activity.RESULT_CANCELED, null);
		// A capture whose photo path went with an earlier process or activity.
		controller.destroy();
		start();
		// Called directly because the new activity has no pending camera request and the helper no
		// longer holds a photo path.
		activity.onActivityResult(define.KITKAT_CAMERA, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(define.BASE_URL_HTTP, lastUrl());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void sendPostsTheFieldsAndAlertsSuccess() throws Exception {
		// The WebView calls its bridge on a thread of its own; it is used on the main one only.
		Thread bridgeThread = new Thread(() -> bridge.send("{\"title\":\"제목\",\"memo\":\"m\"}"));
		bridgeThread.start();
		bridgeThread.join();
		assertEquals(define.BASE_URL_HTTP, lastUrl());
		// The pre callback is a task posted to the main looper, so it shows only after that task
		// runs.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("javascript:callback_pre_fileupload();", lastUrl());
		awaitUrl("javascript:alert(");
		assertEquals(SUCCESS, lastUrl());
		// Turning the stored chars back into bytes and decoding them as UTF-8 recovers the Korean
		// title.
		String request = new String(requests.get(0).getBytes(ISO_8859_1), "UTF-8");
		assertTrue(request, request.startsWith(define.URL_ADD_PHOTO + "\n"));
		assertTrue(request, request.contains("name=\"title\"\r\n\r\n제목\r\n"));
		assertTrue(request, request.contains("name=\"memo\"\r\n\r\nm\r\n"));
	}

	@Test
	public void sendAlertsFailureOnAFalseReplyOrMalformedJson() throws Exception {
		reply = "{\"result\":false}";
		bridge.send("{\"title\":\"t\"}");
		awaitUrl("javascript:alert(");
		assertEquals(FAILURE, lastUrl());

		// Resets the last URL so the second awaitUrl cannot match the first alert.
		webView.loadUrl("about:blank");
		bridge.send("{broken");
		awaitUrl("javascript:alert(");
		assertEquals(FAILURE, lastUrl());
		// Malformed JSON sends no request, so only the first send reached the server.
		assertEquals(1, requests.size());
	}

	@Test
	public void aNewActivityGetsAHelperBoundToItself() {
		// After recreation, getInstance must rebind to the new activity; otherwise the click would
		// start nothing from it and pick would return null.
		controller.destroy();
		start();
		bridge.open("key", "thumb");
		assertNotNull(pick(1));
	}

	@Test
	public void fileToStringGivesBase64() throws IOException {
		WebViewImageUploadHelper helper = WebViewImageUploadHelper.getInstance(activity, webView);
		// Expected as standard Base64 of the file's bytes.
		assertEquals(Base64.getEncoder().encodeToString(PICTURE), helper.fileToString(picture("b64.jpg")));
	}
}
