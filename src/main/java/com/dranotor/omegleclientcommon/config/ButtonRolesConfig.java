/*
 * Turns three Tag Manager string values into fixed button roles. fromConfig reads each key and
 * maps it through Role.fromCode, which looks codes up in a registry of role constants. The
 * registry is filled as the Role class initializes. The resulting config keeps the three roles
 * unchanged.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the assigned roles of the buttons
 */
public final class ButtonRolesConfig extends ConfigBase {
	
	public final String toString() { return super.toString(); }
	
	public static final class Role {
		/**
		 * Must stay above the constants: each constructor registers itself here, and static fields
		 * initialize in order, so moving this map below them would fail during class
		 * initialization.
		 */
		private static final Map<String, Role> rolesByCode = new HashMap<String, Role>();
		public static final Role NONE = new Role("", "NONE");
		public static final Role NATIVE_CHAT = new Role("n", "NATIVECHAT");
		public static final Role INTERESTS_CHAT = new Role("i", "INTERESTSCHAT");
		public static final Role WEB_CHAT = new Role("w", "WEBCHAT");
		public static final Role HIDDEN = new Role("h", "HIDDEN");
		
		protected String name;
		
		private Role(String code, String name) { 
			rolesByCode.put(code, this);
			this.name = name;
		}
		
		/**
		 * Null or unregistered codes fall back to NONE, so this never returns null.
		 */
		public static Role fromCode(final String code) {
			if(code == null) return NONE;
			final Role role = rolesByCode.get(code);
			return role == null ? NONE : role;
		}
		
		public final String toString() { return super.toString(); }
	}
	
	public static ButtonRolesConfig fromConfig(final Container tmContainer) {
		if(tmContainer == null) return null;
		else {
			final Role startChatRole = Role.fromCode(tmContainer.getString("btnCfgStartChatRole"));
			final Role interestsChatRole = Role.fromCode(tmContainer.getString("btnCfgInterestsChatRole"));
			final Role spyModeRole = Role.fromCode(tmContainer.getString("btnCfgSpyModeRole"));
			return new ButtonRolesConfig(startChatRole, interestsChatRole, spyModeRole);
		}
	}
	
	protected final Role startChatRole, interestsChatRole, spyModeRole;
	
	private ButtonRolesConfig(Role startChatRole, Role interestsChatRole, Role spyModeRole) {
		this.startChatRole = startChatRole;
		this.interestsChatRole = interestsChatRole;
		this.spyModeRole = spyModeRole;
	}
	
	public final Role getStartChatRole() { return startChatRole; }
	public final Role getSpyModeRole() { return spyModeRole; }
	public final Role getInterestsChatRole() { return interestsChatRole; }
}
