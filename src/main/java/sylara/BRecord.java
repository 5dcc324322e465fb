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

    public final String toString()
    {
        byte abyte0[] = new byte[11];
        abyte0[0] = contentType;
        abyte0[1] = majorVersion;
        abyte0[2] = minorVersion;
        BSessionState.writeInt(connectionId, abyte0, 3);
        BSessionState.writeInt(length, abyte0, 7);
        String s = new String();
        s = s + new String(abyte0, 0);
        s = s + new String(data, 0);
        return s;
    }

    BRecord()
    {
        decoded = false;
    }

    BRecord(int i, int j, byte abyte0[], int k)
    {
        decoded = true;
        contentType = (byte)i;
        majorVersion = 1;
        minorVersion = 2;
        connectionId = j;
        length = k;
        data = abyte0;
    }

    public static final boolean isContentType(byte byte0)
    {
        boolean i = (byte0 >= 20 && byte0 <= 23) | (byte0 == 44);
        return i;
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
