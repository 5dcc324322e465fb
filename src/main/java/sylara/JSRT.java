/*
 * Runs the client side of a record-based handshake and then carries application data over it. The
 * data goes either over a TCP socket to a gateway port or as hex text to a CGI program over
 * HTTP(S) by GET or POST. transact is the entry point: before each fragment it calls
 * ensureHandshake, which, when no session is open, sends a hello and follows the server's replies
 * either into a full key exchange or into a resumed session (change cipher spec, then finished).
 * Each send step queues a BRecord in outgoingRecords and bumps recordSequence; exchange calls
 * flushRecords, sends outputBuffer, calls parseRecords, and getMessage then reads the replies by
 * index. The handshake transcript builds up in handshakeMessages, so the order of appends matters,
 * and static fields hold settings shared by every instance.
 */
package sylara;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public final class JSRT
    extends BRecordLayer
{
    /**
     * In socket mode this is the host passed to new Socket; the HTTP constructor stores a fixed
     * string here and puts the real host into baseUrl instead.
     */
    private String host;
    private boolean secure;
    /**
     * True only after the one-argument constructor; it selects the TCP path in exchange and,
     * unless packaging is on, lifts the fragment limit in transact.
     */
    private boolean socketMode = false;
    /**
     * Complete CGI address; in GET mode it ends with '?', so exchange can append cgiLang and the
     * hex request directly.
     */
    private String baseUrl;
    private boolean sensitive = false;
    private Applet hostApplet;
    /**
     * Set by verifyFinished once a handshake completes, and cleared by terminateSession and by a
     * timeout in transact; while it is true, ensureHandshake returns at once.
     */
    private boolean sessionOpen;

    /**
     * Shared by all instances: set by terminateSessionAndApplet and cleared only by reset.
     */
    static boolean terminated;
    /**
     * Prefix placed before the hex-encoded request in CGI mode.
     */
    static String cgiLang = "E";
    /**
     * Last path segment of baseUrl; it is read only when an HTTP instance is constructed, so a
     * change affects only instances created later.
     */
    private static String cgiBinary = "xpcgirtr";
    /**
     * Read by the HTTP constructor (whether '?' is appended) as well as by exchange, so it should
     * be set before instances are built.
     */
    private static boolean postMethod = false;
    /**
     * Largest payload, in bytes, that transact puts in one fragment, unless socket mode without
     * packaging overrides it.
     */
    private static int packageSize = 1750;
    /**
     * When false, socket mode uses a 10 MiB fragment limit instead of packageSize.
     */
    private static boolean packaging = false;
    /**
     * Both strings are turned into bytes with BRecordLayer.toBytes to check the server key
     * exchange signature; if either is null, processServerKeyExchange throws JSR121.
     */
    static String strClInitialPublicKeyModulus = null;
    static String strClInitialPublicKeyExponent = null;

    /**
     * TCP port used for every socket-mode connection.
     */
    static int gatewayPort = 16001;

    public static final void setCGIPostMethod(boolean pm)
    {
        postMethod = pm;
    }

    public static final void setCGIBinary(String binary)
    {
        cgiBinary = binary;
    }

    public static final void setInitialPublicKey(String strCli, String strCle)
    {
        strClInitialPublicKeyModulus = strCli;
        strClInitialPublicKeyExponent = strCle;
    }

    public static final void setGatewayTCPPort(int port)
    {
        gatewayPort = port;
    }

    /**
     * Both values are static, so they apply to the next transact of every instance.
     */
    public static final void setPackaging(int packSize, boolean pack)
    {
        packageSize = packSize;
        packaging = pack;
    }

    public static void setMinRandEvents(int itMinEvents)
    {
        randomGen.setMinEvents(itMinEvents);
    }

    /**
     * Seeds the random pool with the current time, the coordinates and the stored previous event
     * time minus now; lClLastEventTime then becomes now, so the next call measures from this one.
     */
    public final void churnrandMake(int x, int y)
    {
        long currEventTime = System.currentTimeMillis();
        long interval;

        interval = lClLastEventTime - currEventTime;
        lClLastEventTime = currEventTime;
        BRandomSequenceGenerator.putEventsForSeed(currEventTime, x, y, interval);
    }

    public final void churnrandMake(long ri1, long lx1, long ly1, long li1)
    {
        BRandomSequenceGenerator.putEventsForSeed(ri1, lx1, ly1, li1);
    }

    /**
     * Feeds values in groups of four and pads a leftover group of 1 to 3 with zeros. For example,
     * 10 values give hi=2 full groups (indices 0-7) and lo=2, so the last call gets lv[8], lv[9],
     * 0, 0; an empty array makes no call.
     */
    public final void churnrandMake(long lv[])
    {
        int i, hi, lo;
        hi = lv.length / 4;
        lo = lv.length % 4;

        for (i = 0; i < hi; i++) {
            BRandomSequenceGenerator.putEventsForSeed(lv[i * 4],
                    lv[i * 4 + 1],
                    lv[i * 4 + 2],
                    lv[i * 4 + 3]);
        }
        switch (lo) {
            case 1:
                BRandomSequenceGenerator.putEventsForSeed(lv[hi * 4],
                        0,
                        0,
                        0);
                break;
            case 2:
                BRandomSequenceGenerator.putEventsForSeed(lv[hi * 4],
                        lv[hi * 4 + 1],
                        0,
                        0);
                break;
            case 3:
                BRandomSequenceGenerator.putEventsForSeed(lv[hi * 4],
                        lv[hi * 4 + 1],
                        lv[hi * 4 + 2],
                        0);
                break;
        }
    }

    public JSRT(String host, String baseUrl, boolean secure, boolean sensitive)
    {
        this.secure = secure;
        incomingRecords = new Vector();
        connectionId = 0;
        this.host = "HTTP";
        if (secure) {
            this.baseUrl = "HTTPS";
        } else {
            this.baseUrl = "HTTP";
        }
        this.baseUrl += "://" + host + "/" + baseUrl + "/" + cgiBinary;
        if (!postMethod) {
            this.baseUrl += "?";
        }
    }

    public static void setCGILang(String lang)
    {
        cgiLang = lang;
    }

    public byte[] getSessionId()
    {
        return sessionId;
    }

    public int getConnectionId()
    {
        return connectionId;
    }

    /**
     * Socket mode: exchange connects to host at gatewayPort and no URL is built.
     */
    public JSRT(String host)
    {
        socketMode = true;
        secure = false;
        incomingRecords = new Vector();
        this.host = host;
    }

    /**
     * Clears the shared terminated flag, so ensureHandshake stops tearing sessions down.
     */
    public static void reset()
    {
        terminated = false;
    }

    public void setApplet(Applet applet)
    {
        hostApplet = applet;
    }

    public void setSensitive(boolean sensitive)
    {
        this.sensitive = sensitive;
    }

    /**
     * Counts the record in recordSequence and appends it to outgoingRecords, which the next
     * exchange sends.
     */
    private void queueMessage(BRecord msg)
    {
        recordSequence++;
        outgoingRecords.addElement(msg);
    }

    /**
     * Returns the record at that index from the last parsed reply and passes it to decryptIncoming
     * while its decoded flag is false; an index past the end throws JSR101.
     */
    private BRecord getMessage(int number)
        throws Exception
    {
        if (number >= incomingRecords.size()) {
            throw new Exception("#JSR101 not enough messages received from server@");
        }
        BRecord msg = (BRecord)incomingRecords.elementAt(number);

        if (!msg.decoded) {
            decryptIncoming(msg);
        }
        return msg;
    }

    /**
     * Like getMessage, but also requires content type 22, otherwise it throws JSR102.
     */
    private BRecord getHandshake(int msgNo)
        throws Exception
    {
        BRecord msg = getMessage(msgNo);

        if (msg.contentType != 22) {
            throw new Exception("#JSR102 wrong content: not handshake@");
        }
        return msg;
    }

    /**
     * The stored sessionId is not cleared here, so the next hello still offers to resume it.
     */
    private void resetState()
    {
        // Counters and algorithm selections go back to zero before the new hello, and the key
        // arrays are zeroed in place, so they keep their lengths.
        recordSequence = 0;
        connectionId = 0;
        readMacAlg = 0;
        readCipherAlg = 0;
        writeMacAlg = 0;
        writeCipherAlg = 0;

        arrayClear(readKey);
        arrayClear(readIv);
        arrayClear(writeKey);
        arrayClear(writeIv);
    }

    /**
     * Also returns true for an empty array, because the loop never runs.
     */
    static boolean isAllZero(byte data[])
    {
        boolean result = true;

        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void sendClientHello()
        throws Exception
    {
        // a stored session id means the previous session is resumed
        boolean reconnect = !isAllZero(sessionId);
        int helloDataLen;

        // Length derivation: 4 header bytes, 2 version bytes, 4 time bytes, 28 random bytes, 1
        // id-length byte and 4 trailing bytes give 43; a resumed session adds 32 id bytes, giving
        // 75.
        if (reconnect) {
            helloDataLen = 75;
        } else {
            helloDataLen = 43;
        }

        byte data[] = new byte[helloDataLen];

        // Handshake type 1; write24 then stores helloDataLen in bytes 1-3.
        data[0] = 1;
        BSessionState.write24(helloDataLen, data, 1);
        // protocol version
        data[4] = 1;
        data[5] = 2;
        long currTime = System.currentTimeMillis();

        // Bytes 6-9 hold the low 32 bits of the millisecond clock, most significant byte first.
        data[6] = (byte) (currTime >> 24);
        data[7] = (byte) (currTime >> 16);
        data[8] = (byte) (currTime >> 8);
        data[9] = (byte) currTime;
        // The 28 random bytes stay in clientRandom and are copied into the message at 10-37; if
        // not enough random data is available, the method throws JSR126.
        if (!BRandomSequenceGenerator.genrand(clientRandom, 0, 28)) {
            throw new Exception("#JSR126 not enough random data@");
        }
        System.arraycopy(clientRandom, 0, data, 10, 28);
        int offset;

        // Byte 38 is the session id length, 32 or 0, so the trailing bytes start at 71 or at 39.
        if (reconnect) {
            data[38] = 32;
            System.arraycopy(sessionId, 0, data, 39, 32);
            offset = 71;
        } else {
            data[38] = 0;
            offset = 39;
        }
        // Four fixed bytes 0, 2, 0, 7 end the message at index 74 or 42, the last index of data.
        data[offset++] = 0;
        data[offset++] = 2;
        data[offset++] = 0;
        data[offset] = 7;
        BRecord msg = new BRecord(22, connectionId, data, data.length);

        // Assignment starts handshakeMessages anew; later handshake steps append to it, so their order matters.
        handshakeMessages = msg.toString();
        recordSequence++;
        outgoingRecords.addElement(msg);
    }

    private void sendClientKeyExchange()
        throws Exception
    {
        byte encPreMasterSecret[] = buildPreMasterSecret();
        final int hslen = encPreMasterSecret.length;
        byte data[] = new byte[
            1 // handshake message id
                + 3 // length of handshake message
                + hslen];

        // Handshake type 16 with a 24-bit length wraps the encrypted secret from
        // buildPreMasterSecret, and the record joins the transcript after the server's messages.
        data[0] = 16;
        BSessionState.write24(hslen, data, 1);
        System.arraycopy(encPreMasterSecret, 0, data, 4,
                hslen);
        BRecord msg = new BRecord(22, connectionId, data, data.length);

        handshakeMessages += msg.toString();
        recordSequence++;
        outgoingRecords.addElement(msg);
        // computeMasterSecret runs only after the key exchange message is queued.
        computeMasterSecret();
    }

    private void sendChangeCipherSpec()
        throws Exception
    {
        // deriveKeyBlock runs before the record is queued; the record is content type 20 with an
        // empty body.
        deriveKeyBlock();
        byte data[] = new byte[0];
        BRecord msg = new BRecord(20, connectionId, data, data.length);

        recordSequence++;
        outgoingRecords.addElement(msg);
    }

    private void sendFinished()
    {
        // true here and false in verifyFinished, so each direction's finished uses its own variant
        // of the hashes.
        byte md5Hash[] = computeMd5Finished(true);
        byte shaHash[] = computeSha1Finished(true);
        // 40 bytes: type 20, length 36, then 16 bytes from computeMd5Finished(true) and 20 from computeSha1Finished(true). This
        // matches the layout verifyFinished checks with false.
        byte data[] = new byte[1 + 3 + 16 + 20];

        data[0] = 20;
        BSessionState.write24(16 + 20, data, 1);
        System.arraycopy(md5Hash, 0, data, 1 + 3, 16);
        System.arraycopy(shaHash, 0, data, 1 + 3 + 16, 20);

        BRecord msg = new BRecord(22, connectionId, data, data.length);

        recordSequence++;
        outgoingRecords.addElement(msg);
    }

    private void ensureHandshake()
        throws Exception
    {
        // terminateSessionAndApplet(false) ends by throwing JSR125, so nothing below runs while
        // the shared flag is set.
        if (terminated) {
            terminateSessionAndApplet(false);
        }

        if (sessionOpen) {
            return;
        }

        // A new handshake starts from reset state, sends the hello in an exchange of its own, and
        // then requires record 0 of the reply to be a handshake of type 2.
        resetState();

        sendClientHello();

        BRecord reply;

        exchange();
        reply = getHandshake(0);
        if (reply.getHandshakeType() != 2) {
            throw new Exception("#JSR103 wrong handshake: not server hello@");
        }

        processServerHello(0);
    }

    private void processServerHello(int msgNo)
        throws Exception
    {
        BRecord hello = getMessage(msgNo);
        byte data[] = hello.data;

        // The server's connectionId is taken before any check, so every later record uses it.
        connectionId = hello.connectionId;

        // check data
        if (data[1] != 0 || data[2] != 0
                || data[3] != 65
                || data[34] != 32
                || data[67] != 0) {
            throw new Exception("#JSR104 wrong header@");
        }
        if (data[4] != 1
                || data[5] != 2) {
            throw new Exception("#JSR132 wrong protocol version@");
        }
        handshakeMessages += hello.toString();
        // Bytes 6-33 become serverRandom and the offered id goes to pendingSessionId.
        System.arraycopy(data, 6, serverRandom, 0, 28);
        System.arraycopy(data, 35,
                pendingSessionId, 0, 32);
        setPendingSuite(data,
                67);

        // The next record decides the path: a handshake of type 12 starts the full key exchange,
        // while content type 20 means the server resumed the session and sends its change cipher
        // spec and finished in the same reply.
        BRecord next = getMessage(msgNo + 1);
        if (next.contentType == 22) {
            if (next.getHandshakeType() != 12) {
                throw new Exception("#JSR105 wrong handshake: not server key exchange@");
            }
            processServerKeyExchange(msgNo + 1);
        } else if (next.contentType == 20) {
            // processChangeCipherSpec already checks the finished at msgNo + 2; the second check,
            // with true, then queues and sends our own change cipher spec and finished.
            processChangeCipherSpec(msgNo + 1);
            BRecord finished = getMessage(msgNo + 2);

            if (finished.getHandshakeType() != 20) {
                throw new Exception("#JSR106 wrong handshake: not finished@");
            }
            verifyFinished(msgNo + 2, true);
        } else {
            throw new Exception("#JSR107 wrong content: not change ciper spec@");
        }
    }

    /**
     * The body must be 36 bytes: 16 compared with computeMd5Finished(false), then 20 with computeSha1Finished(false); a mismatch
     * throws JSR127. sessionOpen is set only after this succeeds, and after the reply exchange
     * when one is required.
     */
    private void verifyFinished(int msgNo, boolean mustAckReconnect)
        throws Exception
    {
        BRecord finished = getMessage(msgNo);
        byte data[] = finished.data;

        if (data[1] != 0 || data[2] != 0 || data[3] != 16 + 20) {
            throw new Exception("#JSR104 debug only: wrong header@");
        }

        byte md5Hash[] = computeMd5Finished(false);
        byte shaHash[] = computeSha1Finished(false);
        byte receivedMd5[] = new byte[16];
        byte receivedSha[] = new byte[20];

        System.arraycopy(data, 4, receivedMd5, 0, 16);
        System.arraycopy(data, 4 + 16, receivedSha, 0, 20);
        if (!BRecordLayer.macEquals(receivedSha, shaHash) ||
                !BRecordLayer.macEquals(receivedMd5, md5Hash)) {
            throw new Exception("#JSR127 bad record MAC@");
        }

        // Only on resumption does the client reply here; in the full handshake its finished was
        // already sent by sendKeysAndFinish.
        if (mustAckReconnect) {
            sendChangeCipherSpec();
            sendFinished();
            exchange();
        }
        sessionOpen = true;
    }

    private void sendKeysAndFinish(int msgNo)
        throws Exception
    {
        BRecord helloDone = getMessage(msgNo);
        byte data[] = helloDone.data;

        // The hello-done body must be empty, so all three length bytes are zero.
        if (data[1] != 0 || data[2] != 0 || data[3] != 0) {
            throw new Exception("#JSR104 wrong header@");
        }

        handshakeMessages += helloDone.toString();
        // Key exchange, change cipher spec and finished are queued in that order and go out in one
        // exchange, so computeMasterSecret runs before deriveKeyBlock.
        sendClientKeyExchange();
        sendChangeCipherSpec();
        sendFinished();
        exchange();
        // The new reply must start with the server's change cipher spec at index 0, with its
        // finished at index 1.
        BRecord reply = getMessage(0);
        if (reply.contentType != 20) {
            throw new Exception("#JSR107 wrong content: not change _22 spec@");
        }
        processChangeCipherSpec(0);
    }

    private void processChangeCipherSpec(int msgNo)
        throws Exception
    {
        // Only the read side switches here: the pending read algorithms, keys and IV become
        // active, with copy lengths taken from the matching write arrays.
        deriveKeyBlock();
        readMacAlg = pendingReadMacAlg;
        readCipherAlg = pendingReadCipherAlg;
        System.arraycopy(pendingReadKey, 0,
                readKey, 0,
                writeKey.length);
        System.arraycopy(pendingReadMacKey, 0,
                readMacKey, 0,
                writeMacKey.length);
        System.arraycopy(pendingReadIv, 0,
                readIv, 0,
                writeIv.length);

        // The finished must follow directly at msgNo + 1.
        BRecord finished = getHandshake(msgNo + 1);
        if (finished.getHandshakeType() != 20) {
            throw new Exception("#JSR106 wrong handshake: not finished@");
        }
        verifyFinished(msgNo + 1, false);
    }

    /**
     * Body from offset 4: 2-byte modulusLen, the modulus, 2-byte exponentLen, the exponent, then a
     * 128-byte signature. The length must equal modulusLen+exponentLen+132; for example, 128 and 3
     * give 263.
     */
    private void processServerKeyExchange(int msgNo)
        throws Exception
    {
        BRecord keyExchange = getMessage(msgNo);
        byte data[] = keyExchange.data;

        // A length below 44 is rejected before the two length fields are read.
        if (keyExchange.getHandshakeLength() < 44) {
            throw new Exception("#JSR108 wrong handshake length: < 44@");
        }
        handshakeMessages += keyExchange.toString();
        // modulusLen is read at 4 and exponentLen directly after the modulus, both as shorts.
        short modulusLen = BSessionState.readShort(data, 4);
        short exponentLen = BSessionState.readShort(data, 4 + 2 + modulusLen);

        if (keyExchange.getHandshakeLength() != modulusLen + exponentLen
                + 128
                + 4) {
            throw new Exception("#JSR109 wrong handshake length@");
        }
        publicKeyModulus = new byte[modulusLen];
        publicKeyExponent = new byte[exponentLen];

        // The modulus starts at 6, the exponent at 8 + modulusLen, and the signature after the
        // exponent; with 128 and 3 the signature spans bytes 139 to 266.
        System.arraycopy(data, 4 + 1 + 1, publicKeyModulus, 0, modulusLen);
        System.arraycopy(data, 4 + 1 + 1 + modulusLen + 1 + 1, publicKeyExponent, 0, exponentLen);
        byte encSig[] = new byte[128];

        System.arraycopy(data,
                4 + 1 + 1 + modulusLen + 1 + 1 + exponentLen,
                encSig,
                0,
                128);

        if (strClInitialPublicKeyModulus == null
                || strClInitialPublicKeyExponent == null) {
            throw new Exception("#JSR121 initial digest public key not set@");
        }

        // the signature holds an MD5 hash followed by a SHA hash of the key parameters
        byte digest[] = rsaPublicDecrypt(encSig, 0,
                128,
                BRecordLayer.toBytes(strClInitialPublicKeyModulus),
                BRecordLayer.toBytes(strClInitialPublicKeyExponent));
        byte signedMd5[] = new byte[16];
        byte signedSha[] = new byte[20];

        System.arraycopy(digest, 0, signedMd5, 0, 16);
        System.arraycopy(digest, 16, signedSha, 0, 20);

        BCrySHA sha = new BCrySHA();
        BCryMD5 md5 = new BCryMD5();
        byte computedMd5[] = new byte[16];
        byte computedSha[] = new byte[20];

        // The signed span starts at 4 and covers both length fields and both values; with 128 and
        // 3 that is 135 bytes.
        int signedLen = modulusLen + exponentLen + 2 + 2;

        md5.digest(data, 4, computedMd5, 0, signedLen);
        sha.digest(data, 4, computedSha, 0, signedLen);
        if (!BRecordLayer.macEquals(signedMd5, computedMd5)) {
            throw new Exception("#JSR110 wrong _N hash@");
        }
        if (!BRecordLayer.macEquals(signedSha, computedSha)) {
            throw new Exception("#JSR110 wrong _M hash@");
        }
        // A server-hello-done handshake record must follow, and then sendKeysAndFinish completes
        // the full handshake.
        BRecord helloDone = getHandshake(msgNo + 1);
        if (helloDone.getHandshakeType() != 14) {
            throw new Exception(
                    "#JSR111 wrong handshake: server hello not done@");
        }
        sendKeysAndFinish(msgNo + 1);
    }

    /**
     * Sends data as content type 23 records, splitting anything above constrLimit. Every non-final
     * fragment starts with 'B' and must be answered with "OK\n"; in the first fragment the 'B'
     * overwrites data[0], whose value is saved and placed in front of the final fragment. Example
     * with 4000 bytes and limit 1750: 'B'+bytes 1-1749, then 'B'+bytes 1750-3499, then original
     * byte 0 + bytes 3500-3999 (501 bytes).
     */
    public final byte[] transact(byte data[], int len)
        throws Exception
    {
        byte result[] = null;
        int offset = 0;
        int remaining = len;
        boolean isFirstFragment = (offset == 0);
        int constrLimit = packageSize;
        char firstByte = 0;
        int firstByteFlag = 0;

        // Socket mode without packaging raises the limit to 10,485,760 bytes, so requests up to
        // that size go in one fragment.
        if (socketMode && !packaging) {
            constrLimit = 1024 * 1024 * 10;
        }
        while (remaining > 0) {
            // Called on every pass, so a session dropped after a timeout is set up again before
            // the same fragment is resent.
            ensureHandshake();
            firstByteFlag = 0;
            byte thisData[];
            int prefixLen;
            int fragLen;

            if (remaining <= constrLimit) {
                if (!isFirstFragment) {
                    // last block of a split request carries the original first byte
                    prefixLen = 1;
                    fragLen = remaining + prefixLen;
                    thisData = new byte[fragLen];
                    System.arraycopy(data, offset, thisData, prefixLen, fragLen - prefixLen);
                    thisData[0] = (byte)firstByte;
                } else {
                    prefixLen = 0;
                    fragLen = remaining;
                    thisData = data;
                }
            } else {
                // Later fragments reserve a prefix byte for 'B'; the first saves its real first
                // byte before the copy's byte 0 is replaced.
                if (!isFirstFragment) {
                    prefixLen = 1;
                } else {
                    prefixLen = 0;
                    firstByte = (char)data[0];
                }
                fragLen = constrLimit + prefixLen;
                thisData = new byte[fragLen];
                System.arraycopy(data, offset, thisData, prefixLen, fragLen - prefixLen);
                // intermediate blocks are marked with 'B'
                thisData[0] = 'B';
                // Makes the loop require the OK reply for this fragment.
                firstByteFlag = 1;
            }
            BRecord msg = new BRecord(23, connectionId, thisData, fragLen);
            recordSequence++;
            outgoingRecords.addElement(msg);

            // intermediate blocks must be acknowledged with "OK\n"
            try {
                result = exchange();
            } catch (Exception ee) {
                // Only JSR128, JSR129 and JSR130 count as a lapsed session: sessionOpen is cleared
                // and the same fragment is tried again after a new handshake, while any other
                // error is rethrown. The match is on the text of toString, so it depends on the
                // message starting with that code.
                if (!("" + ee).startsWith("java.lang.Exception: #JSR130")
                        && !("" + ee).startsWith("java.lang.Exception: #JSR129")
                        && !("" + ee).startsWith("java.lang.Exception: #JSR128")) {
                    System.out.println("*** CATCHED NO TIMEOUT, RETHROWING ALERT: " + ee);
                    throw ee;
                }
                sessionOpen = false;
                System.out.println("*** SESSION TIMED OUT, RE-ESTABLISHING ***");
                continue;    // and try again
            }
            if (firstByteFlag != 0 && (result.length < 3 ||
                    result[0] != 'O' || result[1] != 'K' || result[2] != '\n')) {
                throw new Exception("#JSR133 wrong intermediate block reply@");
            }

            // Advances by payload bytes only, leaving out the prefix byte.
            remaining -= (fragLen - prefixLen);
            offset += (fragLen - prefixLen);
            if (offset != 0) {
                isFirstFragment = false;
            }
        }
        // The reply body of the last fragment; for len 0 the loop never runs and null is returned.
        return result;
    }

    /**
     * Sends all queued records as one request and returns the body of the first message received.
     * When flushRecords() is true, socket mode returns null right after writing.
     */
    private byte[] exchange()
        throws Exception
    {
        boolean receiveDummy = flushRecords();

        // The request body is whatever flushRecords left in outputBuffer.
        byte request[] = outputBuffer.toByteArray();

        if (socketMode) {
            Socket s;
            try {
                // A new connection is opened for each exchange; a connect failure is reported as
                // JSR129, which transact treats as a lapsed session.
                s = new Socket(host, gatewayPort, true);
            } catch (Exception ee) {
                throw new Exception("#JSR129 no connection or time out. please try again@");
            }
            try {
            OutputStream output = s.getOutputStream();
            byte lenheader[] = new byte[4];

            // The request is framed with a 4-byte length header written by writeIntLE.
            BSessionState.writeIntLE(request.length, lenheader, 0);
            output.write(lenheader, 0, 4);
            output.write(request);

            if (receiveDummy) {
                return null;
            }
            InputStream in = s.getInputStream();
            int n, totalRead;

            byte lendata[] = new byte[4];

            // One read must return the whole header: nothing read gives JSR130, a partial header
            // JSR112.
            n = in.read(lendata, 0, 4);
            if (n <= 0) {
                throw new Exception(
                        "#JSR130 connection problems. cannot read length header@");
            }
            if (n != 4) {
                throw new Exception("#JSR112 no length info@");
            }
            int len = BSessionState.readIntLE(lendata, 0);
            if (len < 0) {
                throw new Exception("#JSR113 illegal length info@");
            }

            // Reads exactly len bytes in chunks of up to 8192, and a stream that ends early throws
            // JSR114; for len 0 the loop is skipped and inputBuffer becomes empty.
            byte chunk[] = new byte[Math.min(len, 8192)];
            ByteArrayOutputStream received = new ByteArrayOutputStream(chunk.length);
            totalRead = 0;
            while (len > 0) {
                n = in.read(chunk, 0, Math.min(len, chunk.length));
                if (n <= 0) {
                    throw new Exception("#JSR114 socket problem@");
                }
                received.write(chunk, 0, n);
                len -= n;
                totalRead += n;
            }
            inputBuffer = received.toByteArray();
            } finally {
                // Closes the socket on every path, including the early null return.
                s.close();
            }
        } else {
            final int bufl = 8192;

            byte buffer[] = null;
            int n, totalRead;
            URLConnection uc;

            PrintStream ps = null;
            // CGI mode sends cgiLang followed by the request as uppercase hex, two characters per
            // byte, in the query string for GET and as the body for POST.
            String content = cgiLang + toHex(request, request.length);

            try {
                URL url;

                if (!postMethod) {
                    url = new URL(baseUrl + content);
                } else {
                    url = new URL(baseUrl);
                }
                uc = url.openConnection();

                if (postMethod) {
                    uc.setDoOutput(true);
                    uc.setDoInput(true);
                    uc.setUseCaches(false);
                    uc.setRequestProperty("Content-type",
                            "application/octet-stream");
                    uc.setRequestProperty("Content-length",
                            String.valueOf(content.length()));
                    System.out.println("psap");
                    ps = new PrintStream(uc.getOutputStream());
                    System.out.println("pcps");

                    ps.print(content);

                    System.out.println("ppd");
                }
            } catch (Exception ee) {
                throw new Exception("#JSR122 no CGI connection@");
            }
            DataInputStream in = null;

            // After each read the buffer is rebuilt with bufl free bytes after totalRead, so every
            // read can ask for a full bufl bytes until the stream ends.
            buffer = new byte[bufl];
            totalRead = 0;
            n = 0;
            try {
                in = new DataInputStream(uc.getInputStream());
                n = in.read(buffer, totalRead, bufl);
                System.out.println("ris1");
                while (n > 0) {
                    byte newBuffer[] = new byte[n + totalRead + bufl];
                    System.arraycopy(buffer, 0, newBuffer, 0, n + totalRead);
                    totalRead += n;
                    buffer = newBuffer;
                    n = in.read(buffer, totalRead, bufl);
                    System.out.println("ris2@" + n);
                }
            } catch (Exception ee) {
                System.out.println("CATCHED: " + ee);
                throw new Exception("#JSR123 CGI timeout error@");
            }
            in.close();
            if (postMethod) {
                ps.close();
            }

            // The reply must begin with 'O', and the bytes after it are the record data; otherwise
            // the text from the second byte is placed in the JSR124 message.
            if (buffer[0] != 'O') {
                throw new Exception("#JSR124 CGI answer error@"
                        + new String(buffer, 0, 1, totalRead - 1) + "@");
            } else {
                inputBuffer = new byte[totalRead - 1];

                System.arraycopy(buffer, 1, inputBuffer, 0, totalRead - 1);
            }
        }
        // Both paths leave the reply in inputBuffer; the body of the first parsed record is
        // returned.
        parseRecords();
        BRecord msg = getMessage(0);
        return msg.data;
    }

    static char[] HEX_DIGITS =
            {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
            };

    /**
     * Encodes each of the first length bytes as two uppercase hex digits, high nibble first; for
     * example, -1 (255) gives "FF" and 10 gives "0A".
     */
    public static final String toHex(byte data[], int length)
    {
        StringBuffer buf = new StringBuffer(2 * length);

        for (int i = 0; i < length; ++i) {
            int h = data[i] & 255;

            buf.append(HEX_DIGITS[h / 16]);
            buf.append(HEX_DIGITS[h % 16]);
        }

        return
                buf.toString();
    }

    /**
     * Sends the alert {2, 0} only while a session is open and ignores any failure. It then zeroes
     * the key arrays and sessionId in every case, so the next hello does not offer to resume,
     * and closes the session, so the next transact starts with a new handshake.
     */
    public final void terminateSession()
    {
        if (sessionOpen) {
            try {
                byte alert[] =
                        {2, 0};
                BRecord msg = new BRecord(21, connectionId, alert, alert.length);
                recordSequence++;
                outgoingRecords.addElement(msg);
                exchange();
            } catch (Exception ee) {
            }
        }

        arrayClear(sessionId);
        arrayClear(masterSecret);
        arrayClear(preMasterSecret);
        arrayClear(readMacKey);
        arrayClear(readKey);
        arrayClear(readIv);
        arrayClear(writeMacKey);
        arrayClear(writeKey);

        arrayClear(writeIv);
        arrayClear(pendingSessionId);
        arrayClear(masterSecret);

        arrayClear(pendingReadMacKey);
        arrayClear(pendingReadKey);
        arrayClear(pendingReadIv);

        arrayClear(pendingWriteMacKey);
        arrayClear(pendingWriteKey);
        arrayClear(pendingWriteIv);

        // The transcript is dropped; sendClientHello assigns a new one before any later append.
        handshakeMessages = null;
        sessionOpen = false;
        System.gc();
    }

    /**
     * Ends the session, sets the shared flag that every instance's ensureHandshake checks,
     * destroys the host applet if one was set, and throws JSR125 unless softTerminate is true.
     */
    public final void terminateSessionAndApplet(boolean softTerminate)
        throws Exception
    {
        terminateSession();
        terminated = true;
        if (hostApplet != null) {
            hostApplet.destroy();
        }
        if (!softTerminate) {
            throw new
                    Exception(
                    "#JSR125 internal fatal error: restart browser@");
        }
    }

    /**
     * Zeroes in place, so other references to the same array see the cleared bytes; the array must
     * not be null.
     */
    private void arrayClear(byte data[])
    {
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }
}
