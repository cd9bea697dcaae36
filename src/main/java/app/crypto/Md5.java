/*
 * Computes an MD5 hash of a string and returns it as 32 uppercase hex digits. digestHex turns the
 * string into bytes and feeds them through updateFromStream, then adds padding and the 64-bit bit
 * count with update. Both update paths fill the 64-byte buffer and pass each full block to
 * transform, which mixes it into the four-word state through the roundF to roundI steps. count
 * holds the message length in bits and is read before padding, because padding itself advances it.
 * Each digestHex call builds its own instance, so no state is shared between digests.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * MD5算法为单向HASH算法。
 */
public final class Md5 {
	/**
	 * A single 0x80 byte followed by zeros; update takes only its first padlen bytes.
	 */
	static final byte[] padding;
	/**
	 * The four chaining words are kept in longs without masking, so only their low 32 bits are
	 * meaningful, and encode writes just those.
	 */
	private long[] state = new long[4];//状态
	/**
	 * count[0] is the low word and count[1] the high word; a carry is added when the sum in
	 * count[0] comes out smaller than the amount added.
	 */
	private long[] count = new long[2];//位数计数
	/**
	 * The number of bytes in use is (count[0] >>> 3) & 0x3F; they wait here until a 64-byte block
	 * is complete.
	 */
	private byte[] buffer = new byte[64];//数据缓冲区
	/**
	 * Filled from state at the end of digestHex, lowest byte of each word first.
	 */
	private byte[] digest = new byte[16];

	static {
		padding = new byte[64];
		padding[0] = (byte) 0x80;
	}

	public Md5() {
		reset();
	}

	/**
	 * 重置：计数清零，state[4]设为MD5的A, B, C, D四个初始值
	 */
	private void reset() {
		count[0] = 0;
		count[1] = 0;
		state[0] = 0x67452301;
		// Values above 0x7fffffff need the L suffix; a plain int literal would be sign-extended to
		// a negative long.
		state[1] = 0xefcdab89L;
		state[2] = 0x98badcfeL;
		state[3] = 0x10325476;
	}

	// FF逻辑函数：
	private static long roundF(final long a, final long b, final long c,
			final long d, final long x, final long s, final long ac) {
		// b selects bits from c where set and from d where clear; the sum is taken in 64 bits and
		// cut to 32 only by the int casts below.
		long tmp = a + ((b & c) | (~b & d)) + x + ac;
		// The int casts rotate the low 32 bits left by s, and >>> on the int keeps sign bits out
		// of the rotate; adding b widens to long again, so only the low 32 bits of the result
		// matter.
		return (((int) tmp << s) | ((int) tmp >>> (32 - s))) + b;
	}

	// GG逻辑函数：
	private static long roundG(final long a, final long b, final long c,
			final long d, final long x, final long s, final long ac) {
		// As roundF, but d selects bits from b where set and from c where clear.
		long tmp = a + ((b & d) | (c & ~d)) + x + ac;
		return (((int) tmp << s) | ((int) tmp >>> (32 - s))) + b;
	}

	// HH逻辑函数：
	private static long roundH(final long a, final long b, final long c,
			final long d, final long x, final long s, final long ac) {
		// Bitwise parity of b, c and d.
		long tmp = a + (b ^ c ^ d) + x + ac;
		return (((int) tmp << s) | ((int) tmp >>> (32 - s))) + b;
	}

	// II逻辑函数：
	private static long roundI(final long a, final long b, final long c,
			final long d, final long x, final long s, final long ac) {
		// ~d on a long also sets bits above 31, which the int cast below drops.
		long tmp = a + (c ^ (b | ~d)) + x + ac;
		return (((int) tmp << s) | ((int) tmp >>> (32 - s))) + b;
	}

