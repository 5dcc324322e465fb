package sylara;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

class BRecordLayer extends BSessionState
{
    static BRandomSequenceGenerator randomGen = new BRandomSequenceGenerator(25);
    protected long lClLastEventTime;

    static byte[] toBytes(String StringToConvert)
    {
        byte ab[] = new byte[StringToConvert.length()];
        for(int i = 0; i < ab.length; i++)
            ab[i] = (byte)StringToConvert.charAt(i);

        return ab;
    }

    protected static short macSize(byte byte0)
            throws Exception
    {
        int i = 0;
        switch(byte0)
        {
        case 0: // '\0'
            i = 0;
            break;

        case 65: // 'A'
            i = 16;
            break;

        case 66: // 'B'
            i = 20;
            break;

        default:
            throw new Exception("#JSR115 unsupported MAC algorithm@");
        }
        return (short)i;
    }

    protected static short blockSize(byte byte0)
            throws Exception
    {
        int i = 0;
        if(byte0 == 0)
            i = 0;
        else
        if(byte0 == 2)
            i = 8;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        return (short)i;
    }

    protected void setPendingSuite(byte abyte0[], int i)
            throws Exception
    {
        if(abyte0[i] == 0 && abyte0[i + 1] == 7)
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

    protected static short ivLength(byte byte0)
            throws Exception
    {
        int i = 0;
        if(byte0 == 0)
            i = 0;
        else
        if(byte0 == 2)
            i = 8;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        return (short)i;
    }

    protected static short keyLength(byte byte0)
            throws Exception
    {
        int i = 0;
        if(byte0 == 0)
            i = 0;
        else
        if(byte0 == 2)
            i = 16;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        return (short)i;
    }

    protected void deriveKeyBlock()
            throws Exception
    {
        short word0 = macSize(pendingWriteMacAlg);
        int i;
        if(pendingWriteCipherAlg == 0)
            i = 0;
        else
        if(pendingWriteCipherAlg == 2)
            i = 16;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");

        int ivLen;
        if(pendingWriteCipherAlg == 0)
            ivLen = 0;
        else
        if(pendingWriteCipherAlg == 2)
            ivLen = 8;
        else
            throw new Exception("#JSR116 unsupported _22 algorithm@");

        int blockDataLen = 2 * (word0 + i + ivLen);
        int blockDataLen16 = (blockDataLen + 15) / 16 * 16;
        int iterationCount = blockDataLen16 / 16;
        if((blockDataLen16 % 16) != 0)
            iterationCount++;

        byte tmpKeyBlock[] = new byte[blockDataLen16];

        byte encData[] = new byte[iterationCount + 48 + 28 + 28];
        int encDataPos = 0;

        byte hashBuffer[] = new byte[68];

        System.arraycopy(masterSecret, 0, hashBuffer, 0, 48);

        BCrySHA sha1 = new BCrySHA();
        BCryMD5 md5 = new BCryMD5();

        // each 16-byte chunk: MD5(master || SHA(letters || master || client random || server random))
        for(int i1 = 0; i1 < iterationCount; i1++)
        {
            encDataPos = 0;
            for(int j1 = 0; j1 <= i1; j1++)
                encData[encDataPos++] = (byte)(65 + i1);

            System.arraycopy(masterSecret, 0, encData, encDataPos, 48);
            encDataPos += 48;
            System.arraycopy(serverRandom, 0, encData, encDataPos, 28);
            encDataPos += 28;
            System.arraycopy(clientRandom, 0, encData, encDataPos, 28);

            sha1.digest(encData, 0, hashBuffer, 48, i1 + 1 + 48 + 28 + 28);

            md5.digest(hashBuffer, 0, tmpKeyBlock, i1 * 16, 68);
        }

        encDataPos = 0;

        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteMacKey, 0, word0);
        encDataPos += word0;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadMacKey, 0, word0);
        encDataPos += word0;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteKey, 0, i);
        encDataPos += i;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadKey, 0, i);
        encDataPos += i;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingWriteIv, 0, ivLen);
        encDataPos += ivLen;
        System.arraycopy(tmpKeyBlock, encDataPos, pendingReadIv, 0, ivLen);
    }

    protected void computeMasterSecret()
    {
        byte abyte0[] = new byte[105];
        byte abyte1[] = new byte[106];
        byte abyte2[] = new byte[107];
        byte abyte3[] = new byte[68];
        byte abyte4[] = new byte[68];
        byte abyte5[] = new byte[68];
        int i = 0;
        abyte0[i++] = 65;
        System.arraycopy(preMasterSecret, 0, abyte0, i, 48);
        i += 48;
        System.arraycopy(clientRandom, 0, abyte0, i, 28);
        i += 28;
        System.arraycopy(serverRandom, 0, abyte0, i, 28);
        i = 0;
        abyte1[i++] = 66;
        abyte1[i++] = 66;
        System.arraycopy(preMasterSecret, 0, abyte1, i, 48);
        i += 48;
        System.arraycopy(clientRandom, 0, abyte1, i, 28);
        i += 28;
        System.arraycopy(serverRandom, 0, abyte1, i, 28);
        i = 0;
        abyte2[i++] = 67;
        abyte2[i++] = 67;
        abyte2[i++] = 67;
        System.arraycopy(preMasterSecret, 0, abyte2, i, 48);
        i += 48;
        System.arraycopy(clientRandom, 0, abyte2, i, 28);
        i += 28;
        System.arraycopy(serverRandom, 0, abyte2, i, 28);
        BCrySHA sha1 = new BCrySHA();
        BCryMD5 md5 = new BCryMD5();
        i = 0;
        System.arraycopy(preMasterSecret, 0, abyte3, i, 48);
        System.arraycopy(preMasterSecret, 0, abyte4, i, 48);
        System.arraycopy(preMasterSecret, 0, abyte5, i, 48);
        sha1.digest(abyte0, 0, abyte3, 48, abyte0.length);
        sha1.digest(abyte1, 0, abyte4, 48, abyte1.length);
        sha1.digest(abyte2, 0, abyte5, 48, abyte2.length);
        md5.digest(abyte3, 0, masterSecret, 0, abyte3.length);
        md5.digest(abyte4, 0, masterSecret, 16, abyte4.length);
        md5.digest(abyte5, 0, masterSecret, 32, abyte5.length);
    }

    protected void fillRandom(byte abyte0[], int i, int j)
            throws Exception
    {
        if(!BRandomSequenceGenerator.genrand(abyte0, i, j))
            throw new Exception("#JSR126 not enough random data@");
        else
            return;
    }

    protected byte[] computeSha1Finished(boolean flag)
    {
        BCrySHA sha1 = new BCrySHA();
        byte abyte0[] = new byte[handshakeMessages.length() + 4 + masterSecret.length + 40];
        int i = 0;
        handshakeMessages.getBytes(0, handshakeMessages.length(), abyte0, i);
        i += handshakeMessages.length();
        // sender tag: "CLNT" for the client, "SRVR" for the server
        if(flag)
        {
            abyte0[i++] = 67;
            abyte0[i++] = 76;
            abyte0[i++] = 78;
            abyte0[i++] = 84;
        } else
        {
            abyte0[i++] = 83;
            abyte0[i++] = 82;
            abyte0[i++] = 86;
            abyte0[i++] = 82;
        }
        System.arraycopy(masterSecret, 0, abyte0, i, masterSecret.length);
        i += masterSecret.length;
        for(int j = 0; j < 40; j++)
            abyte0[j + i] = 54;

        byte abyte1[] = new byte[masterSecret.length + 40 + 20];
        i = 0;
        System.arraycopy(masterSecret, 0, abyte1, i, masterSecret.length);
        i += masterSecret.length;
        for(int k = 0; k < 40; k++)
            abyte1[k + i] = 92;

        i += 40;
        sha1.digest(abyte0, 0, abyte1, i, abyte0.length);
        byte abyte2[] = new byte[20];
        sha1.digest(abyte1, 0, abyte2, 0, abyte1.length);
        return abyte2;
    }

    protected byte[] computeMd5Finished(boolean flag)
    {
        BCryMD5 md5 = new BCryMD5();
        byte abyte0[] = new byte[handshakeMessages.length() + 4 + masterSecret.length + 48];
        int i = 0;
        handshakeMessages.getBytes(0, handshakeMessages.length(), abyte0, i);
        i += handshakeMessages.length();
        if(flag)
        {
            abyte0[i++] = 67;
            abyte0[i++] = 76;
            abyte0[i++] = 78;
            abyte0[i++] = 84;
        } else
        {
            abyte0[i++] = 83;
            abyte0[i++] = 82;
            abyte0[i++] = 86;
            abyte0[i++] = 82;
        }
        System.arraycopy(masterSecret, 0, abyte0, i, masterSecret.length);
        i += masterSecret.length;
        for(int j = 0; j < 48; j++)
            abyte0[j + i] = 54;

        byte abyte1[] = new byte[masterSecret.length + 48 + 16];
        i = 0;
        System.arraycopy(masterSecret, 0, abyte1, i, masterSecret.length);
        i += masterSecret.length;
        for(int k = 0; k < 48; k++)
            abyte1[k + i] = 92;

        i += 48;
        md5.digest(abyte0, 0, abyte1, i, abyte0.length);
        byte abyte2[] = new byte[16];
        md5.digest(abyte1, 0, abyte2, 0, abyte1.length);
        return abyte2;
    }

    protected byte[] computeMac(boolean flag, byte abyte0[], int i, int j)
            throws Exception
    {
        byte[] key;
        byte byte0;
        int mac_len;
        if(flag)
        {
            byte0 = writeMacAlg;
            key = writeMacKey;
            mac_len = writeMacKey.length;
        } else
        {
            byte0 = readMacAlg;
            key = readMacKey;
            mac_len = readMacKey.length;
        }
        byte abyte1[] = null;
        switch(byte0)
        {
        case 0: // '\0'
            abyte1 = new byte[0];
            break;

        case 66: // 'B'
            // SHA(key || pad2 || SHA(key || pad1 || length || sequence || data))
            BCrySHA sha1 = new BCrySHA();
            abyte1 = new byte[20];
            byte abyte2[] = new byte[20];
            byte abyte3[] = new byte[40];
            byte abyte4[] = new byte[40];
            int k = mac_len + abyte4.length + abyte2.length;
            int l = mac_len + abyte3.length + 4 + 4 + j;
            byte abyte5[] = new byte[l];
            byte abyte6[] = new byte[k];
            int i1 = 0;
            for(int j1 = 0; j1 < abyte3.length; j1++)
            {
                abyte3[j1] = 54;
                abyte4[j1] = 92;
            }

            System.arraycopy(key, 0, abyte5, i1, mac_len);
            i1 += mac_len;
            System.arraycopy(abyte3, 0, abyte5, i1, abyte3.length);
            i1 += abyte3.length;
            writeInt(j, abyte5, i1);
            i1 += 4;
            writeInt(recordSequence, abyte5, i1);
            i1 += 4;
            System.arraycopy(abyte0, i, abyte5, i1, j);
            sha1.digest(abyte5, 0, abyte2, 0, l);
            i1 = 0;
            System.arraycopy(key, 0, abyte6, i1, mac_len);
            i1 += mac_len;
            System.arraycopy(abyte4, 0, abyte6, i1, abyte4.length);
            i1 += abyte4.length;
            System.arraycopy(abyte2, 0, abyte6, i1, abyte2.length);
            sha1.digest(abyte6, 0, abyte1, 0, k);
            break;

        default:
            throw new Exception("#JSR118 wrong MAC algorithm@");
        }
        return abyte1;
    }

    protected byte[] rsaPublicDecrypt(byte abyte0[], int i, int j, byte abyte1[], byte abyte2[])
            throws Exception
    {
        BCryRSAPublic br = new BCryRSAPublic();
        return br.publicDecrypt(abyte0, i, j, abyte1, abyte2);
    }

    protected byte[] rsaPublicEncrypt(byte abyte0[], int i, int j, byte abyte1[], byte abyte2[])
            throws Exception
    {
        BCryRSAPublic br = new BCryRSAPublic();
        return br.publicEncrypt(abyte0, i, j, abyte1, abyte2, new BCryMD5Rand());
    }

    protected byte[] buildPreMasterSecret()
            throws Exception
    {
        preMasterSecret[0] = 1;
        preMasterSecret[1] = 2;
        fillRandom(preMasterSecret, 2, 46);
        return rsaPublicEncrypt(preMasterSecret, 0, preMasterSecret.length, publicKeyModulus, publicKeyExponent);
    }

    protected byte[] encryptRecord(byte abyte0[])
            throws Exception
    {
        byte abyte1[] = null;
        switch(writeCipherAlg)
        {
        case 0: // '\0'
            abyte1 = new byte[abyte0.length];
            System.arraycopy(abyte0, 0, abyte1, 0, abyte0.length);
            break;

        case 2: // '\002'
            BCryIdea br = new BCryIdea();
            abyte1 = new byte[abyte0.length];
            br.crypt(abyte0, 0, abyte1, 0, abyte0.length, writeKey, writeIv, true);
            break;

        default:
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        }
        return abyte1;
    }

    protected byte[] decryptRecord(byte abyte0[], int i, int j)
            throws Exception
    {
        byte abyte1[] = null;
        switch(readCipherAlg)
        {
        case 0: // '\0'
            abyte1 = new byte[j];
            System.arraycopy(abyte0, i, abyte1, 0, j);
            break;

        case 2: // '\002'
            BCryIdea idea = new BCryIdea();
            abyte1 = new byte[j];
            idea.crypt(abyte0, i, abyte1, 0, j, readKey, readIv, false);
            break;

        default:
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        }
        return abyte1;
    }

    protected boolean flushRecords()
            throws Exception
    {
        boolean flag = false;
        Enumeration enumeration = outgoingRecords.elements();
        outputBuffer = new ByteArrayOutputStream();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            BRecord record = (BRecord)enumeration.nextElement();
            short word0 = macSize(writeMacAlg);
            int i = record.length + word0 + 1;
            int j;
            if(writeCipherAlg == 0)
                j = 0;
            else
            if(writeCipherAlg == 2)
                j = 8;
            else
                throw new Exception("#JSR116 unsupported _22 algorithm@");
            // padding up to the cipher block size; the last byte holds the pad length
            int k = j == 0 ? 0 : j - i % j;
            if(k == j)
                k = 0;
            outputBuffer.write(record.contentType);
            outputBuffer.write(record.majorVersion);
            outputBuffer.write(record.minorVersion);
            outputBuffer.write((byte)(record.connectionId >> 24 & 0xff));
            outputBuffer.write((byte)(record.connectionId >> 16 & 0xff));
            outputBuffer.write((byte)(record.connectionId >> 8 & 0xff));
            outputBuffer.write((byte)(record.connectionId & 0xff));
            outputBuffer.write(toIntBytes(i + k));
            byte abyte0[] = new byte[i + k];
            System.arraycopy(record.data, 0, abyte0, 0, record.length);
            if(word0 > 0)
            {
                byte abyte1[] = computeMac(true, record.data, 0, record.length);
                System.arraycopy(abyte1, 0, abyte0, record.length, abyte1.length);
            }
            abyte0[i + k - 1] = (byte)k;
            byte abyte2[] = encryptRecord(abyte0);
            outputBuffer.write(abyte2, 0, abyte2.length);
            // change cipher spec: activate the pending write state
            if((int)record.contentType == 20)
            {
                writeMacAlg = pendingWriteMacAlg;
                writeCipherAlg = pendingWriteCipherAlg;
                System.arraycopy(pendingSessionId, 0, sessionId, 0, pendingSessionId.length);
                System.arraycopy(pendingWriteKey, 0, writeKey, 0, writeKey.length);
                System.arraycopy(pendingWriteMacKey, 0, writeMacKey, 0, writeMacKey.length);
                System.arraycopy(pendingWriteIv, 0, writeIv, 0, writeIv.length);
            }
            if(record.contentType == 21 && record.data[1] == 0)
                flag = true;
        } while(true);
        outgoingRecords.removeAllElements();
        return flag;
    }

    protected void decryptIncoming(BRecord record)
            throws Exception
    {
        int i = record.raw.length - 11;
        // content type 44 is a raw alert sent by the gateway
        if(record.raw[0] == 44)
        {
            String s = "";
            if(i >= 4)
                s = s + record.raw[11] + " " + record.raw[12] + "@";
            throw new Exception("#JSR128 raw alert occured in gateway@" + (new StringBuffer()).append(s).toString());
        }
        byte abyte0[] = decryptRecord(record.raw, 11, i);
        if(readCipherAlg != 0 && readCipherAlg != 2)
            throw new Exception("#JSR116 unsupported _22 algorithm@");
        short word0 = macSize(readMacAlg);
        if(i < 1 || abyte0[i - 1] < 0 || i - 1 - (int)abyte0[i - 1] < word0)
            throw new Exception("#JSR119 invalid ciphertext MAC@");
        i = (i - 1 - (int)abyte0[i - 1]) - word0;
        byte abyte1[] = new byte[word0];
        byte abyte2[] = computeMac(false, abyte0, 0, i);
        System.arraycopy(abyte0, i, abyte1, 0, word0);
        if(!macEquals(abyte2, abyte1))
            throw new Exception("#JSR119 invalid ciphertext MAC@");
        record.length = i;
        record.data = new byte[i];
        System.arraycopy(abyte0, 0, record.data, 0, i);
        record.contentType = record.raw[0];
        record.majorVersion = record.raw[1];
        record.minorVersion = record.raw[2];
        record.connectionId = readInt(record.raw, 3);
        if(record.contentType == 21)
            throw new Exception("#JSR131 alert occurred at gateway@" + new String(record.data, 0, 2, i - 2) + "@");
        record.decoded = true;
    }

    protected void parseRecords()
            throws Exception
    {
        incomingRecords.removeAllElements();
        int i = 0;
        do
        {
            if(i >= inputBuffer.length)
                break;
            boolean flag = (inputBuffer[i] >= 20 && inputBuffer[i] <= 23) | (inputBuffer[i] == 44);
            if(flag)
            {
                recordSequence++;
                BRecord record = new BRecord();
                // 11-byte header, payload length at offset 7
                if(inputBuffer.length - i < 11)
                    throw new Exception("#JSR120 faulty content type@");
                int j = readInt(inputBuffer, i + 7);
                if(j < 0 || j > inputBuffer.length - i - 11)
                    throw new Exception("#JSR120 faulty content type@");
                record.raw = new byte[j + 11];
                System.arraycopy(inputBuffer, i, record.raw, 0, j + 11);
                incomingRecords.addElement(record);
                i += j + 11;
            } else
            if(inputBuffer[i] == 1)
            {
                if(inputBuffer.length - i != 2)
                    throw new Exception("#JSR120 faulty content type@");
                if(inputBuffer[1 + i] != 0)
                    throw new Exception("#JSR120 faulty content type@");
                i += 2;
            } else
            {
                throw new Exception("#JSR120 faulty content type@");
            }
        } while(true);
    }

    protected static boolean macEquals(byte abyte0[], byte abyte1[])
    {
        if(abyte0.length != abyte1.length)
            return false;
        for(int i = 0; i < abyte0.length; i++)
            if(abyte0[i] != abyte1[i])
                return false;

        return true;
    }
}
