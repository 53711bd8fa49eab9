/*
 * Groups three measures: hiding a view from accessibility services, reading a SHA-1 of the app's
 * signing certificate, and encrypting that value with a session key into a hex string.
 * getEncryptedKey drives the last two. It takes the key from SessionStore, calls getAppSignature
 * and passes both to encryptAes, which returns hex from toHex. Failures end as null rather than as
 * thrown exceptions.
 */
package net.pelraria.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Base64;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.crashlytics.android.Crashlytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.cache.SessionStore;
import net.pelraria.common.exception.StampException;

public class SecureUtils {

	private static String transformation = "AES/CBC/PKCS5Padding";
	/**
	 * Its 16 ASCII characters give the 16 bytes that AES-CBC needs for an IV.
	 */
	private static String iv = "ABCDEFGHIJKLMNOP";

	/**
	 * The delegate silences events and actions, and the importance flag hides the view and all of
	 * its children from accessibility services.
	 */
	public static void disableAccessibility(View view) {
		view.setAccessibilityDelegate(new NoOpAccessibilityDelegate());
		ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
	}

	/**
	 * Drops outgoing events and event population, and reports every requested action as handled
	 * without doing anything.
	 */
	static class NoOpAccessibilityDelegate extends View.AccessibilityDelegate {
		@Override
		public void sendAccessibilityEvent(View host, int eventType) {
		}

		@Override
		public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		}

		@Override
		public boolean performAccessibilityAction(View host, int action, Bundle args) {
			return true;
		}

		@Override
		public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
			return new NoOpNodeProvider();
		}
	}

	/**
	 * Return an instance of this class, which will act as the accessibility node provider of
	 * the view, which in turn will not populate any accessibility nodes for the view.
	 */
	static class NoOpNodeProvider extends AccessibilityNodeProvider {
		@Override
		public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
			AccessibilityNodeInfo nodeInfo = AccessibilityNodeInfo.obtain();
			// This is what we are implementing, the empty node.
			nodeInfo.setPackageName("");
			nodeInfo.setClassName("");
			return nodeInfo;
		}

		@Override
		public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
			// Return an empty list
			return Collections.emptyList();
		}

		@Override
		public boolean performAction(int virtualViewId, int action, Bundle arguments) {
			// Do nothing since it is a no-op
			return true;
		}
	}

	/**
	 * The key string's UTF-8 bytes become the AES key, so they must be 16, 24 or 32 bytes long or
	 * init throws. Example: the 29-character signature (28 Base64 characters plus the newline
	 * Base64.DEFAULT adds) pads to 32 bytes of ciphertext, which is 64 hex characters.
	 */
	private static String encryptAes(String value, String key) throws Exception {
		String result = "";
		try {
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));

			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

			byte[] crypted = cipher.doFinal(value.getBytes("UTF-8"));
			result = toHex(crypted);

		} catch (Exception e) {
			throw e;
		}
		return result;
	}


	/**
	 * Gives two lowercase hex digits per byte, for example -1 as "ff" and 10 as "0a". The mask
	 * turns signed bytes into 0 to 255, and the added zero keeps single-digit values two
	 * characters wide.
	 */
	private static String toHex(byte[] buf) {

		StringBuffer strBuf = new StringBuffer(buf.length * 2);
		int i;

		for (i = 0; i <buf.length; i++) {
			if (((int) buf[i] & 0xff) < 0x10) {
				strBuf.append("0");
			}
			strBuf.append(Long.toString((int)buf[i] & 0xff, 16));
		}
		return strBuf.toString();
	}

	/**
	 * Only the first signature is hashed, because the loop exits after it. "SHA" names SHA-1,
	 * whose 20-byte digest is Base64 encoded with a trailing newline. Returns null when the app
	 * has no signatures or any step fails.
	 */
	public static String getAppSignature() {

		String key = null;
		try {
			PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
			for (int index = 0; index < packageInfo.signatures.length; index++) {
				Signature signature = packageInfo.signatures[index];
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				key = Base64.encodeToString(md.digest(), Base64.DEFAULT);

				break;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return key;
	}

	/**
	 * Null when SessionStore has no key. A wrong key length, or a null signature reaching
	 * encryptAes, is caught and logged as StampException, which also returns null.
	 */
	public static String getEncryptedKey() {
		String encryptedSign = null;
		try {
			String encryptionKey = SessionStore.getInstance().key;
			if (encryptionKey != null) {
				encryptedSign = encryptAes(getAppSignature(), encryptionKey);
			}
		} catch (Exception e) {
			Crashlytics.logException(new StampException());
		}

		return encryptedSign;
	}
}
