package sylara;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

class BSessionState
{
    protected byte sessionId[] = new byte[32];
    protected byte readMacAlg;
    protected byte readCipherAlg;
    protected byte writeMacAlg;
    protected byte writeCipherAlg;
    protected byte preMasterSecret[] = new byte[48];
    protected byte readMacKey[] = new byte[20];
    protected byte readKey[];
    protected byte readIv[] = new byte[8];
    protected byte writeMacKey[] = new byte[20];
    protected byte writeKey[];
    protected byte writeIv[] = new byte[8];
    protected byte pendingSessionId[] = new byte[32];
    protected byte pendingReadMacAlg;
    protected byte pendingReadCipherAlg;
    protected byte pendingWriteMacAlg;
    protected byte pendingWriteCipherAlg;
    protected byte masterSecret[] = new byte[48];
    protected byte pendingReadMacKey[] = new byte[20];
    protected byte pendingReadKey[];
    protected byte pendingReadIv[] = new byte[8];
    protected byte pendingWriteMacKey[] = new byte[20];
    protected byte pendingWriteKey[];
    protected byte pendingWriteIv[] = new byte[8];
    protected String handshakeMessages = new String();
    protected int connectionId;
    protected byte serverRandom[] = new byte[28];
    protected byte clientRandom[] = new byte[28];
    protected int recordSequence;
    protected byte publicKeyModulus[];
    protected byte publicKeyExponent[];
    protected ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
    protected byte inputBuffer[];
    protected Vector outgoingRecords;
    protected Vector incomingRecords;

    BSessionState()
    {
        outgoingRecords = new Vector();
        incomingRecords = new Vector();
        readKey = new byte[16];
        writeKey = new byte[16];
        pendingReadKey = new byte[16];
        pendingWriteKey = new byte[16];
    }

    protected static void writeInt(int i, byte abyte0[], int j)
    {
        abyte0[j + 0] = (byte)(i >> 24 & 0xff);
        abyte0[j + 1] = (byte)(i >> 16 & 0xff);
        abyte0[j + 2] = (byte)(i >> 8 & 0xff);
        abyte0[j + 3] = (byte)(i >> 0 & 0xff);
    }

    protected static void writeIntLE(int i, byte abyte0[], int j)
    {
        abyte0[j + 3] = (byte)(i >> 24 & 0xff);
        abyte0[j + 2] = (byte)(i >> 16 & 0xff);
        abyte0[j + 1] = (byte)(i >> 8 & 0xff);
        abyte0[j + 0] = (byte)(i >> 0 & 0xff);
    }

    protected static void write24(int i, byte abyte0[], int j)
    {
        abyte0[j + 0] = (byte)(i >> 16 & 0xff);
        abyte0[j + 1] = (byte)(i >> 8 & 0xff);
        abyte0[j + 2] = (byte)(i >> 0 & 0xff);
    }

    protected static byte[] toIntBytes(int i)
    {
        byte abyte0[] = new byte[4];
        abyte0[0] = (byte)(i >> 24 & 0xff);
        abyte0[1] = (byte)(i >> 16 & 0xff);
        abyte0[2] = (byte)(i >> 8 & 0xff);
        abyte0[3] = (byte)(i >> 0 & 0xff);
        return abyte0;
    }

    protected static int readInt(byte abyte0[], int i)
    {
        int j = abyte0[i + 3] & 0xff | (abyte0[i + 2] & 0xff) << 8 | (abyte0[i + 1] & 0xff) << 16 | (abyte0[i + 0] & 0xff) << 24;
        return j;
    }

    protected static int readIntLE(byte abyte0[], int i)
    {
        int j = abyte0[i + 0] & 0xff | (abyte0[i + 1] & 0xff) << 8 | (abyte0[i + 2] & 0xff) << 16 | (abyte0[i + 3] & 0xff) << 24;
        return j;
    }

    protected static int read24(byte abyte0[], int i)
    {
        int j = abyte0[i + 2] & 0xff | (abyte0[i + 1] & 0xff) << 8 | (abyte0[i + 0] & 0xff) << 16;
        return j;
    }

    protected static short readShort(byte abyte0[], int i)
    {
        short word0 = (short)((short)((abyte0[i + 0] & 0xff) << 8) | (short)(abyte0[i + 1] & 0xff));
        return word0;
    }
}
