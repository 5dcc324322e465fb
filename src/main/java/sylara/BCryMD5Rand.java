package sylara;

import java.security.SecureRandom;

/**
 * MD5 based pseudo random generator with a global state shared by all instances.
 * Seed it with seed(), then take random bytes with bytes().
 */
public class BCryMD5Rand extends BCryMD5 {

	private static int STATE_SIZE = 1023;
	
	private static int stateIndex;
	
    private static byte[] state = new byte[STATE_SIZE];
    private static byte[] md = new byte[BCryMD5.DIGESTSIZE];
	private static int count;
	private boolean predict = false;

    public BCryMD5Rand() {
    }
    
    private static boolean bytesInitial = true;
	
	public void seed(byte[] data, int len) {
		  int offset = 0;
		  int n=0;
		  int i;
		  while ( n < len ) {
		    int l=len-n;
			if (l>DIGESTSIZE) l=DIGESTSIZE;
		    init();
		    update(new String(md,0));
		    update(new String(state,0,stateIndex,l));
		    update(new String(data,0,offset,l));
		    dofinalize().getBytes(0,DIGESTSIZE,md,0);
		    offset += l;
		    n += l;
			for (i=0;i<l;i++) {
		      state[stateIndex++] ^= md[i];
		      if (stateIndex >= STATE_SIZE) {
		          stateIndex = 0;
		      }
		    }
		  }
		  init();
	} 

	public void bytes(byte[] out, int len) {
		int i;

        if (bytesInitial) {
            bytesInitial = false;
            if (predict) {
                // PREDICTABLE
                fill(state, 0, STATE_SIZE, (byte)0);
                fill(md, 0, DIGESTSIZE, (byte)0);
            } else {
                // seed from the platform's strong random source
                byte[] seedBytes = new byte[DIGESTSIZE * 2];
                new SecureRandom().nextBytes(seedBytes);
                seed(seedBytes, seedBytes.length);
            }
        }
		// We are using "State Compounding" so the state is
        // altered as we take each unit as bytes
		int size = DIGESTSIZE/2;
		int chunk=0;
		int outIdx = 0;

		while (len>0) {
          if (len >= size) {
            chunk=size;
          } else {
            chunk=len;
          }
          len -= chunk;
		  init();
		  update(new String(md,0,DIGESTSIZE/2,DIGESTSIZE/2));
		  // a chunk that runs over the end of the state goes on at its start
		  int over = stateIndex + chunk - STATE_SIZE;
		  if (over > 0) {
		    update(new String(state,0,stateIndex,chunk-over));
		    update(new String(state,0,0,over));
		  } else
		  update(new String(state,0,stateIndex,chunk));
		  dofinalize().getBytes(0,DIGESTSIZE,md,0);
          // STATE COMPOUNDING
		  for (i=0;i<chunk;i++) {
		      if (stateIndex >= STATE_SIZE) {
				stateIndex = 0;
			  }
			  state[stateIndex++] ^= md[i];
		  }
          // BUILD LAYERED RAND UNITS
		  for (i=0;i<chunk;i++) {
		      out[outIdx++] = md[DIGESTSIZE/2+i];
		  }
          // wrap the state index around
		  if (stateIndex >= STATE_SIZE) {
		    stateIndex = 0;
		  }
		}
		
        // mix the call counter into the digest for the next call
        init();
        update(new String(longToBytes4(count),0));
        count++;
        update(new String(md,0));
        dofinalize().getBytes(0,DIGESTSIZE,md,0);
  }
	
	private void reset() {
	  fill(state, 0, STATE_SIZE, (byte) 0);
	  stateIndex = 0;
	  fill(md, 0, DIGESTSIZE, (byte) 0);	
	  count = 0;
	}
	
	  private static void fill(final byte[] ary, final int from, final int to, final byte value) {
	    for (int i = from; i < to; i++) {
	        ary[i] = value;
	    }
	  }
	  private static byte[] longToBytes4(final long num) {
	    byte[] buf=new byte[4];
	    buf[0] = (byte)(num&0xFF);
	    buf[1] = (byte)((num>>8)&0xFF);
	    buf[2] = (byte)((num>>16)&0xFF);
	    buf[3] = (byte)((num>>24)&0xFF);
	    return buf;
	  }
    
}
