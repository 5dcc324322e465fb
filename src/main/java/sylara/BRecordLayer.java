/*
 * Runs the record layer on top of the shared session state. It turns the pre-master secret and the
 * two randoms into a master secret and then a key block, computes the finished hashes and record
 * MACs, and moves records in and out. flushRecords MACs, pads and encrypts the records queued in
 * outgoingRecords and writes them to a fresh outputBuffer. parseRecords splits inputBuffer into
 * records, and decryptIncoming then checks and decrypts each one. Keys are derived into the
 * pending fields and become current for writing when a type-20 record is flushed. The data needs
 * setPendingSuite, buildPreMasterSecret, computeMasterSecret and deriveKeyBlock in that order.
 */
package sylara;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

class BRecordLayer extends BSessionState
{
    static BRandomSequenceGenerator randomGen = new BRandomSequenceGenerator(25);
    protected long lClLastEventTime;

    /**
     * Keeps the low 8 bits of each char, so it inverts strings that hold one char per byte; any
     * higher bits are dropped.
     */
    static byte[] toBytes(String text)
    {
        byte bytes[] = new byte[text.length()];
        for(int i = 0; i < bytes.length; i++)
            bytes[i] = (byte)text.charAt(i);

        return bytes;
    }

    /**
     * Gives the MAC length in bytes: 0 for no MAC, 16 for algorithm 65 and 20 for algorithm 66;
     * deriveKeyBlock, flushRecords and decryptIncoming size their buffers from it.
     */
    protected static short macSize(byte macAlg)
            throws Exception
    {
        switch(macAlg)
        {
        case 0: // '\0'
            return 0;

        case 65: // 'A'
            return 16;

        case 66: // 'B'
            return 20;

        default:
            throw new Exception("#JSR115 unsupported MAC algorithm@");
        }
    }

    /**
     * Cipher 0 means no encryption and no padding; cipher 2 works on 8-byte blocks, and
     * flushRecords pads records up to that size.
     */
    protected static short blockSize(byte cipherAlg)
            throws Exception
    {
        if(cipherAlg == 0)
            return 0;
        else
        if(cipherAlg == 2)
            return 8;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
    }

    /**
     * Only the suite bytes 0 then 7 at offset are accepted; they set cipher 2 and MAC 66 for both
     * directions in the pending state, which deriveKeyBlock then reads.
     */
    protected void setPendingSuite(byte hello[], int offset)
            throws Exception
    {
        if(hello[offset] == 0 && hello[offset + 1] == 7)
        {
            pendingWriteCipherAlg = 2;
            pendingWriteMacAlg = 66;
            pendingReadCipherAlg = 2;
            pendingReadMacAlg = 66;
        } else
        {
            throw new Exception("#JSR117 unsupported _22 suite@");
        }
    }

    protected static short ivLength(byte cipherAlg)
            throws Exception
    {
        if(cipherAlg == 0)
            return 0;
        else
        if(cipherAlg == 2)
            return 8;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
    }

    /**
     * Cipher 2 takes a 16-byte key, the size of the key arrays allocated in the session state.
     */
    protected static short keyLength(byte cipherAlg)
            throws Exception
    {
        if(cipherAlg == 0)
            return 0;
        else
        if(cipherAlg == 2)
            return 16;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
    }

