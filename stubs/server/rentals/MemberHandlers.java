/*
 * Keeps members as rows of the Store members table, found by mobile number, with verify codes sent
 * and checked through Store. Passwords are stored and compared as given. Login adds a Store-issued
 * token to a copy of the row that has no password.
 */
package rentals;

import com.alibaba.fastjson.JSONObject;

/**
 * MemberApi on the stand-in: sign-up, sign-in and password reset.
 */
public class MemberHandlers {

	static JSONObject memberByMobile(String mobile) {
		for (JSONObject member : Store.table("members")) {
			if (mobile.equals(member.getString("MobileNo"))) {
				return member;
			}
		}
		return null;
	}

	public static Call MemberApi_GetVerifyCodeForReg(Call c) {
		String mobile = c.param("MobileNo");
		if (memberByMobile(mobile) != null) {
			return Call.refuse(1, "该手机号已注册");
		}
		Store.sendCode("reg", mobile);
		return c.ok("验证码已发送", null);
	}

	public static Call MemberApi_Register(Call c) {
		String mobile = c.param("MobileNo");
		if (memberByMobile(mobile) != null) {
			return Call.refuse(1, "该手机号已注册");
		}
		if (!Store.useCode("reg", mobile, c.param("VerifyCode"))) {
			return Call.refuse(1, "验证码错误");
		}
		JSONObject member = new JSONObject();
		member.put("MobileNo", mobile);
		member.put("Password", c.param("Password"));
		member.put("Name", "");
		member.put("Photo", "");
		member.put("LevelID", 1);
		member.put("Priority", 1);
		member.put("TenantAuthStatus", 0);
		Store.insert("members", member);
		return c.ok("注册成功", null);
	}

	public static Call MemberApi_Login(Call c) {
		JSONObject member = memberByMobile(c.param("MobileNo"));
		if (member == null || !member.getString("Password").equals(c.params.getString("Password"))) {
			return Call.refuse(1, "手机号或密码错误");
		}
		member.put("RegistrationID", c.param("RegistrationID"));
		JSONObject user = (JSONObject) member.clone();
		user.remove("Password");
		user.put("Token", Store.signIn(member.getIntValue("ID")));
		return c.ok("登录成功", user);
	}

	public static Call MemberApi_GetVerifyCodeForFindPwd(Call c) {
		String mobile = c.param("MobileNo");
		if (memberByMobile(mobile) == null) {
			return Call.refuse(1, "该手机号未注册");
		}
		Store.sendCode("pwd", mobile);
		return c.ok("验证码已发送", null);
	}

	public static Call MemberApi_UpdatePwdByMobile(Call c) {
		String mobile = c.param("MobileNo");
		JSONObject member = memberByMobile(mobile);
		if (member == null) {
			return Call.refuse(1, "该手机号未注册");
		}
		if (!Store.useCode("pwd", mobile, c.param("VerifyCode"))) {
			return Call.refuse(113, "验证码错误");
		}
		member.put("Password", c.params.getString("NewPassword"));
		return c.ok("密码修改成功", null);
	}
}
