/*
 * Checks and normalizes a date typed into an AWT text field. isValid splits the text into day,
 * month and year by its length and separator. It then has check_yy expand a two-digit year and set
 * the leap flag, and has check_mm and check_dd test the ranges. A valid date is written back as
 * dd/mm/yyyy. lostFocus runs this check when the field loses focus and clears an invalid entry;
 * the parsed parts live in fields that isValid resets on each call and the check methods read in
 * that order.
 */
package informer.awt;

import java.awt.Event;
import java.awt.TextField;


public class DateField extends TextField  {
	public final char SLASH = '/';
	public final char DOT = '.';
	public final char DASH = '-';
	/**
	 * Day, month and year of the last parse; check_yy may replace yy with a four-digit year.
	 */
	int dd;
	int mm;
	int yy;
	int ln;
	String dt;
	String tt;
	/**
	 * Set by check_leap and read by check_dd, so it must be computed after the year has been
	 * expanded.
	 */
	boolean leap;

	public DateField()  {
		super("", 7);
	}

	 public DateField(String pInitText) {
		super(pInitText, 7);
	}

	public boolean isValid() {


			dt = this.getText();
			ln = dt.length();					
			// Lengths other than 0, 6, 8 and 10 match no case, so the parts stay zero and the test
			// after the switch rejects the text; an empty field counts as valid.
			dd = mm = yy = 0;
			try {
			switch(ln)  {
				case 0:
					return true;
				// Six characters must be plain digits as ddmmyy, e.g. "010223" gives day 1, month
				// 2, year 23.
				case 6:
					if( (dt.indexOf(DOT) != -1) || (dt.indexOf(DASH) != -1) || (dt.indexOf(SLASH) != -1) )
						return false;
					dd = Integer.parseInt(dt.substring(0,2));
					mm = Integer.parseInt(dt.substring(2,4));
					yy = Integer.parseInt(dt.substring(4));
					break;

				// Eight characters are either ddmmyyyy digits or a date with one kind of
				// separator, e.g. "1.2.2023" or "01/02/23"; the day runs up to the first separator
				// and the year starts after the last one.
				case 8:
					if( (dt.indexOf(DOT) == -1) && (dt.indexOf(DASH) == -1) && (dt.indexOf(SLASH) == -1) )  {
						dd = Integer.parseInt(dt.substring(0,2));
						mm = Integer.parseInt(dt.substring(2,4));
						yy = Integer.parseInt(dt.substring(4));
					}
					else  {
						if( (dt.indexOf(DOT)) != -1 ) {
							dd = Integer.parseInt(dt.substring(0,(dt.indexOf(DOT)) ) );
							mm = Integer.parseInt(dt.substring((dt.indexOf(DOT))+1,dt.lastIndexOf(DOT) ) );
							yy = Integer.parseInt(dt.substring(dt.lastIndexOf(DOT) +1) );
						}
						else  {
							if( (dt.indexOf(SLASH)) != -1 ) {
								dd = Integer.parseInt(dt.substring(0,(dt.indexOf(SLASH)) ) );
								mm = Integer.parseInt(dt.substring((dt.indexOf(SLASH))+1,dt.lastIndexOf(SLASH) ) );
								yy = Integer.parseInt(dt.substring(dt.lastIndexOf(SLASH) +1) );
							}
							else  {
								if( (dt.indexOf(DASH)) != -1 ) {
									dd = Integer.parseInt(dt.substring(0,(dt.indexOf(DASH)) ) );
									mm = Integer.parseInt(dt.substring((dt.indexOf(DASH))+1,dt.lastIndexOf(DASH) ) );
									yy = Integer.parseInt(dt.substring(dt.lastIndexOf(DASH) +1) );
								}
							}
						}
					}
					break;

				// Ten characters need a separator, e.g. "01-02-2023"; the first separator found in
				// the order dot, slash, dash decides the split.
				case 10:
					if( (dt.indexOf(DOT) == -1) && (dt.indexOf(DASH) == -1) && (dt.indexOf(SLASH) == -1) ) 
						return false;

					if( (dt.indexOf(DOT)) != -1 ) {
						dd = Integer.parseInt(dt.substring(0,(dt.indexOf(DOT)) ) );
						mm = Integer.parseInt(dt.substring((dt.indexOf(DOT))+1,dt.lastIndexOf(DOT) ) );
						yy = Integer.parseInt(dt.substring(dt.lastIndexOf(DOT) +1) );
					}
					else  {
						if( (dt.indexOf(SLASH)) != -1 ) {
							dd = Integer.parseInt(dt.substring(0,(dt.indexOf(SLASH)) ) );
							mm = Integer.parseInt(dt.substring((dt.indexOf(SLASH))+1,dt.lastIndexOf(SLASH) ) );
							yy = Integer.parseInt(dt.substring(dt.lastIndexOf(SLASH) +1) );
						}
						else  {
							if( (dt.indexOf(DASH)) != -1 ) {
								dd = Integer.parseInt(dt.substring(0,(dt.indexOf(DASH)) ) );
								mm = Integer.parseInt(dt.substring((dt.indexOf(DASH))+1,dt.lastIndexOf(DASH) ) );
								yy = Integer.parseInt(dt.substring(dt.lastIndexOf(DASH) +1) );
							}
						}
					}
					break;
			}
			} catch (RuntimeException e) {
				// letters, or a single separator: not a date
				return false;
			}
			if( (yy == 0) && (mm == 0) && (dd == 0) )
				return false;
			if( ! check_yy() )
				return false;
			if( ! check_mm() )
				return false;
			// Day 1, month 2 and year 2023 become "01/02/2023".
			if( check_dd() )  {
				tt = "";
				if( Integer.toString(dd).length() == 1)
					tt = tt.concat( "0" + Integer.toString(dd) );
				else
					tt = tt.concat( Integer.toString(dd) );
				tt = tt.concat(String.valueOf(SLASH));
				if( Integer.toString(mm).length() == 1 )
					tt = tt.concat( "0" + Integer.toString(mm) );
				else
					tt = tt.concat( Integer.toString(mm) );
				tt = tt.concat(String.valueOf(SLASH));
				tt = tt.concat( Integer.toString(yy) );
				// setText asks isValid again; the rewritten text needs no second rewrite
				if( ! tt.equals(dt) )
					this.setText( tt );		
				return true;
			}
			return false;

	}

