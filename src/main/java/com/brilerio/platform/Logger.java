/*
 * Filters messages by a bitmask: each message carries one level bit, is printed only if that bit
 * is set in the static level, and goes to DebugConsole.print with a bracketed prefix. level starts
 * at 0, so nothing prints until a mask is assigned.
 */
package com.brilerio.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Logger {
	public final static short m_INFO = 0x0001;
	public final static short m_WARNING = 0x0002;
	public final static short m_ERROR = 0x0004;
	public final static short m_USER_A = 0x0008;
	public final static short m_USER_B = 0x0010;
	public final static short m_USER_C = 0x0020;
	public final static short m_USER_D = 0x0040;
	public final static short m_AD_MANAGER = 0x0080;
	//Log level flag bitfield: a message is printed if (level & messageLevel) != 0
	public static short level;

	//Print DebugConsole message
	public static void log(String string, short messageLevel) {
		// With level 0x0003, info and warning messages print but errors do not.
		if ((level & messageLevel) != 0) {
			DebugConsole.print(levelPrefix(messageLevel) + string);
		}
	}

	//Convenience method for print DebugConsole message with info level
	public static void info(String string) {
		log(string, Logger.m_INFO);
	}

	public static void log(String string) {
		info(string);
	}

	/**
	 * Combined or unknown levels match no case and yield null, which string concatenation prints
	 * as null.
	 */
	private static String levelPrefix(short messageLevel) {
		String prefix = null;
		switch (messageLevel) {
		case m_INFO:
			prefix = "[INFO] ";
			break;
		case m_WARNING:
			prefix = "[WARNING] ";
			break;
		case m_ERROR:
			prefix = "[ERROR] ";
			break;
		case m_USER_A:
			prefix = "[USER_A] ";
			break;
		case m_USER_B:
			prefix = "[USER_B] ";
			break;
		case m_USER_C:
			prefix = "[USER_C] ";
			break;
		case m_USER_D:
			prefix = "[USER_D] ";
			break;
		case m_AD_MANAGER:
			prefix = "[AD_MANAGER] ";
			break;
		default:
			break;
		}
		return prefix;
	}

	//Print exception message & stack trace
	public static void logException(String tag, Exception e) {
		log("=========================Exception==============================",
				Logger.m_ERROR);
		log("TAG:\t" + tag, Logger.m_ERROR);
		log("EXCEPTION:\t" + e, Logger.m_ERROR);
		log("STACK_TRACE:\t", Logger.m_ERROR);
		// The stack trace goes to standard error whatever level is set.
		e.printStackTrace();
		log("====================================================================",
				Logger.m_ERROR);
	}

	public static void drawDebug(PolygonSpriteBatch batch) {
		DebugConsole.draw(batch);
	}
}
