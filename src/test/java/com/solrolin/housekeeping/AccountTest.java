/*
 * Robolectric tests of the account flows, driven through AppTest helpers against the test server.
 * They cover SMS-code login with its input errors, a stored session restored at startup and one
 * the server ended, logout, the XML city parser, and editing the profile and avatar. The
 * assertions check what the screen shows, Constants.account, the app preferences and the server's
 * records.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.housekeeping.entity.CityData;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.LoginFragment;
import com.solrolin.housekeeping.fragment.MyDataFragment;
import com.solrolin.housekeeping.fragment.PersonFragment;
import com.solrolin.housekeeping.util.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 log in, J4 auto-login, J5 log out, J6 profile. */
public class AccountTest extends AppTest {
	@Test
	public void logInWithTheSmsCode() throws Exception {
		launch(true);
		waitForScreen(HomeFragment.class);
		// From Home with no one logged in, this tap must lead to the login screen.
		click(activity.findViewById(1001));
		waitForScreen(LoginFragment.class);
		// The phone is checked in order: first empty, then a malformed number, each giving its own
		// toast.
		click(R.id.code_tv);
		assertEquals("手机号不能为空", toast());
		type(R.id.phone_et, "12345");
		click(R.id.code_tv);
		assertEquals("手机号格式不正确", toast());
		type(R.id.phone_et, "13800000001");
		click(R.id.code_tv);
		waitForToast("验证码已经发到您手机");
		// The missing code is refused at once, so toast() is read directly; the wrong code needs
		// waitForToast because its answer arrives from a request.
		click(R.id.login);
		assertEquals("请输入验证码", toast());
		type(R.id.code_et, "wrong");
		click(R.id.login);
		waitForToast("验证码错误");
		// The last dialog shown must be closed again after the failed login.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(R.id.code_tv);
		waitForToast("验证码已经发到您手机");
		// server.smsCode reads the code the server issued to this phone, just as the phone would
		// receive it.
		type(R.id.code_et, server.smsCode("13800000001"));
		click(R.id.login);
		waitForToast("登录成功");
		// A login must fill the global account and store both the phone and a session id that the
		// server still knows.
		assertEquals("13800000001", Constants.account.getUserName());
		assertEquals("13800000001", prefs().getString("phone", null));
		assertTrue(server.hasSession(prefs().getString("sessionId", null)));
		click(activity.findViewById(1003));
		waitForScreen(PersonFragment.class);
		assertEquals("13800000001", ((TextView) find(R.id.name_tv)).getText().toString());
	}

	@Test
	public void storedSessionLogsInAndAnEndedOneLogsOut() throws Exception {
		// launchAs stores a session the server issued, so startup logs in without showing the
		// login screen.
		launchAs("13800000002");
		waitForScreen(HomeFragment.class);
		assertEquals("13800000002", Constants.account.getUserName());
		// Finishing, ending the server's sessions and clearing the in-memory account make the next
		// launch a cold start with a session that is no longer valid.
		activity.finish();
		server.endSessions("13800000002");
		Constants.account = null;
		launch(true);
		waitForScreen(LoginFragment.class);
		assertEquals("参数不正确,访问不到数据,请重新登录", toast());
		assertNull(Constants.account);
		// The rejected session is blanked in the preferences rather than removed, so it reads back
		// as an empty string.
		assertEquals("", prefs().getString("sessionId", null));
	}

