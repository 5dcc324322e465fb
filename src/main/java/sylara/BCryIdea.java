/*
 * Encrypts or decrypts whole 8-byte blocks with IDEA chained in CBC mode. crypt packs the 16-byte
 * key into eight 16-bit words. expandKey spreads those words into the per-round encryption table,
 * and invertKey derives the decryption table from it; both tables are rebuilt on every call. Each
 * block then passes through cipherBlock, which uses mulMod for multiplication modulo 65537 and
 * masked additions modulo 65536. invMod supplies the multiplicative inverses decryption needs, and
 * the running chain value links each block to the one before it.
 */
package sylara;

/**
 * IDEA block cipher in CBC mode: 64-bit blocks and a 128-bit key.
 * Input length must be a multiple of the 8-byte block size; no padding is done here.
 */
public class BCryIdea {
	/**
	 * Prime 2^16+1; in every product the word 0 stands for 65536, so every 16-bit word has an
	 * inverse.
	 */
	private static final int MODULUS = 65537;
	private static final int TWO_16 = 65536;
    private static final int MASK_16 = 65535;
    private static final int ROUNDS = 8;
    /**
     * Indexed [position 1..6][round 1..9]; row 0 and column 0 of the encryption table are never
     * filled, and rows 1 to 4 of column 9 hold the output transform keys.
     */
    private int[][] subkeys;
    private int[][] decryptKeys;

    public BCryIdea() {
    	subkeys = new int[7][10];
    	decryptKeys = new int[7][10];
    }
    
    public static final int keyLength() {
        return (16);
    }

    public static final int blockSize() {
        return (8);
    }

    public void crypt(
        byte[] in,
        int inOffset,
        byte[] out,
        int outOffset,
        int dataLength,
        byte[] key,
        byte[] initialVector,
        boolean encrypt)
        throws Exception {

        // A zero length passes and writes nothing; a length of 12 fails with a message ending in
        // @12@8@.
        if ((dataLength % 8) != 0) {
            throw new Exception(
                    "#IDE101 Input Size Not Aligned@"
                        + dataLength
                        + "@"
                        + blockSize()
                        + "@");
        }
         // 128-bit key block = 8 * 16 bits
        int[] keyBlock = new int[8];
        int i;
        for (i = 0; i < keyBlock.length; i++) {
            // Big-endian packing: key bytes 0x12, 0x34 give the word 0x1234. Only the first 16 key
            // bytes and the first 8 IV bytes are read.
            keyBlock[i] = ((key[i * 2] & 0xff) << 8) | (key[(i * 2) + 1] & 0xff);
        }
        expandKey(keyBlock, subkeys);
        invertKey(subkeys, decryptKeys);

        int[] block = new int[4]; // 64-bit block for cryption
        int[] chain = new int[4];
        int[] vector = new int[4]; // 64-bit block for CBC mode
        int j;
        for (i = 0; i < 4; i++) {
            chain[i] = ((initialVector[i * 2] & 0xff) << 8) | ((initialVector[(i * 2) + 1]) & 0xff);
            vector[i] = chain[i];
        }
        int data_idx = inOffset;
        int out_idx = outOffset;
        int remaining = dataLength;
        // Each block is read in full before its output is written, so out may be the same array at
        // the same offset as in.
        while (remaining > 0) { 
            for (i = 0; i < block.length; i++) {
                block[i] = ((in[data_idx + (i * 2)] & 0xff) << 8) | (in[data_idx + (i * 2) + 1] & 0xff);
            }            
            // Encryption chains before ciphering: chain holds the IV or the previous ciphertext,
            // and cipherBlock writes the new ciphertext back into chain, ready for the next block.
            if (encrypt) {
                for (j = 0; j < block.length; j++) {
                    block[j] ^= chain[j];
                }
            }
            if (encrypt) {
                cipherBlock(block, chain, subkeys);
            } else {
                cipherBlock(block, chain, decryptKeys);
            }
            // Decryption chains after ciphering: the result is XORed with the previous ciphertext
            // in vector, and vector then keeps this block's ciphertext for the next block.
            if (!encrypt) {
                for (j = 0; j < block.length; j++) {
                    chain[j] ^= vector[j];
                    vector[j] = block[j];
                }
            }
            for (i = 0; i < block.length; i++) {
                out[out_idx + (i * 2)] = (byte) (chain[i] >> 8);
                out[out_idx + (i * 2) + 1] = (byte) (chain[i]);
            }
            data_idx += 8;
            out_idx += 8;
            remaining -= 8;
        }
    }    

