/*
 * Builds CoT event XML strings by copying a fixed template and swapping each xxx…xxx placeholder
 * token for a value with String.replace. The chat, point, situation-awareness and simple builders
 * all set time and start to the current instant and stale to ten days later, both formatted by
 * CotTimeFormatter. Text from callers is XML-escaped before it is inserted. One random source uid,
 * generated once when the class loads, is shared by every chat message and every five-argument SA
 * message.
 */
package com.bbn.roger.osppre;

import talvator.OSPPRE.CotTimeFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class ChatMessageCreator {
	/**
	 * Placeholder tokens. Each is distinct and none contains another, so within the template text
	 * the order of the replace calls does not change the result.
	 */
	private static final String MSG_UID = "xxxMSG_UIDxxx";
	private static final String DATETIME = "xxxDATETIMExxx";
	private static final String DEST_CALLSIGN = "xxxDEST_CALLSIGNxxx";
	private static final String MESSAGE = "xxxMESSAGExxx";
	private static final String TYPE = "xxxTYPExxx";
	private static final String LAT = "xxxLATxxx";
	private static final String LON = "xxxLONxxx";
	private static final String HAE = "xxxHAExxx";
	private static final String STALE_DATETIME = "xxxSTALE_DATETIMExxx";
	private static final String SENDER_CALLSIGN = "xxxSENDER_CALLSIGNxxx";
	private static final String SRC_UID = "xxxSRC_UIDxxx";
	private static final String DEST_UID = "xxxDEST_UIDxxx";
	/**
	 * Generated once per class load, so within one JVM the chat messages and the five-argument SA
	 * messages all carry this same uid.
	 */
	private static final String SRC_UID_VALUE = UUID.randomUUID().toString();
	private static final String SPEED = "xxxSPEEDxxx";
	private static final String COURSE = "xxxCOURSExxx";
	private static final String DETAIL = "xxxDETAILxxx";

	/**
	 * Minimal event holding the uid, type, times, point and sender callsign, with ce and le fixed
	 * at 9999999.
	 */
	private static final String COT_SIMPLE = "<event version=\"2.0\" uid=\""+MSG_UID
			+ "\" type=\""+TYPE+"\" time=\"" + DATETIME
			+ "\" start=\""+DATETIME
			+ "\" stale=\""+STALE_DATETIME
			+ "\" how=\"m-r\"><point lat=\""
			+ LAT + "\" lon=\"" + LON + "\" hae=\"" + HAE
			+ "\" ce=\"9999999\" le=\"9999999.0\"/><detail><contact endpoint=\"*:-1:stcp\" "
			+ "callsign=\"" + SENDER_CALLSIGN + "\"/>"
			+"<usericon iconsetpath='COT_MAPPING_2525B/'/><uid/></detail></event>";

	/**
	 * Chat event of type b-t-f at point 0,0,0. Its uid is the shared source uid, a dot, then a
	 * per-message UUID. The same source uid also fills chatroom, id, uid1 and the remarks source.
	 */
	private static final String COT_CHAT_TEMPLATE = "<event version=\"2.0\" uid=\""+SRC_UID+"."+MSG_UID +
			"\" type=\"b-t-f\" time=\""+DATETIME+"\" start=\""+DATETIME+
			"\" stale=\""+STALE_DATETIME+"\" how=\"h-g-i-g-o\">"+
			"<point lat=\"0.0\" lon=\"0.0\" hae=\"0.0\" ce=\"9999999\" le=\"9999999.0\"/>"+
			"<detail><__chat parent=\"RootContactGroup\" groupOwner=\"false\" chatroom=\""+SRC_UID+"\""+
			" id=\""+SRC_UID+"\" senderCallsign=\""+SENDER_CALLSIGN+"\"><chatgrp uid0=\""+DEST_UID+"\" uid1=\""+SRC_UID+"\"/>"+
			"</__chat><remarks time=\""+DATETIME+
			"\" source=\""+SRC_UID+"\">"+MESSAGE+"</remarks>"+
			"</detail></event>";
	
	/**
	 * Position report holding the callsign, fixed group and battery values, a track with course
	 * and speed, and free text in remarks.
	 */
	private static final String COT_SA_TEMPLATE = "<event version=\"2.0\" uid=\""+MSG_UID
			+ "\" type=\"" + TYPE + "\" time=\"" + DATETIME
			+ "\" start=\""+DATETIME
			+ "\" stale=\""+STALE_DATETIME
			+ "\" how=\"m-g\"><point lat=\""
			+ LAT + "\" lon=\"" + LON + "\" hae=\"" + HAE
			+ "\" ce=\"9999999\" le=\"9999999.0\"/><detail><archive/><usericon iconsetpath=\"COT_MAPPING_2525B/\"/><contact endpoint=\"*:-1:stcp\" "
			+ "callsign=\"" + SENDER_CALLSIGN + "\"/>"
			+ "<uid nett=\"XX\" Droid=\""+SENDER_CALLSIGN+"\"/>"
			+ "<precisionlocation altsrc=\"GPS\" geopointsrc=\"GPS\"/>"
			+ "<__group role=\"Team Member\" name=\"Cyan\"/>"
			+ "<status battery=\"80\"/>"
			+ "<track course=\""+COURSE+"\" speed=\""+SPEED+"\"/>"
			+ "<remarks>" + DETAIL + "</remarks>"
			+ "</detail></event>";

	/**
	 * Type codes. getCotType returns only the friendly, hostile and unknown ground codes, and
	 * TYPE_DEFAULT fills the five-argument SA message.
	 */
	public static final String TYPE_FRIENDLY_GROUND = "a-f-G";
	public static final String TYPE_FRIENDLY_AIR = "a-f-A";
	public static final String TYPE_FRIENDLY_AIR_CSAR = "a-f-A-M-F-H";
	public static final String TYPE_HOSTILE_GROUND = "a-h-G";
	public static final String TYPE_UNKNOWN_GROUND = "a-u-G";
	public static final String TYPE_DEFAULT = "a-f-G-U-C";

	/**
	 * Each call gets a fresh random message UUID. If the callsign, uid or message is null,
	 * escapeXml returns null, and String.replace rejects that with a NullPointerException.
	 */
	public static String createCoTChatMessage (String destCallsign, String senderCallsign, String destUid, String message) {

		String cotMessage = COT_CHAT_TEMPLATE.replace(MSG_UID, UUID.randomUUID().toString())
				.replace(DATETIME, getCurrentDate())
				.replace(STALE_DATETIME, getStaleDate())
				.replace(DEST_CALLSIGN, escapeXml(destCallsign))
				.replace(SENDER_CALLSIGN, escapeXml(senderCallsign))
				.replace(SRC_UID, SRC_UID_VALUE)
				.replace(DEST_UID, escapeXml(destUid))
				.replace(MESSAGE, escapeXml(message));

		return cotMessage;
	}
	/**
	 * The event uid comes from the caller, so repeated calls with the same uuid describe the same
	 * point. Height, speed and course are fixed at zero, and quoteSpedDetail goes into remarks.
	 */
	public static String createCoTPoIMessgae (String senderCallsign, double lat, double lon,
											  String type, String uuid, String quoteSpedDetail) {

		String cotMessage = COT_SA_TEMPLATE.replace(MSG_UID, escapeXml(uuid))
				.replace(SENDER_CALLSIGN, escapeXml(senderCallsign))
				.replace(DATETIME, getCurrentDate())
				.replace(STALE_DATETIME, getStaleDate())
				.replace(LAT, Double.toString(lat))
				.replace(LON, Double.toString(lon))
				.replace(HAE, Double.toString(0.0))
				.replace(SPEED, Double.toString(0.0))
				.replace(COURSE, "0")
				.replace(DETAIL, escapeXml(quoteSpedDetail))
				.replace(TYPE, escapeXml(type));

		return cotMessage;
	}

	/**
	 * Places the sender at 0,0 with zero height and zero heading.
	 */
	public static String createCoTSAMessgae (String senderCallsign) {
		return createCoTSAMessgae(senderCallsign, 0.0, 0.0, 0.0, 0.0);
	}

	/**
	 * A null msgUUID is replaced with a random one, so each such call yields a new event uid.
	 */
	public static String createSimpleCoTForType (String senderCallsign, double lat, double lon,
												 double hae, String type, UUID msgUUID) {
		if(msgUUID == null) {
			msgUUID = UUID.randomUUID();
		}

		String cotMessage = COT_SIMPLE.replace(MSG_UID, msgUUID.toString())
				.replace(SENDER_CALLSIGN, escapeXml(senderCallsign))
				.replace(DATETIME, getCurrentDate())
				.replace(STALE_DATETIME, getStaleDate())
				.replace(LAT, Double.toString(lat))
				.replace(LON, Double.toString(lon))
				.replace(HAE, Double.toString(hae))
				.replace(TYPE, escapeXml(type));

		return cotMessage;
	}

	/**
	 * Matching ignores case: "ENEMY" gives a-h-G and "Friend" gives a-f-G. Null or any other word
	 * gives a-u-G, because equalsIgnoreCase returns false for null.
	 */
	public static String getCotType(String type) {
		if("friendly".equalsIgnoreCase(type) ||
				"friend".equalsIgnoreCase(type)) {
			return TYPE_FRIENDLY_GROUND;
		} else if ("hostile".equalsIgnoreCase(type) ||
				"enemy".equalsIgnoreCase(type)) {
			return TYPE_HOSTILE_GROUND;
		}

		return TYPE_UNKNOWN_GROUND;
	}

	/**
	 * Adds ten calendar days to the current time, so a message made on the 1st of a month goes
	 * stale on the 11th.
	 */
	private static String getStaleDate() {
		Calendar c = Calendar.getInstance();
		Date startDate = new Date();
		c.setTime(startDate);
		c.add(Calendar.DATE, 10);

		return CotTimeFormatter.getInstance().format(c.getTimeInMillis());
	}

	/**
	 * Speed is fixed at 0.0 and remarks are left empty. The heading fills course, so a heading of
	 * 90 prints as "90.0" in the course attribute.
	 */
	public static String createCoTSAMessgae (String senderCallsign, double lat,
											 double lon, double hae,
											 double heading) {

		String cotMessage = COT_SA_TEMPLATE.replace(MSG_UID, SRC_UID_VALUE)
				.replace(SENDER_CALLSIGN, escapeXml(senderCallsign))
				.replace(DATETIME, getCurrentDate())
				.replace(STALE_DATETIME, getStaleDate())
				.replace(LAT, Double.toString(lat))
				.replace(LON, Double.toString(lon))
				.replace(HAE, Double.toString(hae))
				.replace(SPEED, Double.toString(0.0))
				.replace(COURSE, Double.toString(heading))
				.replace(DETAIL, "")
				.replace(TYPE, TYPE_DEFAULT);

		return cotMessage;
	}
	/**
	 * Prints one sample simple event to standard output.
	 */
	public static void main (String argc[]) {
		System.out.println(ChatMessageCreator.createSimpleCoTForType("AVIAN", 32.53, -107.1, 0.0, TYPE_FRIENDLY_AIR_CSAR, null));
	}

	/**
	 * Called once per message, and replace fills every occurrence of the token, so time, start and
	 * the chat remarks time all carry the same instant.
	 */
	private static String getCurrentDate() {
		return CotTimeFormatter.getInstance().format(System.currentTimeMillis());
	}

	/**
	 * Escapes the five XML special characters so values stay inside their attribute or element.
	 * Example: a<b becomes a&lt;b. Null passes through as null.
	 */
	private static String escapeXml(String value) {
		// Returns null rather than an empty string. Callers pass the result to String.replace,
		// which throws a NullPointerException on a null replacement.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		// The builder grows as needed, so five '&' characters become 25 output characters.
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