	private boolean check_yy() {
		// Years below 100 get a century: 50 to 99 become 19xx and 0 to 49 become 20xx, so 75 gives
		// 1975 and 5 gives 2005; larger years are kept as typed.
		if( yy < 100 ) {
			if( yy >= 50 ) {
				if( yy < 10 )
					yy = Integer.parseInt(new StringBuffer("190").append( Integer.toString(yy) ).toString() );
				else
					yy = Integer.parseInt(new StringBuffer("19").append( Integer.toString(yy) ).toString() );
			}
			else {
				if( yy < 10 )
					yy = Integer.parseInt(new StringBuffer("200").append( Integer.toString(yy) ).toString() );
				else
					yy = Integer.parseInt(new StringBuffer("20").append( Integer.toString(yy) ).toString() );
			}
		}
			// Every year passes, so the effect of this method lies only in the updated yy and
			// leap.
			check_leap();		
			return true;
	}

	private boolean check_mm() {
		if( (mm < 1) || (mm > 12) )
			return false;
		return true;
	}

	private boolean check_dd() {
		if( (dd < 1) || (dd > 31) )
			return false;

		// Thirty-day months reject day 31; February allows day 29 only in a leap year.
		if( (mm == 4) || (mm == 6) || (mm == 9) || (mm == 11) ) {
			if( dd == 31 )
				return false;
		}
		if( mm == 2 )  {
			if( leap )  {
				if( dd > 29)
					return false;
			}
			else  {
				if( dd > 28 )
					return false;
			}
		}
		return true;
	}


	private void check_leap() {
		leap = false;
		// Integer division makes (yy / 4) * 4 - yy zero exactly when yy is a multiple of 4, so
		// 2024 and 2000 are leap years and 1900 is not.
		if( ((((yy / 4) * 4 - yy) == 0) && (((yy / 100) * 100 - yy) != 0)) || (((yy / 400) * 400 - yy) == 0) )
			leap = true;
	}

	/**
	 * After an invalid entry the field is cleared, focus is requested back and true marks the AWT
	 * 1.0 event as handled; a valid date returns false and is left to default handling.
	 */
	public boolean lostFocus(Event evt, Object what) {
		if (! isValid() ) {
			this.setText("");
			this.requestFocus();
			return true;
		}
		
		return false;
	}
}
