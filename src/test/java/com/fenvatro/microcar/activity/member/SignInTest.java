/*
 * Exercises sign-in, registration and password reset through the real screens against the server's
 * store. SMS codes are read straight from Store.lastCode, the same source the server checks
 * against. The login helper types both fields and submits. Each test then waits for a toast,
 * because every reply arrives later. The reset test puts the seeded password back at the end, so
 * the other tests can still sign in with it.
 */
package com.fenvatro.microcar.activity.member;

import static com.fenvatro.microcar.Members.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rentals.Store;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTestCase {

	@Test
	public void logsInAndKeepsTheUser() {
		final LoginActivity activity = login("13800138000", "123456");
		waitForToast("登录成功");
		assertTrue(activity.isFinishing());
		BeanLoginRespon user = App.getBeanLoginRespon(activity);
		assertEquals("13800138000", user.MobileNo);
		assertNotNull(user.Token);
		assertTrue(App.isLogin(activity));
		// The last broadcast is taken because earlier tests' broadcasts can still be in the list.
		// A successful login sends "LogIn" with index 3.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent logIn = sent.get(sent.size() - 1);
		assertEquals("LogIn", logIn.getAction());
		assertEquals(3, logIn.getIntExtra("index", -1));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity activity = login("13800138000", "654321");
		waitForToast("手机号或密码错误");
		assertFalse(activity.isFinishing());
		assertFalse(App.isLogin(activity));
	}

	@Test
	public void emptyOrShortFieldsSendNothing() {
		// An empty username is refused on the device with the null_user text before any request
		// goes out.
		LoginActivity activity = login("", "123456");
		waitForToast(activity.getString(R.string.null_user));
		// Ten digits, one short of a mobile number, is refused with the format message.
		type(activity, R.id.et_username, "1380013800");
		activity.findViewById(R.id.bt_submit).performClick();
		waitForToast("请输入正确的手机号码");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void registersWithTheSmsCode() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		type(activity, R.id.et_username, "13900139001");
		activity.findViewById(R.id.bt_get_version_conde).performClick();
		waitForToast("验证码已发送");
		// The code button stays disabled once a code has been sent.
		assertFalse(activity.findViewById(R.id.bt_get_version_conde).isEnabled());
		type(activity, R.id.et_pwd, "abcdef");
		type(activity, R.id.et_r_pwd, "abcdef");
		// Chooses whichever of two six-digit codes differs from the real one, so the first submit
		// is always wrong, even if the generated code happens to be all zeros.
		type(activity, R.id.et_verification_code, "000000".equals(Store.lastCode("reg", "13900139001")) ? "111111" : "000000");
		activity.findViewById(R.id.bt_submit).performClick();
		waitForToast("验证码错误");
		assertFalse(activity.isFinishing());

		// The real code is read from the store under the same "reg" key the server used.
		type(activity, R.id.et_verification_code, Store.lastCode("reg", "13900139001"));
		activity.findViewById(R.id.bt_submit).performClick();
		waitForToast("注册成功");
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		login("13900139001", "abcdef");
		waitForToast("登录成功");
		assertEquals(0, App.getBeanLoginRespon(activity).TenantAuthStatus); // 未认证: no licence sent yet
	}

	@Test
	public void setsANewPasswordWithTheSmsCode() {
		RetrievePasswordStartActivity start = Robolectric.setupActivity(RetrievePasswordStartActivity.class);
		type(start, R.id.et_username, "13800138000");
		start.findViewById(R.id.bt_get_version_conde).performClick();
		waitForToast("验证码已发送");
		type(start, R.id.et_verification_code, Store.lastCode("pwd", "13800138000"));
		start.findViewById(R.id.bt_submit).performClick();
		// The start screen passes on to the end screen by intent. Building the end screen from
		// that intent carries its extras across.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(RetrievePasswordEndActivity.class.getName(), next.getComponent().getClassName());

		RetrievePasswordEndActivity end = Robolectric.buildActivity(RetrievePasswordEndActivity.class, next).setup().get();
		type(end, R.id.et_pwd, "newpass1");
		type(end, R.id.et_r_pwd, "newpass1");
		end.findViewById(R.id.bt_submit).performClick();
		waitForToast("密码修改成功");
		assertTrue(end.isFinishing());

		// The old password now fails and the new one works. The "pwd" code has been consumed, so
		// lastCode returns null.
		login("13800138000", "123456");
		waitForToast("手机号或密码错误");
		login("13800138000", "newpass1");
		waitForToast("登录成功");
		assertNull(Store.lastCode("pwd", "13800138000"));
		// the seeded password again, for the other tests
		Store.where("members", "MobileNo", "13800138000").get(0).put("Password", "123456");
	}
}