	@Test
	public void logOutEndsTheSession() throws Exception {
		launchAs("13800000003");
		// Read before logout, since logout clears Constants.account.
		String session = Constants.account.getSessionId();
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1003));
		waitForScreen(PersonFragment.class);
		click(R.id.exit);
		waitForScreen(LoginFragment.class);
		assertNull(Constants.account);
		assertEquals("", prefs().getString("phone", null));
		// Logout must end the session on the server as well as clear the local state.
		assertFalse(server.hasSession(session));
	}

	/** The device's media provider, which Android asks to scan the camera's output file: it answers with the file's own URI. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call with a bundle that holds a file URI for the given path.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * The other abstract methods return true, null or 0.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the avatar row and the choice, 0 the camera or 1 the gallery; gives the request started. */
	private Intent chooseAvatar(int choice) {
		// Tapping the row opens a list dialog; the chosen row starts an activity for a result, and
		// that request is returned so the test can answer it.
		click(R.id.avatar_ll);
		android.widget.ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Position and id are both choice, so choices 0 and 1 must be the first two rows shown.
		choices.performItemClick(choices.getChildAt(choice), choice, choice);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void districtsOfAFirstProvinceWithTwoCitiesStayWithTheirCity() throws Exception {
		// Districts point to cities by CID and cities point to provinces by PID, all in one
		// document.
		List<CityData> provinces = XmlUtil.readMenuXML(new ByteArrayInputStream(("<China>"
				+ "<Province ID=\"1\" ProvinceName=\"广东省\"/><Province ID=\"2\" ProvinceName=\"广西壮族自治区\"/>"
				+ "<City ID=\"1\" CityName=\"广州市\" PID=\"1\"/><City ID=\"2\" CityName=\"深圳市\" PID=\"1\"/>"
				+ "<City ID=\"3\" CityName=\"南宁市\" PID=\"2\"/>"
				+ "<District ID=\"1\" DistrictName=\"越秀区\" CID=\"1\"/><District ID=\"2\" DistrictName=\"福田区\" CID=\"2\"/>"
				+ "<District ID=\"3\" DistrictName=\"青秀区\" CID=\"3\"/></China>").getBytes("UTF-8")));
		// Shenzhen is the second city of the first province, and its first district must be its
		// own, not one from another city.
		CityData shenzhen = provinces.get(0).getCitys().get(1);
		assertEquals("福田区", shenzhen.getCitys().get(0).getName());
		// The second province's only city must hold exactly its one district.
		assertEquals(1, provinces.get(1).getCitys().get(0).getCitys().size());
	}

	/** Real pixels, so that photos decode as on a device. */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void profileIsStoredAndTheAvatarUploaded() throws Exception {
		launchAs("13800000004");
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1003));
		waitForScreen(PersonFragment.class);
		click(R.id.my_data);
		waitForScreen(MyDataFragment.class);
		assertEquals("13800000004", ((TextView) find(R.id.phone_tv)).getText().toString());
		type(R.id.name_et, "陈小姐");
		click(R.id.sex_ll);
		// The sex choice lives in a separate popup window, so it is found through windowView
		// rather than the fragment.
		click(windowView(R.id.lady));
		click(R.id.address_tv);
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		// the city wheel inside the picker view, which has the same id
		WheelView city = (WheelView) ((ViewGroup) cities.findViewById(R.id.city)).getChildAt(0).findViewById(R.id.city);
		// Choosing the second city, Shenzhen, leaves its first district selected, as the address
		// text shows.
		click(city.getChildAt(1));
		click(cities.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("广东省 深圳市 福田区", ((TextView) find(R.id.address_tv)).getText().toString());
		// Reopening the picker reuses the same wheels, so city still refers to them; Guangzhou
		// with the district at child 1 gives Yuexiu.
		click(R.id.address_tv);
		click(city.getChildAt(0));
		click(((WheelView) cities.findViewById(R.id.community)).getChildAt(1));
		click(cities.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("广东省 广州市 越秀区", ((TextView) find(R.id.address_tv)).getText().toString());
		type(R.id.street_et, "中山五路1号");
		click(R.id.submit);
		waitForToast("资料提交成功");
		// The server keeps the address and street joined by a hyphen, and the reopened form splits
		// them back into their fields.
		assertEquals("广东省 广州市 越秀区-中山五路1号", server.account("13800000004").address);
		assertEquals("女", server.account("13800000004").sex);
		click(R.id.my_data);
		waitForScreen(MyDataFragment.class);
		assertEquals("陈小姐", ((TextView) find(R.id.name_et)).getText().toString());
		assertEquals("女", ((TextView) find(R.id.sex_tv)).getText().toString());
		assertEquals("中山五路1号", ((TextView) find(R.id.street_et)).getText().toString());

		// a photo taken is shown and uploaded; a capture cancelled after it uploads nothing
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// A 40 by 30 photo in a single colour, so the pixel at 15,15 shows which photo the avatar
		// holds.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF336699);
		Intent capture = chooseAvatar(0);
		// The capture request names its output file; the test writes the photo there as a camera
		// would, then answers RESULT_OK.
		FileOutputStream taken = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.compress(Bitmap.CompressFormat.PNG, 100, taken);
		taken.close();
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		waitForToast("更新头像成功");
		assertEquals(0xFF336699, ((BitmapDrawable) ((ImageView) find(R.id.avatar)).getDrawable()).getBitmap().getPixel(15, 15));
		waitForReplies();
		// Old toasts are cleared so the cancelled capture can be shown to produce none.
		ShadowToast.reset();
		shadowOf(activity).receiveResult(chooseAvatar(0), Activity.RESULT_CANCELED, null);
		waitForReplies();
		assertNull(toast());

		// Choice 1 must start a pick request; the picked content URI serves PNG bytes in a second
		// colour.
		Intent pick = chooseAvatar(1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		photo.eraseColor(0xFF993366);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		waitForToast("更新头像成功");
		assertEquals(0xFF993366, ((BitmapDrawable) ((ImageView) find(R.id.avatar)).getDrawable()).getBitmap().getPixel(15, 15));
		// The upload is done when the server holds an avatar and the account's avatar URL ends
		// with it; that URL must then serve an image that decodes.
		waitFor("the new avatar", new Callable<Boolean>() {
			public Boolean call() {
				return server.account("13800000004").avatar != null
						&& Constants.account.getAvatar() != null && Constants.account.getAvatar().endsWith(server.account("13800000004").avatar);
			}
		});
		assertNotNull(android.graphics.BitmapFactory.decodeStream(new URL(Constants.account.getAvatar()).openStream()));
	}
}
