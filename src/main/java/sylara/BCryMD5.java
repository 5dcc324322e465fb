package sylara;

/**
MD5 message digest (RFC 1321).
The data is buffered as char[] holding one byte per char instead of byte[].
*/
public class BCryMD5  {
   protected static int DIGESTSIZE=16;
   protected static int DATASIZE=64; 

  // The state (internal "result") of the digest
   private long[] digest = new long[4];

  // Working variables
   private long[] work;

  // Buffers the incoming data block
   private char[] buffer = new char[DATASIZE];

  // Number of bits processed so far
   private long bitCount;

   public void init() {
     bitCount = 0;
     digest[0] = 0x67452301L;
     digest[1] = 0xefcdab89;
     digest[2] = 0x98badcfe;
     digest[3] = 0x10325476L;
   }
   
   public void clear() {
     bitCount = 0;
     digest[0] = 0x00L;
     digest[1] = 0x00L;
     digest[2] = 0x00L;
     digest[3] = 0x00L;
   }

   public void digest(final byte[] in, final int inOffset,
                      byte[] out, int outOffset,
                      int length) {
     init();
     update(new String(in,0,inOffset,length));
     String digest = dofinalize();
     digest.getBytes(0,digest.length(),out,outOffset);
   }

   protected void update(String in) {
   /* update number of bits */
     long length = in.length();

     long index = (bitCount >> 3) & 0x3FL;
     bitCount += (length << 3);
     long i=0;
     if (index != 0) {
        if ( (index+length) < DATASIZE) {
          in.getChars(0,(int)length,buffer,(int)index);
          return;
        } else {
          in.getChars(0,(int)(DATASIZE-index),buffer,(int)index);
          processBlock(buffer);
          in = in.substring((int)(DATASIZE-index));
          length -= (DATASIZE-index);
          i = 0;
        }
     }
     if (length>=DATASIZE) {
        while (length>=DATASIZE) {
          processBlock(in.toCharArray());
          in = in.substring(DATASIZE);
          length -= DATASIZE;
        }
     }
     // Keep the remaining tail at the start of the buffer for the next call.
     in.getChars(0,(int)length,buffer,0);
   }