    /**
     * Expands the master secret into the pending MAC keys, cipher keys and IVs. It needs
     * setPendingSuite and computeMasterSecret to have run first, because with both algorithms
     * still 0 every length is 0 and nothing is copied.
     */
    protected void deriveKeyBlock()
            throws Exception
    {
        short macLen = macSize(pendingWriteMacAlg);
        int keyLen = keyLength(pendingWriteCipherAlg);
        int ivLen = ivLength(pendingWriteCipherAlg);

        // With MAC 66 and cipher 2, 2 * (20 + 16 + 8) = 88 bytes are needed, rounded up to 96, so
        // six 16-byte MD5 chunks are made.
        int blockDataLen = 2 * (macLen + keyLen + ivLen);
        int blockDataLen16 = (blockDataLen + 15) / 16 * 16;
        int iterationCount = blockDataLen16 / 16;
        if((blockDataLen16 % 16) != 0)
            iterationCount++;

        byte tmpKeyBlock[] = new byte[blockDataLen16];

        // Room for the longest letter prefix plus the master secret and both randoms: 6 + 48 + 28
        // + 28 = 110 bytes for the suite above.
        byte encData[] = new byte[iterationCount + 48 + 28 + 28];
        int encDataPos = 0;

        byte hashBuffer[] = new byte[68];

        // The master secret stays in bytes 0..47 for every chunk, and each SHA-1 result overwrites
        // bytes 48..67 before the MD5.
        System.arraycopy(masterSecret, 0, hashBuffer, 0, 48);

        BCrySHA sha1 = new BCrySHA();
        BCryMD5 md5 = new BCryMD5();

        // each 16-byte chunk: MD5(master || SHA(letters || master || server random || client random))
        for(int chunk = 0; chunk < iterationCount; chunk++)
        {
            encDataPos = 0;
            // Chunk n repeats the letter 'A' + n, n + 1 times: chunk 0 uses "A", chunk 2 uses
            // "CCC".
            for(int letter = 0; letter <= chunk; letter++)
                encData[encDataPos++] = (byte)(65 + chunk);

            System.arraycopy(masterSecret, 0, encData, encDataPos, 48);
            encDataPos += 48;
            // Here the server random comes before the client random, the reverse of the order in
            // computeMasterSecret.
            System.arraycopy(serverRandom, 0, encData, encDataPos, 28);
            encDataPos += 28;
            System.arraycopy(clientRandom, 0, encData, encDataPos, 28);

            sha1.digest(encData, 0, hashBuffer, 48, chunk + 1 + 48 + 28 + 28);

            md5.digest(hashBuffer, 0, tmpKeyBlock, chunk * 16, 68);
        }

        encDataPos = 0;

        // The block is cut in this order: write MAC key, read MAC key, write key, read key, write
        // IV, read IV. With 20, 16 and 8 bytes each, that takes 88 of the 96 bytes.
        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteMacKey, 0, macLen);
        encDataPos += macLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadMacKey, 0, macLen);
        encDataPos += macLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteKey, 0, keyLen);
        encDataPos += keyLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadKey, 0, keyLen);
        encDataPos += keyLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteIv, 0, ivLen);
        encDataPos += ivLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadIv, 0, ivLen);
    }

    /**
     * Fills the 48-byte master secret as three 16-byte MD5 parts. Each part is MD5(pre-master ||
     * SHA-1(label || pre-master || client random || server random)), with the labels "A", "BB" and
     * "CCC". It needs buildPreMasterSecret and both randoms first.
     */
    protected void computeMasterSecret()
    {
        // SHA-1 inputs are the label length plus 48 + 28 + 28, giving 105, 106 and 107 bytes; each
        // MD5 input is 48 bytes of pre-master plus a 20-byte SHA-1.
        byte shaInputA[] = new byte[105];
        byte shaInputB[] = new byte[106];
        byte shaInputC[] = new byte[107];
        byte md5InputA[] = new byte[68];
        byte md5InputB[] = new byte[68];
        byte md5InputC[] = new byte[68];
        int pos = 0;
        shaInputA[pos++] = 65;
        System.arraycopy(preMasterSecret, 0, shaInputA, pos, 48);
        pos += 48;
        System.arraycopy(clientRandom, 0, shaInputA, pos, 28);
        pos += 28;
        System.arraycopy(serverRandom, 0, shaInputA, pos, 28);
        pos = 0;
        shaInputB[pos++] = 66;
        shaInputB[pos++] = 66;
        System.arraycopy(preMasterSecret, 0, shaInputB, pos, 48);
        pos += 48;
        System.arraycopy(clientRandom, 0, shaInputB, pos, 28);
        pos += 28;
        System.arraycopy(serverRandom, 0, shaInputB, pos, 28);
        pos = 0;
        shaInputC[pos++] = 67;
        shaInputC[pos++] = 67;
        shaInputC[pos++] = 67;
        System.arraycopy(preMasterSecret, 0, shaInputC, pos, 48);
        pos += 48;
        System.arraycopy(clientRandom, 0, shaInputC, pos, 28);
        pos += 28;
        System.arraycopy(serverRandom, 0, shaInputC, pos, 28);
        BCrySHA sha1 = new BCrySHA();
        BCryMD5 md5 = new BCryMD5();
        pos = 0;
        System.arraycopy(preMasterSecret, 0, md5InputA, pos, 48);
        System.arraycopy(preMasterSecret, 0, md5InputB, pos, 48);
        System.arraycopy(preMasterSecret, 0, md5InputC, pos, 48);
        sha1.digest(shaInputA, 0, md5InputA, 48, shaInputA.length);
        sha1.digest(shaInputB, 0, md5InputB, 48, shaInputB.length);
        sha1.digest(shaInputC, 0, md5InputC, 48, shaInputC.length);
        md5.digest(md5InputA, 0, masterSecret, 0, md5InputA.length);
        md5.digest(md5InputB, 0, masterSecret, 16, md5InputB.length);
        md5.digest(md5InputC, 0, masterSecret, 32, md5InputC.length);
    }

    /**
     * Throws when genrand returns false, so the caller does not go on with the buffer.
     */
    protected void fillRandom(byte buffer[], int offset, int length)
            throws Exception
    {
        if(!BRandomSequenceGenerator.genrand(buffer, offset, length))
            throw new Exception("#JSR126 not enough random data@");
    }

    /**
     * Hashes the transcript as SHA-1(master || 40 bytes of 92 || SHA-1(transcript || sender tag ||
     * master || 40 bytes of 54)), giving 20 bytes.
     */
    protected byte[] computeSha1Finished(boolean client)
    {
        BCrySHA sha1 = new BCrySHA();
        byte inner[] = new byte[handshakeMessages.length() + 4 + masterSecret.length + 40];
        int pos = 0;
        // This deprecated String.getBytes form copies the low byte of each char, which matches a
        // one-char-per-byte transcript.
        handshakeMessages.getBytes(0, handshakeMessages.length(), inner, pos);
        pos += handshakeMessages.length();
        // sender tag: "CLNT" for the client, "SRVR" for the server
        if(client)
        {
            inner[pos++] = 67;
            inner[pos++] = 76;
            inner[pos++] = 78;
            inner[pos++] = 84;
        } else
        {
            inner[pos++] = 83;
            inner[pos++] = 82;
            inner[pos++] = 86;
            inner[pos++] = 82;
        }
        System.arraycopy(masterSecret, 0, inner, pos, masterSecret.length);
        pos += masterSecret.length;
        for(int j = 0; j < 40; j++)
            inner[j + pos] = 54;

        byte outer[] = new byte[masterSecret.length + 40 + 20];
        pos = 0;
        System.arraycopy(masterSecret, 0, outer, pos, masterSecret.length);
        pos += masterSecret.length;
        for(int k = 0; k < 40; k++)
            outer[k + pos] = 92;

        pos += 40;
        // The inner hash fills the last 20 bytes of outer, right after the master secret and the
        // padding.
        sha1.digest(inner, 0, outer, pos, inner.length);
        byte hash[] = new byte[20];
        sha1.digest(outer, 0, hash, 0, outer.length);
        return hash;
    }

    /**
     * Same scheme with MD5: 48 pad bytes on each side and a 16-byte result.
     */
    protected byte[] computeMd5Finished(boolean client)
    {
        BCryMD5 md5 = new BCryMD5();
        byte inner[] = new byte[handshakeMessages.length() + 4 + masterSecret.length + 48];
        int pos = 0;
        handshakeMessages.getBytes(0, handshakeMessages.length(), inner, pos);
        pos += handshakeMessages.length();
        if(client)
        {
            inner[pos++] = 67;
            inner[pos++] = 76;
            inner[pos++] = 78;
            inner[pos++] = 84;
        } else
        {
            inner[pos++] = 83;
            inner[pos++] = 82;
            inner[pos++] = 86;
            inner[pos++] = 82;
        }
        System.arraycopy(masterSecret, 0, inner, pos, masterSecret.length);
        pos += masterSecret.length;
        for(int j = 0; j < 48; j++)
            inner[j + pos] = 54;

        byte outer[] = new byte[masterSecret.length + 48 + 16];
        pos = 0;
        System.arraycopy(masterSecret, 0, outer, pos, masterSecret.length);
        pos += masterSecret.length;
        for(int k = 0; k < 48; k++)
            outer[k + pos] = 92;

        pos += 48;
        md5.digest(inner, 0, outer, pos, inner.length);
        byte hash[] = new byte[16];
        md5.digest(outer, 0, hash, 0, outer.length);
        return hash;
    }

    /**
     * Computes the record MAC with the current write or read MAC key, using the whole key array
     * (20 bytes). Only MAC 0 and 66 are handled, so MAC 65, which macSize accepts, reaches the
     * exception here.
     */
    protected byte[] computeMac(boolean forWrite, byte data[], int offset, int length)
            throws Exception
    {
        byte[] key;
        byte macAlg;
        int macLen;
        if(forWrite)
        {
            macAlg = writeMacAlg;
            key = writeMacKey;
            macLen = writeMacKey.length;
        } else
        {
            macAlg = readMacAlg;
            key = readMacKey;
            macLen = readMacKey.length;
        }
        byte mac[] = null;
        switch(macAlg)
        {
        case 0: // '\0'
            mac = new byte[0];
            break;

        case 66: // 'B'
            // SHA(key || pad2 || SHA(key || pad1 || length || sequence || data))
            BCrySHA sha1 = new BCrySHA();
            mac = new byte[20];
            byte innerHash[] = new byte[20];
            byte pad1[] = new byte[40];
            byte pad2[] = new byte[40];
            int outerLen = macLen + pad2.length + innerHash.length;
            // The inner input is key, 40 pad bytes, big-endian payload length, big-endian
            // recordSequence, then the payload; for 5 payload bytes that is 20 + 40 + 4 + 4 + 5 =
            // 73 bytes.
            int innerLen = macLen + pad1.length + 4 + 4 + length;
            byte inner[] = new byte[innerLen];
            byte outer[] = new byte[outerLen];
            int pos = 0;
            for(int n = 0; n < pad1.length; n++)
            {
                pad1[n] = 54;
                pad2[n] = 92;
            }

            System.arraycopy(key, 0, inner, pos, macLen);
            pos += macLen;
            System.arraycopy(pad1, 0, inner, pos, pad1.length);
            pos += pad1.length;
            writeInt(length, inner, pos);
            pos += 4;
            // The same recordSequence field serves reads and writes; parseRecords raises it once
            // per incoming record, so the MAC depends on how many records have arrived before this
            // call.
            writeInt(recordSequence, inner, pos);
            pos += 4;
            System.arraycopy(data, offset, inner, pos, length);
            sha1.digest(inner, 0, innerHash, 0, innerLen);
            pos = 0;
            System.arraycopy(key, 0, outer, pos, macLen);
            pos += macLen;
            System.arraycopy(pad2, 0, outer, pos, pad2.length);
            pos += pad2.length;
            System.arraycopy(innerHash, 0, outer, pos, innerHash.length);
            sha1.digest(outer, 0, mac, 0, outerLen);
            break;

        default:
            throw new Exception("#JSR118 wrong MAC algorithm@");
        }
        return mac;
    }

    /**
     * Each call makes a new BCryRSAPublic; encryption also gets a fresh BCryMD5Rand.
     */
    protected byte[] rsaPublicDecrypt(byte input[], int offset, int length, byte modulus[], byte exponent[])
            throws Exception
    {
        BCryRSAPublic rsa = new BCryRSAPublic();
        return rsa.publicDecrypt(input, offset, length, modulus, exponent);
    }

    protected byte[] rsaPublicEncrypt(byte input[], int offset, int length, byte modulus[], byte exponent[])
            throws Exception
    {
        BCryRSAPublic rsa = new BCryRSAPublic();
        return rsa.publicEncrypt(input, offset, length, modulus, exponent, new BCryMD5Rand());
    }

    /**
     * Fills preMasterSecret in place with 1, 2 and 46 random bytes, so computeMasterSecret can
     * read it later. It returns that secret encrypted under publicKeyModulus and
     * publicKeyExponent, which must be set beforehand.
     */
    protected byte[] buildPreMasterSecret()
            throws Exception
    {
        preMasterSecret[0] = 1;
        preMasterSecret[1] = 2;
        fillRandom(preMasterSecret, 2, 46);
        return rsaPublicEncrypt(preMasterSecret, 0, preMasterSecret.length, publicKeyModulus, publicKeyExponent);
    }

    /**
     * Uses the current write cipher, key and IV; for cipher 2, flushRecords supplies input already
     * padded to a multiple of 8.
     */
    protected byte[] encryptRecord(byte plain[])
            throws Exception
    {
        byte cipher[] = null;
        switch(writeCipherAlg)
        {
        case 0: // '\0'
            cipher = new byte[plain.length];
            System.arraycopy(plain, 0, cipher, 0, plain.length);
            break;

        case 2: // '\002'
            BCryIdea idea = new BCryIdea();
            cipher = new byte[plain.length];
            idea.crypt(plain, 0, cipher, 0, plain.length, writeKey, writeIv, true);
            break;

        default:
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        }
        return cipher;
    }

    /**
     * Mirror of encryptRecord for the read state; it copies length bytes from offset and leaves
     * the padding and MAC for the caller to strip.
     */
    protected byte[] decryptRecord(byte cipher[], int offset, int length)
            throws Exception
    {
        byte plain[] = null;
        switch(readCipherAlg)
        {
        case 0: // '\0'
            plain = new byte[length];
            System.arraycopy(cipher, offset, plain, 0, length);
            break;

        case 2: // '\002'
            BCryIdea idea = new BCryIdea();
            plain = new byte[length];
            idea.crypt(cipher, offset, plain, 0, length, readKey, readIv, false);
            break;

        default:
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        }
        return plain;
    }

    /**
     * Writes every queued record into a new outputBuffer, which drops what it held before, then
     * empties the queue. Returns true when one record was a type-21 alert whose second data byte
     * is 0.
     */
    protected boolean flushRecords()
            throws Exception
    {
        boolean closeSent = false;
        Enumeration enumeration = outgoingRecords.elements();
        outputBuffer = new ByteArrayOutputStream();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            BRecord record = (BRecord)enumeration.nextElement();
            // Looked up per record, so records after a type-20 record in the same flush already
            // use the new MAC and cipher.
            short macLen = macSize(writeMacAlg);
            // The extra byte is the pad-length byte at the end.
            int contentLen = record.length + macLen + 1;
            int blockLen = blockSize(writeCipherAlg);
            // padding up to the cipher block size; the last byte holds the pad length
            int padLen = blockLen == 0 ? 0 : blockLen - contentLen % blockLen;
            // Example with MAC 20 and block 8: 5 payload bytes give 26, 26 % 8 = 2, so the pad is
            // 6 and the total 32. 4 payload bytes give 25 and a pad of 7. 3 payload bytes give 24,
            // a pad of 8, which is reset to 0.
            if(padLen == blockLen)
                padLen = 0;
            outputBuffer.write(record.contentType);
            outputBuffer.write(record.majorVersion);
            outputBuffer.write(record.minorVersion);
            outputBuffer.write((byte)(record.connectionId >> 24 & 0xff));
            outputBuffer.write((byte)(record.connectionId >> 16 & 0xff));
            outputBuffer.write((byte)(record.connectionId >> 8 & 0xff));
            outputBuffer.write((byte)(record.connectionId & 0xff));
            // The length field counts payload, MAC, padding and the pad byte, that is the
            // encrypted size.
            outputBuffer.write(toIntBytes(contentLen + padLen));
            // The padding bytes between the MAC and the last byte stay 0 from array creation.
            byte plain[] = new byte[contentLen + padLen];
            System.arraycopy(record.data, 0, plain, 0, record.length);
            if(macLen > 0)
            {
                // The MAC covers only the payload, before padding and encryption.
                byte mac[] = computeMac(true, record.data, 0, record.length);
                System.arraycopy(mac, 0, plain, record.length, mac.length);
            }
            plain[contentLen + padLen - 1] = (byte)padLen;
            // This record is still encrypted with the write state that was current before it.
            byte cipher[] = encryptRecord(plain);
            outputBuffer.write(cipher, 0, cipher.length);
            // change cipher spec: activate the pending write state
            if(record.contentType == 20)
            {
                writeMacAlg = pendingWriteMacAlg;
                writeCipherAlg = pendingWriteCipherAlg;
                System.arraycopy(pendingSessionId, 0, sessionId, 0, pendingSessionId.length);
                System.arraycopy(pendingWriteKey, 0, writeKey, 0, writeKey.length);
                System.arraycopy(pendingWriteMacKey, 0, writeMacKey, 0, writeMacKey.length);
                System.arraycopy(pendingWriteIv, 0, writeIv, 0, writeIv.length);
            }
            // data[1] is read here, so an alert record needs at least two data bytes.
            if(record.contentType == 21 && record.data[1] == 0)
                closeSent = true;
        } while(true);
        outgoingRecords.removeAllElements();
        return closeSent;
    }

    /**
     * Checks and decrypts one record from parseRecords in place. It tests the pad byte and the
     * MAC, then fills length, data and the header fields from raw and sets decoded; every failure
     * throws.
     */
    protected void decryptIncoming(BRecord record)
            throws Exception
    {
        // The payload is everything after the 11-byte header.
        int length = record.raw.length - 11;
        // content type 44 is a raw alert sent by the gateway
        if(record.raw[0] == 44)
        {
            String alertText = "";
            if(length >= 4)
                alertText = alertText + record.raw[11] + " " + record.raw[12] + "@";
            throw new Exception("#JSR128 raw alert occured in gateway@" + alertText);
        }
        byte plain[] = decryptRecord(record.raw, 11, length);
        if(readCipherAlg != 0 && readCipherAlg != 2)
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        short macLen = macSize(readMacAlg);
        // The last plain byte is the pad length; it must be non-negative and leave at least macLen
        // bytes before it. Example: 32 bytes, pad 6 and MAC 20 leave 32 - 1 - 6 - 20 = 5 payload
        // bytes.
        if(length < 1 || plain[length - 1] < 0 || length - 1 - plain[length - 1] < macLen)
            throw new Exception("#JSR119 invalid ciphertext MAC@");
        length = (length - 1 - plain[length - 1]) - macLen;
        byte receivedMac[] = new byte[macLen];
        // The MAC is recomputed over the payload alone and compared with the macLen bytes that
        // follow the payload.
        byte computedMac[] = computeMac(false, plain, 0, length);
        System.arraycopy(plain, length, receivedMac, 0, macLen);
        if(!macEquals(computedMac, receivedMac))
            throw new Exception("#JSR119 invalid ciphertext MAC@");
        record.length = length;
        record.data = new byte[length];
        System.arraycopy(plain, 0, record.data, 0, length);
        // The header fields are taken from raw only after the MAC has matched.
        record.contentType = record.raw[0];
        record.majorVersion = record.raw[1];
        record.minorVersion = record.raw[2];
        record.connectionId = readInt(record.raw, 3);
        if(record.contentType == 21)
            throw new Exception("#JSR131 alert occurred at gateway@" + new String(record.data, 0, 2, length - 2) + "@");
        record.decoded = true;
    }

    /**
     * Splits inputBuffer into records without decrypting them and replaces what incomingRecords
     * held; recordSequence rises by one per record found, before that record's length is checked.
     */
    protected void parseRecords()
            throws Exception
    {
        incomingRecords.removeAllElements();
        int pos = 0;
        do
        {
            if(pos >= inputBuffer.length)
                break;
            boolean isRecord = BRecord.isContentType(inputBuffer[pos]);
            if(isRecord)
            {
                recordSequence++;
                BRecord record = new BRecord();
                // 11-byte header, payload length at offset 7
                if(inputBuffer.length - pos < 11)
                    throw new Exception("#JSR120 faulty content type@");
                // Example: a header with length 5 makes the record 16 bytes, so pos moves 16 to
                // the next record.
                int length = readInt(inputBuffer, pos + 7);
                // A negative length, or one running past the buffer end, throws instead of
                // copying.
                if(length < 0 || length > inputBuffer.length - pos - 11)
                    throw new Exception("#JSR120 faulty content type@");
                record.raw = new byte[length + 11];
                System.arraycopy(inputBuffer, pos, record.raw, 0, length + 11);
                incomingRecords.addElement(record);
                pos += length + 11;
            } else
            if(inputBuffer[pos] == 1)
            {
                // A byte 1 is accepted only as the buffer's last two bytes, 1 then 0; anywhere
                // else it throws.
                if(inputBuffer.length - pos != 2)
                    throw new Exception("#JSR120 faulty content type@");
                if(inputBuffer[1 + pos] != 0)
                    throw new Exception("#JSR120 faulty content type@");
                pos += 2;
            } else
            {
                throw new Exception("#JSR120 faulty content type@");
            }
        } while(true);
    }

    /**
     * Compares the lengths first, then the bytes, and returns at the first difference.
     */
    protected static boolean macEquals(byte a[], byte b[])
    {
        if(a.length != b.length)
            return false;
        for(int i = 0; i < a.length; i++)
            if(a[i] != b[i])
                return false;

        return true;
    }
}
