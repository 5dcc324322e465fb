/*
 * Holds the mutable state the record layer shares: current and pending algorithm bytes, keys, IVs
 * and MAC keys, the secrets and randoms, the handshake transcript, the record sequence counter,
 * the buffers and the record queues. It also has helpers that pack and unpack ints in byte arrays.
 * Each pending array has the same size as its current counterpart, because flushRecords copies the
 * pending write fields over the current ones using the current length.
 */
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
    /**
     * The handshake messages are kept one char per byte and feed the finished hashes.
     */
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

    /**
     * The cipher keys get 16 bytes here, the length keyLength gives for cipher 2.
     */
    BSessionState()
    {
        outgoingRecords = new Vector();
        incomingRecords = new Vector();
        readKey = new byte[16];
        writeKey = new byte[16];
        pendingReadKey = new byte[16];
        pendingWriteKey = new byte[16];
    }

    /**
     * Big-endian: 300 is written as 0, 0, 1, 44.
     */
    protected static void writeInt(int value, byte buffer[], int offset)
    {
        buffer[offset + 0] = (byte)(value >> 24 & 0xff);
        buffer[offset + 1] = (byte)(value >> 16 & 0xff);
        buffer[offset + 2] = (byte)(value >> 8 & 0xff);
        buffer[offset + 3] = (byte)(value >> 0 & 0xff);
    }

    /**
     * Little-endian: 300 is written as 44, 1, 0, 0.
     */
    protected static void writeIntLE(int value, byte buffer[], int offset)
    {
        buffer[offset + 3] = (byte)(value >> 24 & 0xff);
        buffer[offset + 2] = (byte)(value >> 16 & 0xff);
        buffer[offset + 1] = (byte)(value >> 8 & 0xff);
        buffer[offset + 0] = (byte)(value >> 0 & 0xff);
    }

    /**
     * Only the low 24 bits are written; higher bits are dropped.
     */
    protected static void write24(int value, byte buffer[], int offset)
    {
        buffer[offset + 0] = (byte)(value >> 16 & 0xff);
        buffer[offset + 1] = (byte)(value >> 8 & 0xff);
        buffer[offset + 2] = (byte)(value >> 0 & 0xff);
    }

    protected static byte[] toIntBytes(int value)
    {
        byte bytes[] = new byte[4];
        bytes[0] = (byte)(value >> 24 & 0xff);
        bytes[1] = (byte)(value >> 16 & 0xff);
        bytes[2] = (byte)(value >> 8 & 0xff);
        bytes[3] = (byte)(value >> 0 & 0xff);
        return bytes;
    }

    /**
     * Each byte is masked with 0xff before shifting so its sign does not spread; the bytes 0x80,
     * 0, 0, 0 read as Integer.MIN_VALUE.
     */
    protected static int readInt(byte buffer[], int offset)
    {
        return buffer[offset + 3] & 0xff | (buffer[offset + 2] & 0xff) << 8 | (buffer[offset + 1] & 0xff) << 16 | (buffer[offset + 0] & 0xff) << 24;
    }

    protected static int readIntLE(byte buffer[], int offset)
    {
        return buffer[offset + 0] & 0xff | (buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 2] & 0xff) << 16 | (buffer[offset + 3] & 0xff) << 24;
    }

    protected static int read24(byte buffer[], int offset)
    {
        return buffer[offset + 2] & 0xff | (buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 0] & 0xff) << 16;
    }

    /**
     * The result is signed: the bytes 0xff, 0xff read as -1.
     */
    protected static short readShort(byte buffer[], int offset)
    {
        return (short)((buffer[offset + 0] & 0xff) << 8 | buffer[offset + 1] & 0xff);
    }
}