   private void processBlock(final char[] in) {
     // split the block into sixteen 32-bit words
     long[] state = new long[16];
     for (int i = 0; i < 16; i++) {
        state[i] = readWord(in, i * 4);
     }
     //copy state to working vars
     work = new long[4];
     work[0] = digest[0];
     work[1] = digest[1];
     work[2] = digest[2];
     work[3] = digest[3];
     // length of block is 512 so we have 16 loops per pass.
     // no of passes = 4

     // pass 1
     roundF (0, 1, 2, 3, state[0], 7,                 0xd76aa478 );
     roundF (3, 0, 1, 2, state[1], 12, 0xe8c7b756 );
     roundF (2, 3, 0, 1, state[2], 17, 0x242070dbL );
     roundF (1, 2, 3, 0, state[3], 22, 0xc1bdceee );
     roundF (0, 1, 2, 3, state[4], 7,                 0xf57c0faf );
     roundF (3, 0, 1, 2, state[5], 12, 0x4787c62aL );
     roundF (2, 3, 0, 1, state[6], 17, 0xa8304613 );
     roundF (1, 2, 3, 0, state[7], 22, 0xfd469501 );
     roundF (0, 1, 2, 3, state[8], 7,                 0x698098d8L );
     roundF (3, 0, 1, 2, state[9], 12, 0x8b44f7af );
     roundF (2, 3, 0, 1, state[10], 17,0xffff5bb1 );
     roundF (1, 2, 3, 0, state[11], 22,0x895cd7be );
     roundF (0, 1, 2, 3, state[12], 7,               0x6b901122L );
     roundF (3, 0, 1, 2, state[13], 12,0xfd987193 );
     roundF (2, 3, 0, 1, state[14], 17,0xa679438e );
     roundF (1, 2, 3, 0, state[15], 22,0x49b40821L );
     // pass 2
     roundG (0, 1, 2, 3, state[1], 5,                 0xf61e2562 );
     roundG (3, 0, 1, 2, state[6], 9,                 0xc040b340 );
     roundG (2, 3, 0, 1, state[11], 14,0x265e5a51L );
     roundG (1, 2, 3, 0, state[0], 20,                 0xe9b6c7aa );
     roundG (0, 1, 2, 3, state[5], 5,                  0xd62f105d );
     roundG (3, 0, 1, 2, state[10], 9, 0x02441453L );
     roundG (2, 3, 0, 1, state[15], 14,0xd8a1e681 );
     roundG (1, 2, 3, 0, state[4], 20,                 0xe7d3fbc8 );
     roundG (0, 1, 2, 3, state[9], 5,                  0x21e1cde6L );
     roundG (3, 0, 1, 2, state[14], 9, 0xc33707d6 );
     roundG (2, 3, 0, 1, state[3], 14, 0xf4d50d87 );
     roundG (1, 2, 3, 0, state[8], 20,                 0x455a14edL );
     roundG (0, 1, 2, 3, state[13], 5, 0xa9e3e905 );
     roundG (3, 0, 1, 2, state[2], 9,                  0xfcefa3f8 );
     roundG (2, 3, 0, 1, state[7], 14, 0x676f02d9L );
     roundG (1, 2, 3, 0, state[12], 20,0x8d2a4c8a );
     // pass 3
     roundH (0, 1, 2, 3, state[5], 4,                 0xfffa3942 );
     roundH (3, 0, 1, 2, state[8], 11, 0x8771f681 );
     roundH (2, 3, 0, 1, state[11], 16,0x6d9d6122L );
     roundH (1, 2, 3, 0, state[14], 23,0xfde5380c );
     roundH (0, 1, 2, 3, state[1], 4,                 0xa4beea44 );
     roundH (3, 0, 1, 2, state[4], 11, 0x4bdecfa9L );
     roundH (2, 3, 0, 1, state[7], 16, 0xf6bb4b60 );
     roundH (1, 2, 3, 0, state[10], 23,0xbebfbc70 );
     roundH (0, 1, 2, 3, state[13], 4, 0x289b7ec6L );
     roundH (3, 0, 1, 2, state[0], 11,                 0xeaa127fa );
     roundH (2, 3, 0, 1, state[3], 16, 0xd4ef3085 );
     roundH (1, 2, 3, 0, state[6], 23, 0x04881d05L );
     roundH (0, 1, 2, 3, state[9], 4,                  0xd9d4d039 );
     roundH (3, 0, 1, 2, state[12], 11,0xe6db99e5 );
     roundH (2, 3, 0, 1, state[15], 16,0x1fa27cf8L );
     roundH (1, 2, 3, 0, state[2], 23,                 0xc4ac5665 );
     // pass 4
     roundI (0, 1, 2, 3, state[0], 6,                 0xf4292244 );
     roundI (3, 0, 1, 2, state[7], 10, 0x432aff97L );
     roundI (2, 3, 0, 1, state[14], 15,0xab9423a7 );
     roundI (1, 2, 3, 0, state[5], 21,                 0xfc93a039 );
     roundI (0, 1, 2, 3, state[12], 6, 0x655b59c3L );
     roundI (3, 0, 1, 2, state[3], 10, 0x8f0ccc92 );
     roundI (2, 3, 0, 1, state[10], 15,0xffeff47d );
     roundI (1, 2, 3, 0, state[1], 21,                 0x85845dd1 );
     roundI (0, 1, 2, 3, state[8], 6,                  0x6fa87e4fL );
     roundI (3, 0, 1, 2, state[15], 10,0xfe2ce6e0 );
     roundI (2, 3, 0, 1, state[6], 15, 0xa3014314 );
     roundI (1, 2, 3, 0, state[13], 21, 0x4e0811a1L );
     roundI (0, 1, 2, 3, state[4], 6,                  0xf7537e82 );
     roundI (3, 0, 1, 2, state[11],10, 0xbd3af235 );
     roundI (2, 3, 0, 1, state[2], 15,                 0x2ad7d2bbL );
     roundI (1, 2, 3, 0, state[9], 21,                 0xeb86d391 );
     // add back to hash array
     digest[0] += work[0];
     digest[1] += work[1];
     digest[2] += work[2];
     digest[3] += work[3];
   }

   private long rotateLeft(long n, int b) {
     return ((int)n << b) | ((int)n >>> (32-b) & (int)0xFFFFFFFFL);
   }

