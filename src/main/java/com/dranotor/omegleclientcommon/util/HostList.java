package com.dranotor.omegleclientcommon.util;

/**
 * Built-in defaults: the failover strategy, the chat-service hosts and the browser user agents
 * picked for the chat calls.
 */
public final class HostList {

	/**
	 * When set, a decimal number that replaces the install bucket. Null in normal use.
	 */
	public static String overrideValue = null;

	public static final class Strategy {
		public static final class Default {
			public static final String PRIMARY = "seq";
		}
	}

	public static final class UserAgents {
		public static final class Defaults {
			public static final String[] values = {
					"Mozilla/5.0 (Linux; Android 4.4.2; Nexus 7 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Safari/537.36",
					"Mozilla/5.0 (Linux; Android 4.3; GT-I9300 Build/JSS15J) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.136 Mobile Safari/537.36",
					"Mozilla/5.0 (Linux; Android 4.4.4; Nexus 5 Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.131 Mobile Safari/537.36",
					"Mozilla/5.0 (Linux; U; Android 4.1.2; en-us; GT-N7100 Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30" };
		}
	}

	/**
	 * The chat service's front hosts. The service cannot be reached from here, so these are
	 * placeholders; the remote config lists the hosts in use.
	 */
	public static final class Defaults {
		public static final class Hosts {
			public static final String[] hosts = { "front1.chat-service.invalid", "front2.chat-service.invalid",
					"front3.chat-service.invalid", "front4.chat-service.invalid", "front5.chat-service.invalid",
					"front6.chat-service.invalid", "front7.chat-service.invalid", "front8.chat-service.invalid" };
		}
	}

	private HostList() {
	}
}
