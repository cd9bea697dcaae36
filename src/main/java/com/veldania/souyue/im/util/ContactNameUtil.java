/*
 * A null or empty comment name falls back to the nick name; the contact itself must not be null.
 */
package com.veldania.souyue.im.util;

import android.text.TextUtils;

import com.tuita.sdk.im.db.module.Contact;

/**
 * The name a contact is shown by: the comment name the user gave it, else its nick.
 */
public final class ContactNameUtil {
	public static String getDisplayName(Contact contact) {
		return TextUtils.isEmpty(contact.getComment_name()) ? contact.getNick_name() : contact.getComment_name();
	}
}
