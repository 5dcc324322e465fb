package sylara;

/**
 * All state is static and shared by every instance. Each constructor and setMinEvents resets the
 * pool, the counter and the event count.
 */
public class BRandomSequenceGenerator {

	private static final int	RANDPOOLLENGTH		= 16;
	private static final int	RANDEVENTLENGTH		= 2;
	private static final int	MAXUSEDEVENTS		= 4;

	private static byte[]		aClRandpool;
	private static long			lClRandcnt;
	private static int			iClMinEvents;
	private static int			iClCountEvents;
	private static long[][]		aClEventsBuffer;

	public BRandomSequenceGenerator() {
		super();
		iClMinEvents = 0;
		BRandomSequenceGeneratorInit();
	}

	public BRandomSequenceGenerator(final int minEvents) {
		super();
		iClMinEvents = minEvents;
		aClEventsBuffer = new long[iClMinEvents][4];
		BRandomSequenceGeneratorInit();
	}

	public void setMinEvents(final int minEvents) {
		iClMinEvents = minEvents;
		aClEventsBuffer = new long[iClMinEvents][4];
		BRandomSequenceGeneratorInit();
	}

	private void BRandomSequenceGeneratorInit() {
		aClRandpool = new byte[RANDPOOLLENGTH];
		lClRandcnt = 0l;
		iClCountEvents = 0;
	}

	//
	// randomizes the random pool with the event sequence
	//
	public static void churnrand(final byte[] eventrand) {
		final BCryMD5 digest = new BCryMD5();

		digest.init();

		// The deprecated high-byte constructor maps each byte to a char 0..255. getBytes below
		// keeps the low 8 bits, so the pool bytes round-trip unchanged.
		final String rpstr = new String(aClRandpool, 0);
		digest.update(rpstr);

		final String rstr = new String(eventrand, 0);
		digest.update(rstr);

		final String sRandom = new String(digest.dofinalize());

		sRandom.getBytes(0, sRandom.length(), aClRandpool, 0);
	}

	public static boolean genrand(final byte[] arand, final int posrand,
	        final int lenrand) {
		final BCryMD5 digest = new BCryMD5();
		int randcnt = 0;
		byte[] sRandom = new byte[16];
		int rdlen = 0;

		// test the number of events available; an empty pool gives nothing
		if (iClCountEvents < iClMinEvents || iClCountEvents == 0) {
			return false;
		}

		int lenr = lenrand;

		while (lenr != 0) {
			digest.init();
			String digestStr = new String(aClRandpool, 0);
			digest.update(digestStr);	// random pool
			// The counter is static and grows across calls, so each block hashes different input
			// even while the pool is unchanged.
			digestStr = String.valueOf(lClRandcnt);
			digest.update(digestStr);	// + counter

			digestStr = new String(digest.dofinalize());
			digestStr.getBytes(0, digestStr.length(), sRandom, 0);

			lClRandcnt++;
			// Output is built in 16-byte blocks. For example, 20 bytes requested come out as 16,
			// then 4.
			rdlen = (lenr < RANDPOOLLENGTH) ? lenr : RANDPOOLLENGTH;

			System.arraycopy(sRandom, 0, arand, randcnt + posrand, rdlen);
			// increase of cnt
			randcnt += rdlen;
			// decrease of len
			lenr -= rdlen;
		}
		return true;
	}

	public static int getCountEvents() {
		return iClCountEvents;
	}

	public static void putEventsForSeed(final long a, final long b, final long c, final long d) {

		// Below the threshold, events are only buffered. After it, each event is churned at once.
		if (iClCountEvents >= iClMinEvents) {
			final long[] event = new long[4];
			event[0] = a;
			event[1] = b;
			event[2] = c;
			event[3] = d;
			final byte[] eventByte = new byte[2];

			generateRandEvent(event, eventByte);
			churnrand(eventByte);
		} else {
			aClEventsBuffer[iClCountEvents][0] = a;
			aClEventsBuffer[iClCountEvents][1] = b;
			aClEventsBuffer[iClCountEvents][2] = c;
			aClEventsBuffer[iClCountEvents][3] = d;
		}

		iClCountEvents++;

		// Runs exactly once, when the threshold is reached, churning all buffered events in order.
		if (iClCountEvents == iClMinEvents) {
			for (int i = 0; i < iClMinEvents; i++) {
				final byte[] eventByte = new byte[2];
				generateRandEvent(aClEventsBuffer[i], eventByte);
				churnrand(eventByte);
			}
		}

	}

	// nbUsedEvents = number of events only if they are not 0
	private static void generateRandEvent(final long[] event, final byte[] eventByte) {
		int randCount = 0;	// count random bits
		int nbUsedEvents = 0;

		// Each pass takes one decimal digit from every event. The loop ends when all four are
		// zero. Only the first 16 bits, two bytes, are set.
		do {
			boolean oneLeftEvent = false;
			nbUsedEvents = MAXUSEDEVENTS;

			for (int i = 0; i < MAXUSEDEVENTS; i++) {
				if (event[i] != 0) {
					// we search if there is an other non null event
					int j = i + 1;
					// Cyclic search for the next non-zero event. It returns to i if none exists.
					while (j != i) {
						j = j < MAXUSEDEVENTS ? j : 0;
						if (event[j] != 0) {
							break;
						}
						j++;
					}

					// other non null event
					if (j != i) {
						// rand_part_of X_i+1
						if ((((event[i] % 10) > (event[j] % 10)))
						        && (randCount < RANDPOOLLENGTH)) {
							eventByte[randCount / 8] |= (1
							        << (randCount % 8));
						}

						oneLeftEvent = true;
					} else {
						// rand_part_of current event 10^0 and 10^1 of current event
						if ((((event[i] % 10) > ((event[i] / 10) % 10))
						        && (randCount < RANDPOOLLENGTH)) && (!oneLeftEvent)) {
							eventByte[randCount / 8] |= (1
							        << (randCount % 8));
						}
					}

					// count of generated random
					randCount++;
				} else {
					nbUsedEvents--;
				}
			}

			for (int i = 0; i < MAXUSEDEVENTS; i++) {
				// Drops the last decimal digit. Negative values truncate toward zero, so they also
				// reach 0.
				event[i] /= 10;
			}
		} while (nbUsedEvents > 0);
	}
}
