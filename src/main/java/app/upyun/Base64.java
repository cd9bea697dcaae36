/*
 * Encodes a string as Base64 text with '=' padding, using a lookup table from 6-bit values to
 * characters. A reverse table built when the class loads maps each of those characters back to its
 * value.
 */
package app.upyun;

/**
 * base64 转码的工具
 */
public final class Base64 {
	/**
	 * 系统换行符
	 */
	private static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	/**
	 * base64 转码的对应码表
	 */
	private static final char[] ENCODE_TABLE = new char[] { 'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
			'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
			'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', '+', '/' };

	/**
	 * base64 反转码的对应码表
	 */
	private static final byte[] DECODE_TABLE = new byte[128];
	static {
		// Characters outside the 64-character alphabet keep -1.
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 0; i < 64; i++) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	/**
	 * base64转码过程
	 * 
	 * @param data
	 *            , 原字符串
	 * @return base64 转码由$data 得到
	 */
	public static String encode(String data) {
		// The bytes come from the platform default charset.
		byte[] arr = data.getBytes();
		return new String(encodeBytes(arr, 0, arr.length));
	}

	/**
	 * 根据base64码表对字符转码
	 * 
	 * @return 转码后的字符块
	 */
	private static char[] encodeBytes(byte[] input, int start, int length) {
		// oDataLen counts the output characters that are not padding, and oLen rounds up to whole
		// 4-character groups: 2 input bytes give 3 and 4.
		int oDataLen = (length * 4 + 2) / 3;
		int oLen = ((length + 2) / 3) * 4;
		char[] out = new char[oLen];
		int ip = start;
		int iEnd = start + length;
		int op = 0;
		// Each pass takes three bytes, reading missing ones as 0, and writes four characters, with
		// slots at or past oDataLen set to '='. "Ma" gives T, W, E and then '=', so "TWE=".
		while (ip < iEnd) {
			int i0 = input[ip++] & 0xff;
			int i1 = ip < iEnd ? input[ip++] & 0xff : 0;
			int i2 = ip < iEnd ? input[ip++] & 0xff : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			out[op++] = ENCODE_TABLE[o0];
			out[op++] = ENCODE_TABLE[o1];
			out[op] = op < oDataLen ? ENCODE_TABLE[o2] : '=';
			op++;
			out[op] = op < oDataLen ? ENCODE_TABLE[o3] : '=';
			op++;
		}
		return out;
	}
}
