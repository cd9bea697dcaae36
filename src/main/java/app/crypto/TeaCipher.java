/*
 * Encrypts and decrypts byte arrays with 16-round TEA in a chained mode, where each 8-byte block
 * is XORed with the previous cipher block before encryption and the result is XORed with the
 * previous pre-encryption block. encrypt frames the data as a header byte holding a pad count,
 * that many random bytes, two random bytes, the data and seven zeros, so the output is a multiple
 * of 8. decrypt reads the pad count from the first block, copies out the data and checks the zero
 * tail. Both methods keep their progress in the instance fields and reset them on entry, so one
 * instance runs one call at a time.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public final class TeaCipher {
    private byte[] workBlock;
    /**
     * In encrypt, the previous block after its XOR, all zero before the first block; in decrypt,
     * the latest decrypted block, into which decryptBlock XORs the next cipher block.
     */
    private byte[] prevBlock;
    private byte[] output;
    private int blockPos;
    private int counter;
    private boolean firstBlock = true;
    private int prevOffset;
    private int outOffset;
    private byte[] key;
    /**
     * Count of input bytes decrypt has consumed, so decryptBlock stops at the buffer's end.
     */
    private int processed;
    private Random random = new SecureRandom();

    /**
     * Reads four bytes from offset as a big-endian unsigned number: 01 00 00 02 gives 16777218.
     * The value stays below 2^32, so the final expression returns it unchanged.
     */
    private static long readUnsignedInt(byte[] buffer, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + 4; i++) {
            value = (value << 8) | ((buffer[i]) & 0xff);
        }
        return 0xFFFFFFFF & value | value >>> 32;
    }

    /**
     * The key must hold at least 16 bytes, read as four big-endian words.
     */
    public final byte[] encrypt(byte[] input, int offset, int length, byte[] key) {
        workBlock = new byte[8];
        prevBlock = new byte[8];
        blockPos = 1;
        counter = 0;
        prevOffset = 0;
        outOffset = 0;
        this.key = key;
        firstBlock = true;
        // The pad brings length + 10 up to a multiple of 8: length 5 gives 15 % 8 = 7, so pad 1
        // and 16 output bytes; length 6 gives 0, so pad 0.
        blockPos = (length + 10) % 8;
        if (blockPos != 0) {
            blockPos = 8 - blockPos;
        }
        output = new byte[blockPos + length + 10];
        // the low three bits of the first byte hold the padding length
        workBlock[0] = (byte) ((random.nextInt() & 0xF8) | blockPos);
        for (int i = 1; i <= blockPos; i++) {
            workBlock[i] = (byte) (random.nextInt() & 0xFF);
        }
        // The header and pad bytes fill indexes 0 to pad, so writing continues at pad + 1; with
        // pad 7 the block is already full and the loop below encrypts it first.
        blockPos++;
        for (int i = 0; i < 8; i++) {
            prevBlock[i] = 0;
        }
        counter = 1;
        while (true) {
            if (counter <= 2) {
                if (blockPos < 8) {
                    workBlock[blockPos++] = (byte) (random.nextInt() & 0xFF);
                    counter++;
                }
                if (blockPos == 8) {
                    encryptBlock();
                }
            } else {
                break;
            }
        }
        int inputPos = 0;
        while (length > 0) {
            if (blockPos < 8) {
                workBlock[blockPos++] = input[inputPos++];
                length--;
            }
            if (blockPos == 8) {
                encryptBlock();
            }
        }
        // Because of the pad, the seven zeros end exactly on a block boundary, so the last
        // encryptBlock runs inside this loop.
        counter = 1;
        while (counter <= 7) {
            if (blockPos < 8) {
                workBlock[blockPos++] = 0;
                counter++;
            }
            if (blockPos == 8) {
                encryptBlock();
            }
        }
        return output;
    }

    /**
     * Runs 16 TEA rounds on the first 8 bytes of buffer. Values are held in longs and masked to 32
     * bits after each step; high bits from the shifts never reach the low 32, so the results match
     * 32-bit unsigned arithmetic.
     */
    private byte[] teaEncrypt(byte[] buffer) {
        try {
            int loop = 16;
            long y = readUnsignedInt(buffer, 0, 4);
            long z = readUnsignedInt(buffer, 4, 4);
            long end = readUnsignedInt(key, 0, 4);
            long a = readUnsignedInt(key, 4, 4);
            long b = readUnsignedInt(key, 8, 4);
            long c = readUnsignedInt(key, 12, 4);
            long sum = 0;
            while (loop-- > 0) {
                sum += 0x9e3779b9L;
                sum &= 0xffffffffL;
                y += ((z << 4) + end) ^ (z + sum) ^ ((z >>> 5) + a);
                y &= 0xffffffffL;
                z += ((y << 4) + b) ^ (y + sum) ^ ((y >>> 5) + c);
                z &= 0xffffffffL;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream(8);
            DataOutputStream ds = new DataOutputStream(os);
            ds.writeInt((int) y);
            ds.writeInt((int) z);
            ds.close();
            return os.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    private byte[] teaDecrypt(byte[] buffer, int offset) {
        try {
            int loop = 16;
            long y = readUnsignedInt(buffer, 0, 4);
            long z = readUnsignedInt(buffer, 4, 4);
            long end = readUnsignedInt(key, 0, 4);
            long a = readUnsignedInt(key, 4, 4);
            long b = readUnsignedInt(key, 8, 4);
            long c = readUnsignedInt(key, 12, 4);
            // Starts from the sum after 16 rounds, 16 * 0x9e3779b9 masked to 32 bits, and undoes
            // the rounds in reverse order, z before y.
            long sum = 0xe3779b90L;
            while (loop-- > 0) {
                z -= ((y << 4) + b) ^ (y + sum) ^ ((y >>> 5) + c);
                z &= 0xffffffffL;
                y -= ((z << 4) + end) ^ (z + sum) ^ ((z >>> 5) + a);
                y &= 0xffffffffL;
                sum -= 0x9e3779b9L;
                sum &= 0xffffffffL;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream(8);
            DataOutputStream ds = new DataOutputStream(os);
            ds.writeInt((int) y);
            ds.writeInt((int) z);
            ds.close();
            return os.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * With X as the block after its XOR, each cipher block is C[i] = TEA(X[i]) ^ X[i-1], where
     * X[i] = P[i] ^ C[i-1]; before the first block both previous values are zero.
     */
    private void encryptBlock() {
        blockPos = 0;
        while (blockPos < 8) {
            if (firstBlock) {
                workBlock[blockPos] ^= prevBlock[blockPos];
            } else {
                workBlock[blockPos] ^= output[prevOffset + blockPos];
            }
            blockPos++;
        }
        byte[] temp = teaEncrypt(workBlock);
        System.arraycopy(temp, 0, output, outOffset, 8);
        blockPos = 0;
        while (blockPos < 8) {
            output[outOffset + blockPos] ^= prevBlock[blockPos];
            blockPos++;
        }
        System.arraycopy(workBlock, 0, prevBlock, 0, 8);
        prevOffset = outOffset;
        outOffset += 8;
        blockPos = 0;
        firstBlock = false;
    }

    /**
     * XORs the next cipher block into prevBlock and, once all 8 bytes are in, TEA-decrypts it,
     * turning X[i-1] ^ C[i] back into X[i]. If the input ends first it returns true with nothing
     * decrypted.
     */
    private boolean decryptBlock(byte[] input, int offset, int length) {
        blockPos = 0;
        while (true) {
            if (blockPos < 8) {
                if (processed + blockPos < length) {
                    prevBlock[blockPos] ^= input[offset + outOffset + blockPos];
                    blockPos++;
                } else {
                    break;
                }
            } else {
                prevBlock = teaDecrypt(prevBlock, 0);
                if (prevBlock == null)
                    return false;
                processed += 8;
                outOffset += 8;
                blockPos = 0;
                break;
            }
        }
        return true;
    }

    public final byte[] decrypt(byte[] buffer, byte[] key, int offset) {
        int len = buffer.length;
        prevOffset = 0;
        outOffset = 0;
        this.key = key;
        byte[] temp = new byte[8];
        // Any valid output is a multiple of 8 and at least 16 bytes long, the size for empty data
        // (10 bytes plus pad 6).
        if (len % 8 == 0 && len >= 16) {
            // The first cipher block was XORed with nothing, so a plain TEA decryption gives X[0],
            // whose first byte holds the pad in its low 3 bits.
            prevBlock = teaDecrypt(buffer, 0);
            blockPos = prevBlock[0] & 7;
            // Leaves the data length: a 16-byte buffer with pad 1 gives 5, while pad 7 gives -1
            // and the input is rejected.
            len = len - blockPos - 10;
            if (len >= 0) {
                for (int i = 0; i < temp.length; i++)
                    temp[i] = 0;
                output = new byte[len];
                prevOffset = 0;
                outOffset = 8;
                processed = 8;
                blockPos++;
                counter = 1;
                // leaving this block means the input could not be decrypted
                decode:
                {
                    int outPos;
                    while (true) {
                        if (counter <= 2) {
                            if (blockPos < 8) {
                                blockPos++;
                                counter++;
                            }
                            if (blockPos == 8) {
                                if (decryptBlock(buffer, 0, buffer.length)) {
                                    // Plain text is X[i] ^ C[i-1]. For block 0, C[-1] is zero, so
                                    // temp starts as eight zeros and becomes the buffer once the
                                    // next block is decrypted, with prevOffset pointing at the
                                    // previous cipher block.
                                    temp = buffer;
                                    continue;
                                } else {
                                    break decode;
                                }
                            }
                        } else {
                            outPos = 0;
                            break;
                        }
                    }
                    while (len != 0) {
                        if (blockPos < 8) {
                            output[outPos++] = (byte) (temp[prevOffset + 0 + blockPos] ^ prevBlock[blockPos]);
                            len--;
                            blockPos++;
                        }
                        if (blockPos == 8) {
                            prevOffset = outOffset - 8;
                            if (decryptBlock(buffer, 0, buffer.length)) {
                                temp = buffer;
                                continue;
                            } else {
                                break decode;
                            }
                        }
                    }
                    // Each of the seven trailing bytes must decrypt to zero; any other value
                    // rejects the whole input with null.
                    counter = 1;
                    while (counter < 8) {
                        if (blockPos < 8) {
                            if ((temp[prevOffset + 0 + blockPos] ^ prevBlock[blockPos]) != 0) {
                                break decode;
                            }
                            blockPos++;
                        }
                        if (blockPos == 8) {
                            prevOffset = outOffset;
                            if (decryptBlock(buffer, 0, buffer.length)) {
                                temp = buffer;
                                counter++;
                                continue;
                            } else {
                                break decode;
                            }
                        } else {
                            counter++;
                        }
                    }
                    return output;
                }
            }
        }
        // invalid input yields null
        return null;
    }
}