   private long roundF(final long x, final long y, final long z) {
     return z ^ (x & (y ^ z));
   }
   private long roundG(final long x, final long y, final long z) {
    return y ^ (z & (x ^ y));
   }
   private long roundH(final long x, final long y, final long z) {
     return (x ^ y ^ z);
   }
   private long roundI(final long x, final long y, final long z) {
     return (y ^ (x | (~z)));
   }

   private void roundF(final int a,final int b,final int c,final int d,final long state,
                  final int shift, final long constant) {
     long _a = work[a];
     long _b = work[b];
     long _c = work[c];
     long _d = work[d];
     work[a] = (_a + (state + constant + (_d ^ (_b & (_c ^ _d)))));
     work[a] &= 0xFFFFFFFF;
     work[a] = rotateLeft(work[a], shift);
     work[a] += work[b];
   }
   private void roundG(final int a,final int b,final int c,final int d,final long state,
                  final int shift, final long constant) {
     long _a = work[a];
     long _b = work[b];
     long _c = work[c];
     long _d = work[d];
     work[a] = (_a + (state + constant + (_c ^ (_d & (_b ^ _c)))));
     work[a] &= 0xFFFFFFFF;
     work[a] = rotateLeft(work[a], shift);
     work[a] += work[b];
   }
   private void roundH(final int a,final int b,final int c,final int d,final long state,
                  final int shift, final long constant) {
     work[a] += (state + constant + (work[b] ^ work[c] ^ work[d]));
     work[a] &= 0xFFFFFFFF;
     work[a] = rotateLeft(work[a], shift);
     work[a] += work[b];
   }

   private void roundI(final int a,final int b,final int c,final int d,final long state,
                  final int shift, final long constant) {
     long _a = work[a];
     long _b = work[b];
     long _c = work[c];
     long _d = work[d];
     work[a] =  (_a + (state + constant + (_c ^ (_b | (~_d)))));
     work[a] &= 0xFFFFFFFF;
     work[a] = rotateLeft(work[a], shift);
     work[a] += work[b];
   }

   protected String dofinalize() {
     int index = (int)((bitCount >> 3) & 0x3FL);
     buffer[index++] = '\u0080';
     if (index > 56) {
        fill(buffer,index,DATASIZE,'\u0000');
        processBlock(buffer);
       fill(buffer,0,DATASIZE,'\u0000');
     } else {
       fill(buffer,index,56,'\u0000');
     }
     char[] bits=longToChars8(bitCount);
     for (int i=0;i<8;i++) {
       buffer[56+i]=bits[i];
     }

     /* and process the block */
     processBlock(buffer);
     /* give api user hash */
     return digestToString();
   }
   private String digestToString() {
     StringBuffer buf = new StringBuffer("");
     buf.append(longToChars4(digest[0]));
     buf.append(longToChars4(digest[1]));
     buf.append(longToChars4(digest[2]));
     buf.append(longToChars4(digest[3]));
     return buf.toString();
   }

   private static long readWord(final char[] data,final int offset) {
     return ((long)data[offset] | (((long)data[offset+1]) << 8) | (((long)data[offset+2]) << 16) | (((long)data[offset+3]) << 24));
   }

   private static void fill(char[] a, final int from, final int to, final char val) {
     for (int i=from;i<to;i++) {
      a[i]=val;
     }
   }
   private static char[] longToChars8(final long num) {
     char[] buf=new char[8];
     buf[0] = (char)(num&0xFF);
     buf[1] = (char)((num>>8)&0xFF);
     buf[2] = (char)((num>>16)&0xFF);
     buf[3] = (char)((num>>24)&0xFF);
     buf[4] = (char)((num>>32)&0xFF);
     buf[5] = (char)((num>>40)&0xFF);
     buf[6] = (char)((num>>48)&0xFF);
     buf[7] = (char)((num>>56)&0xFF);
     return buf;
   }

   private static char[] longToChars4(final long num) {
     char[] buf=new char[4];
     buf[0] = (char)(num&0xFF);
     buf[1] = (char)((num>>8)&0xFF);
     buf[2] = (char)((num>>16)&0xFF);
     buf[3] = (char)((num>>24)&0xFF);
     return buf;
   }

}
