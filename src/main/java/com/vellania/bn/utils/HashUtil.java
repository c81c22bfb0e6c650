package com.vellania.bn.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashing for cache file names and the device id. The result is lower-case hex, so it is
 * safe in file names and URLs.
 */
public class HashUtil {

	static HashUtil instance = null;

	/**
	 * Created lazily on the first call. Later calls return the same object.
	 */
	public static HashUtil getInstance() {
		if (instance == null) {
			instance = new HashUtil();
		}
		return instance;
	}

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes; a null input hashes as "".
	 * A new digest per call keeps this thread-safe.
	 */
	public String hash(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i] & 0xff;
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5; kept deterministic just in case
			return Integer.toHexString(str.hashCode());
		} catch (UnsupportedEncodingException e) {
			return Integer.toHexString(str.hashCode());
		}
	}
}