    // IDEA base cipher algorithm
    // ---------------------------
    private void cipherBlock(int[] p_data, int[] p_result, int[][] key) {
        int t0, t1, a, b, m0, m1, m2;
        int x1 = p_data[0];
        int x2 = p_data[1];
        int x3 = p_data[2];
        int x4 = p_data[3];

        for (int round = 1; round <= ROUNDS; round++) {
            t0 = mulMod(x1, key[1][round]);
            t1 = mulMod(x4, key[4][round]);
            // + binds tighter than &, so this is (x2 + key) mod 65536.
            a = x2 + key[2][round] & MASK_16;
            b = x3 + key[3][round] & MASK_16;
            m0 = mulMod(key[5][round], t0 ^ b);
            m1 = mulMod(key[6][round], m0 + (a ^ t1) & MASK_16);
            m2 = m0 + m1 & MASK_16;
            x1 = t0 ^ m1;
            x4 = t1 ^ m2;
            // the two middle words change places between rounds
            x3 = a ^ m2;
            x2 = b ^ m1;
        }
        // Output transform with the column 9 keys; taking x3 for position 1 and x2 for position 2
        // undoes the swap made by the last round.
        p_result[0] = mulMod(x1, key[1][9]);
        p_result[3] = mulMod(x4, key[4][9]);
        p_result[1] = x3 + key[2][9]
                & MASK_16;
        p_result[2] = x2 + key[3][9]
                & MASK_16;
    }
    // Modulo multiplication used by IDEA algorithm
    // ---------------------------------------------
    private int mulMod(int a, int b) {
        long c, d, s;
        // A zero operand means 65536, which is congruent to -1, so the product is 1 minus the
        // other operand mod 65537, masked back to 16 bits.
        if (a == 0) {
            s = 1 - b;
        } else if (b == 0) {
            s = 1 - a;
        } else {
            d = MODULUS;
            c = (long) a * b;
            // Splits c as hi*65536 + lo; since 65536 is congruent to -1, c is congruent to lo -
            // hi. Example 256*256: lo 0, hi 1, s = -1, plus 65537 gives 65536, returned as 0.
            s = (long) ((c & MASK_16) - (c >> 16));
            if (s <= 0) {
                s += d;
            }
        }
        return (int) (s & MASK_16);
    }
    // Compute multiplicative inverse using the Extended Euclidean algorithm
    // ----------------------------------------------------------------------
    private int invMod(int inv) {
        long y = 1, b, f, q, x2 = 0, z, s;
        // 0 stands for 65536, which is its own inverse, so 0 maps to 0.
        if (inv == 0) {
            s = 0;
        } else {
            b = inv;
            f = MODULUS;
            // Tracks only the coefficient of inv. For inv 2, the first step gives y = -32768; the
            // next remainder is 0, so y becomes 32769, and 2*32769 = 65538, which is 1 mod 65537.
            do {
                z = f % b;
                q = (f - z) / b;
                if (z == 0) {
                    if (y < 0) {
                        y = MODULUS + y;
                    }
                } else {
                    f = b;
                    b = z;
                    s = y;
                    y = x2 - q * y;
                    x2 = s;
                }
            } while (z != 0);
            s = y;
        }
        return (int) (s);
    }
    // Expand the 128-bit user key into the encryption subkeys
    // (used for IDEA algorithm)
    // -----------------------------------------------------------
    private void expandKey(int p_buffer[], int[][] p_subkeys) {
        int i;
        int key_idx, key_rot, i1;
        int[] keys = new int[54];

        for (i = 0; i < 8; i++) {
            keys[i] = p_buffer[i];
        }
        // Each new word joins the low 7 bits of one earlier word with the high 9 bits of another,
        // giving successive 25-bit left rotations of the 128-bit key; 54 words are made.
        for (i = 8; i < 54; i++) {
            if (((i + 2) % 8) == 0) {
                keys[i] = (keys[i - 7] << 9 ^ keys[i - 14] >> 7) & MASK_16;
            } else if ((i + 1) % 8 == 0) {
                keys[i] = (keys[i - 15] << 9 ^ keys[i - 14] >> 7) & MASK_16;
            } else {
                keys[i] = (keys[i - 7] << 9 ^ keys[i - 6] >> 7) & MASK_16;
            }
        } // i

        // Nine columns of six: words 0 to 5 go to round 1 and words 48 to 53 to column 9, where
        // only rows 1 to 4 are read.
        for (key_idx = 0, key_rot = 1;
                key_idx < 9 * 6;
                key_idx += 6, key_rot++
        ) {
            for (i1 = 1; i1 < 7; i1++) {
                p_subkeys[i1][key_rot] = keys[key_idx + (i1 - 1)];
            }
        }
    }
    // Derive the decryption subkeys from the encryption subkeys
    // (used for IDEA algorithm)
    // ----------------------------------------------------
    private void invertKey(int[][] p_subkeys, int[][] p_subinvkeys) {
        int i;
        for (i = 1; i <= ROUNDS + 1; i++) {
            // Encryption round i serves decryption round 10 - i, so i = 1 fills column 9 and i = 9
            // fills column 1.
            p_subinvkeys[1][((ROUNDS - i) + 2)] = invMod(p_subkeys[1][i]);
            p_subinvkeys[4][((ROUNDS - i) + 2)] = invMod(p_subkeys[4][i]);
            // The first and last columns keep positions 2 and 3 in place, while middle rounds swap
            // them to match the word swap between rounds. 65536 - k, masked, is the additive
            // inverse: 1 becomes 65535 and 0 stays 0.
            if (i == 1 || i == ROUNDS + 1) {
                p_subinvkeys[2][((ROUNDS - i) + 2)] = ((TWO_16
                        - p_subkeys[2][i]) & MASK_16);
                p_subinvkeys[3][((ROUNDS - i) + 2)] = ((TWO_16
                        - p_subkeys[3][i]) & MASK_16);
            } else {
                p_subinvkeys[2][((ROUNDS - i) + 2)] = ((TWO_16
                        - p_subkeys[3][i]) & MASK_16);
                p_subinvkeys[3][((ROUNDS - i) + 2)] = ((TWO_16
                        - p_subkeys[2][i]) & MASK_16);
            }
        } // i
        for (i = 1; i <= ROUNDS + 1; i++) {
            // Multiply-add keys are not inverted, only shifted one column lower: i = 8 lands in
            // column 1 and i = 9 in column 0, which cipherBlock never reads.
            p_subinvkeys[5][((ROUNDS - i) + 1)] = p_subkeys[5][i];
            p_subinvkeys[6][((ROUNDS - i) + 1)] = p_subkeys[6][i];
        }
    }
}