	/**
	 * Hashes length bytes read from in and returns false if a read throws; it expects each read to
	 * fill the range it asks for.
	 */
	private boolean updateFromStream(InputStream in, final long length) {
		int i, index, partLen;
		byte[] block = new byte[64];
		// Bytes already buffered, taken from the bit count before this input is added.
		index = (int) (count[0] >>> 3) & 0x3F;
		if ((count[0] += length << 3) < (length << 3)) {
			count[1]++;
		}
		// Adds to the high word the bits of length*8 that lie above bit 31.
		count[1] += (length >>> 29);
		partLen = 64 - index;

		// Example: with 10 bytes buffered and length 100, the first 54 bytes complete a block,
		// then i=54 fails i+63<100, so the last 46 bytes are buffered.
		if (length >= partLen) {
			byte[] inbuf = new byte[partLen];
			try {
				in.read(inbuf, 0, partLen);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			copyBytes(buffer, inbuf, index, 0, partLen);
			transform(buffer);
			// Whole 64-byte blocks go straight to transform without passing through buffer.
			for (i = partLen; i + 63 < length; i += 64) {
				try {
					in.read(block);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				transform(block);
			}
			// Once a block has been completed, the leftover bytes start at the front of buffer.
			index = 0;
		} else {
			i = 0;
		}
		// The tail, under 64 bytes, waits for a later call or the padding.
		byte tmpbuf[] = new byte[(int) (length - i)];
		try {
			in.read(tmpbuf);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		copyBytes(buffer, tmpbuf, index, 0, tmpbuf.length);
		return true;
	}

	/**
	 * Same block logic as updateFromStream but reads from an array; digestHex uses it for the
	 * padding and the length bytes.
	 */
	private void update(byte[] input, int length) {
		int i, index, partLen;
		byte[] block = new byte[64];
		index = (int) (count[0] >>> 3) & 0x3F;
		if ((count[0] += length << 3) < (length << 3)) {
			count[1]++;
		}
		count[1] += (length >>> 29);
		partLen = 64 - index;

		if (length >= partLen) {
			copyBytes(buffer, input, index, 0, partLen);
			transform(buffer);
			for (i = partLen; i + 63 < length; i += 64) {
				// Each full block is copied out of input at offset i before it is transformed.
				copyBytes(block, input, 0, i, 64);
				transform(block);
			}
			index = 0;
		} else {
			i = 0;
		}
		copyBytes(buffer, input, index, i, length - i);
	}

	/**
	 * sources to target:
	 * 
	 * @param target
	 *            byte[]
	 * @param sources
	 *            byte[]
	 * @param tstart
	 *            int
	 * @param sstart
	 *            int
	 * @param length
	 *            int
	 */
	private static void copyBytes(byte[] target, byte[] sources, int tstart,
			int sstart, int length) {
		for (int i = 0; i < length; i++) {
			target[tstart + i] = sources[sstart + i];
		}
	}

	/**
	 * 对一个64字节分组做MD5变换
	 * 
	 * @param buffer1
	 *            byte[]
	 */
	private void transform(byte[] buffer1) {
		// Works on copies of the state, so the block's result can be added back at the end.
		long a = state[0], b = state[1], c = state[2], d = state[3];
		long[] x = new long[16];

		// Reads the block as 16 little-endian words: byte j is the lowest and byte j+3 the
		// highest.
		for (int i = 0, j = 0; j < 64; i++, j += 4) {
			x[i] = toUnsigned(buffer1[j])
					| (toUnsigned(buffer1[j + 1]) << 8)
					| (toUnsigned(buffer1[j + 2]) << 16)
					| (toUnsigned(buffer1[j + 3]) << 24);
		}

		// Four rounds of 16 steps rotate the roles of a, b, c and d; each round has its own
		// function, shift amounts and order of x words.
		a = roundF(a, b, c, d, x[0], 7, 0xd76aa478L);// 1
		d = roundF(d, a, b, c, x[1], 12, 0xe8c7b756L);// 2
		c = roundF(c, d, a, b, x[2], 17, 0x242070db);// 3
		b = roundF(b, c, d, a, x[3], 22, 0xc1bdceeeL);// 4
		a = roundF(a, b, c, d, x[4], 7, 0xf57c0fafL);// 5
		d = roundF(d, a, b, c, x[5], 12, 0x4787c62a);// 6
		c = roundF(c, d, a, b, x[6], 17, 0xa8304613L);// 7
		b = roundF(b, c, d, a, x[7], 22, 0xfd469501L);// 8
		a = roundF(a, b, c, d, x[8], 7, 0x698098d8);// 9
		d = roundF(d, a, b, c, x[9], 12, 0x8b44f7afL);// 10
		c = roundF(c, d, a, b, x[10], 17, 0xffff5bb1L);// 11
		b = roundF(b, c, d, a, x[11], 22, 0x895cd7beL);// 12
		a = roundF(a, b, c, d, x[12], 7, 0x6b901122);// 13
		d = roundF(d, a, b, c, x[13], 12, 0xfd987193L);// 14
		c = roundF(c, d, a, b, x[14], 17, 0xa679438eL);// 15
		b = roundF(b, c, d, a, x[15], 22, 0x49b40821);// 16

		a = roundG(a, b, c, d, x[1], 5, 0xf61e2562L);// 17
		d = roundG(d, a, b, c, x[6], 9, 0xc040b340L);// 18
		c = roundG(c, d, a, b, x[11], 14, 0x265e5a51);// 19
		b = roundG(b, c, d, a, x[0], 20, 0xe9b6c7aaL);// 20
		a = roundG(a, b, c, d, x[5], 5, 0xd62f105dL);// 21
		d = roundG(d, a, b, c, x[10], 9, 0x02441453);// 22
		c = roundG(c, d, a, b, x[15], 14, 0xd8a1e681L);// 23
		b = roundG(b, c, d, a, x[4], 20, 0xe7d3fbc8L);// 24
		a = roundG(a, b, c, d, x[9], 5, 0x21e1cde6);// 25
		d = roundG(d, a, b, c, x[14], 9, 0xc33707d6L);// 26
		c = roundG(c, d, a, b, x[3], 14, 0xf4d50d87L);// 27
		b = roundG(b, c, d, a, x[8], 20, 0x455a14ed);// 28
		a = roundG(a, b, c, d, x[13], 5, 0xa9e3e905L);// 29
		d = roundG(d, a, b, c, x[2], 9, 0xfcefa3f8L);// 30
		c = roundG(c, d, a, b, x[7], 14, 0x676f02d9);// 31
		b = roundG(b, c, d, a, x[12], 20, 0x8d2a4c8aL);// 32

		a = roundH(a, b, c, d, x[5], 4, 0xfffa3942L);// 33
		d = roundH(d, a, b, c, x[8], 11, 0x8771f681L);// 34
		c = roundH(c, d, a, b, x[11], 16, 0x6d9d6122);// 35
		b = roundH(b, c, d, a, x[14], 23, 0xfde5380cL);// 36
		a = roundH(a, b, c, d, x[1], 4, 0xa4beea44L);// 37
		d = roundH(d, a, b, c, x[4], 11, 0x4bdecfa9);// 38
		c = roundH(c, d, a, b, x[7], 16, 0xf6bb4b60L);// 39
		b = roundH(b, c, d, a, x[10], 23, 0xbebfbc70L);// 40
		a = roundH(a, b, c, d, x[13], 4, 0x289b7ec6);// 41
		d = roundH(d, a, b, c, x[0], 11, 0xeaa127faL);// 42
		c = roundH(c, d, a, b, x[3], 16, 0xd4ef3085L);// 43
		b = roundH(b, c, d, a, x[6], 23, 0x04881d05);// 44
		a = roundH(a, b, c, d, x[9], 4, 0xd9d4d039L);// 45
		d = roundH(d, a, b, c, x[12], 11, 0xe6db99e5L);// 46
		c = roundH(c, d, a, b, x[15], 16, 0x1fa27cf8);// 47
		b = roundH(b, c, d, a, x[2], 23, 0xc4ac5665L);// 48

		a = roundI(a, b, c, d, x[0], 6, 0xf4292244L);// 49
		d = roundI(d, a, b, c, x[7], 10, 0x432aff97);// 50
		c = roundI(c, d, a, b, x[14], 15, 0xab9423a7L);// 51
		b = roundI(b, c, d, a, x[5], 21, 0xfc93a039L);// 52
		a = roundI(a, b, c, d, x[12], 6, 0x655b59c3);// 53
		d = roundI(d, a, b, c, x[3], 10, 0x8f0ccc92L);// 54
		c = roundI(c, d, a, b, x[10], 15, 0xffeff47dL);// 55
		b = roundI(b, c, d, a, x[1], 21, 0x85845dd1L);// 56
		a = roundI(a, b, c, d, x[8], 6, 0x6fa87e4f);// 57
		d = roundI(d, a, b, c, x[15], 10, 0xfe2ce6e0L);// 58
		c = roundI(c, d, a, b, x[6], 15, 0xa3014314L);// 59
		b = roundI(b, c, d, a, x[13], 21, 0x4e0811a1);// 60
		a = roundI(a, b, c, d, x[4], 6, 0xf7537e82L);// 61
		d = roundI(d, a, b, c, x[11], 10, 0xbd3af235L);// 62
		c = roundI(c, d, a, b, x[2], 15, 0x2ad7d2bb);// 63
		b = roundI(b, c, d, a, x[9], 21, 0xeb86d391L);// 64
		// Adding into state instead of replacing it chains this block onto all earlier ones.
		state[0] += a;
		state[1] += b;
		state[2] += c;
		state[3] += d;
	}

	/**
	 * 将整数转换成字节 sources to target:
	 * 
	 * @param output
	 *            byte[]
	 * @param input
	 *            long[]
	 * @param len
	 *            int
	 */
	private static void encode(byte[] output, long[] input, final int len) {
		int i, j;
		// Writes len/4 words as little-endian bytes, keeping bits 0 to 31 of each.
		for (i = 0, j = 0; j < len; i++, j += 4) {
			output[j] = (byte) (input[i] & 0xffL);
			output[j + 1] = (byte) ((input[i] >>> 8) & 0xffL);
			output[j + 2] = (byte) ((input[i] >>> 16) & 0xffL);
			output[j + 3] = (byte) ((input[i] >>> 24) & 0xffL);
		}
	}

	/**
	 * 将字节转换为无符号值
	 * 
	 * @param value
	 *            byte
	 * @return long
	 */
	private static long toUnsigned(final byte value) {
		// Negative bytes become 128 to 255, e.g. (byte)0x80 gives 128, not -128, so the ORs in
		// transform take in no sign bits.
		return value < 0 ? (value & 0xff) : value;
	}

	/**
	 * @param input
	 *            要计算MD5的字符串
	 * @return 大写十六进制形式的MD5值
	 */
	public static String digestHex(final String input) {
		byte[] inputBytes;
		try {
			// ISO8859_1 turns each char up to U+00FF into one byte; the platform default is used
			// if this charset name is not supported.
			inputBytes = input.getBytes("ISO8859_1");
		} catch (UnsupportedEncodingException e) {
			inputBytes = input.getBytes();
		}
		Md5 md5 = new Md5();
		md5.reset();
		md5.updateFromStream(new ByteArrayInputStream(inputBytes),
				inputBytes.length);
		byte[] bits = new byte[8];
		// The length is captured before padding, because update adds the padding to count.
		encode(bits, md5.count, 8);
		int index = (int) ((md5.count[0] >>> 3) & 0x3f);
		// Pads the data to 8 bytes short of a block boundary; e.g. 3 buffered bytes give padlen
		// 53, while 60 give 120-60=60, spilling into a second block.
		int padlen = (index < 56) ? (56 - index) : (120 - index);
		md5.update(padding, padlen);
		// The 8 length bytes end exactly on a block boundary, so state now holds the final hash.
		md5.update(bits, 8);
		encode(md5.digest, md5.state, 16);
		StringBuilder strBuilder = new StringBuilder("");
		byte bt;
		// Each byte becomes two hex digits, high nibble first, e.g. 0x3A gives "3A".
		for (int i = 0; i < md5.digest.length; i++) {
			bt = md5.digest[i];
			char t[] = new char[16];
			t[0] = '0';
			t[1] = '1';
			t[2] = '2';
			t[3] = '3';
			t[4] = '4';
			t[5] = '5';
			t[6] = '6';
			t[7] = '7';
			t[8] = '8';
			t[9] = '9';
			t[10] = 'A';
			t[11] = 'B';
			t[12] = 'C';
			t[13] = 'D';
			t[14] = 'E';
			t[15] = 'F';
			char[] str = new char[2];
			// The byte is sign-extended to an int, so & 0xf after >>> keeps the index in 0..15 for
			// negative bytes.
			str[0] = t[(bt >>> 4) & 0xf];
			str[1] = t[bt & 0xf];
			strBuilder.append(new String(str));
		}
		return strBuilder.toString();
	}
}
