package cn.bidaround.ytcore.data;

/**
 * Stand-in for the YouTui share SDK (not served): the platforms a share can go to.
 */
public enum YtPlatform {
	PLATFORM_QQ("QQ"), PLATFORM_QZONE("QQ空间"), PLATFORM_WECHAT("微信"),
	PLATFORM_WECHATMOMENTS("朋友圈"), PLATFORM_SINAWEIBO("新浪微博"),
	PLATFORM_TENCENTWEIBO("腾讯微博"), PLATFORM_SHORTMESSAGE("短信");

	private final String name;

	YtPlatform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
