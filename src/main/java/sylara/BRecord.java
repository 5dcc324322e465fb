/*
 * Holds one record: its header fields, its payload, and the raw bytes as received, with decoded
 * telling whether the fields have been filled from raw.
 */
package sylara;

class BRecord
{
    public byte contentType;
    public byte majorVersion;
    public byte minorVersion;
    public int connectionId;
    public int length;
    public byte data[];
    public byte raw[];
    public boolean decoded;

    /**
     * Renders the 11-byte header (type, two version bytes, then connection id and length, each
     * big-endian) followed by all of data, one char per byte; data must be set.
     */
    public final String toString()
    {
        byte header[] = new byte[11];
        header[0] = contentType;
        header[1] = majorVersion;
        header[2] = minorVersion;
        BSessionState.writeInt(connectionId, header, 3);
        BSessionState.writeInt(length, header, 7);
        return new String(header, 0) + new String(data, 0);
    }

    BRecord()
    {
        decoded = false;
    }

    BRecord(int type, int connection, byte content[], int contentLength)
    {
        decoded = true;
        contentType = (byte)type;
        majorVersion = 1;
        minorVersion = 2;
        connectionId = connection;
        length = contentLength;
        data = content;
    }

    public static final boolean isContentType(byte type)
    {
        return (type >= 20 && type <= 23) | (type == 44);
    }

    public byte getHandshakeType()
    {
        return data[0];
    }

    public int getHandshakeLength()
    {
        return BSessionState.read24(data, 1);
    }
}
