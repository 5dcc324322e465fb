/*
 * Puts the byte 'X' in front of a slice of bInt, sends it through JSRT.transact and returns the
 * reply body.
 */
package sylara;

public class JSRTToXChangeService
{

    public static byte[] call(JSRT jsrt, byte bInt[], int offset, int len) throws Exception
    {
        byte totalRequest[] = new byte [1+len];
        int pos = 0;
        totalRequest[pos++]='X';
        System.arraycopy(bInt, offset, totalRequest, pos, len);

        return jsrt.transact(totalRequest, totalRequest.length);
    }
}
