/*
 * Provides an AWT text field that filters keystrokes against a one-letter mask mode and checks the
 * whole text when Tab is pressed or isValid is called. The mode chosen at construction selects
 * which characters testCharacter accepts: handleEvent applies it to each key, and bTestEntryField
 * applies it to every character of the full text. Amount mode 'K' first pads the decimal part to
 * the set number of fraction digits, and date mode 'D' normalises day, month and year in place
 * before its range checks. Validation can therefore rewrite the field's text, and getText hides
 * any characters beyond the maximum length.
 */
package draleno;

import java.awt.Event;
import java.awt.TextField;

/**
 * This subclass of TextField has functions to check
 * the minimum, the maximum of characters and the input of the entry field
 */
public class BXFieldGreek extends TextField
{
    /** Maximum Length  */
    int iCLMaxL;

    /** Minimum length */
    int iCLMinL;

    /** Number of fractions  */
    int iClFractal;

    /** Mask type */
    char cClMaskMode;

    /** Short version for date? */
    boolean bClShortDate;

    /** Mode for date */
    static final public int DATE = 1;


    /**
    * Constructor:
    */
    public BXFieldGreek(char cMode, int iMinL, int iMaxL)
    {
        // The maximum length doubles as the column count passed to TextField.
        super(iMaxL);

        // An inverted range is only reported by printing a stack trace; construction carries on
        // with the values as given.
        if (iMaxL < iMinL)
            new Exception(toString() +
                          " Minimum length is greater than maximum length!").printStackTrace();

        iCLMaxL = iMaxL;
        iCLMinL = iMinL;

        cClMaskMode = cMode;
        iClFractal = 2;
        bClShortDate = false;

        // Mode 'Y' hides its input by echoing an asterisk for every character.
        if (cMode == 'Y')
            setEchoCharacter('*');
    }

    /**
    * Constructor:
    */
    public BXFieldGreek(char cMode, int iMaxL)
    {
        this(cMode, 0, iMaxL);
    }

    /**
    * Constructor: creates a date field, the argument is ignored
    */
    public BXFieldGreek(int iMaxL)
    {
        // Ten characters fit the full form dd.mm.yyyy, and the equal minimum means a date must
        // reach that form, possibly after isValidDate pads it.
        this('D', 10, 10);
    }

    /**
     * Enables or disables editing of the field
     */
    public void enableEdit(boolean bEdit)
    {
        setEditable(bEdit);
        enable(bEdit);
    }

    /**
    * Sets the number of fractions
    * One is minimum
    */
    public void setFractal(int iValue)
    {
        // Values below one are raised to one, so setFractal(0) still yields one digit after the
        // comma.
        iClFractal = Math.max(iValue, 1);
    }

    /**
    * Directly sets the short version for date
    */
    public void setShortDate(boolean bValue)
    {
        // In other modes the call has no effect. Short dates take the form mm.yyyy, seven
        // characters, and isValidDate prefixes a day of 01 before checking them.
        if (cClMaskMode == 'D')
        {
            bClShortDate = bValue;
            if (bClShortDate)
            {
                iCLMaxL = 7;
                iCLMinL = 7;
            }
            else
            {
                iCLMaxL = 10;
                iCLMinL = 10;
            }
        }
    }
    private boolean isUmlaut(char a)
    {
        if ( a == '\u00c4' || a == '\u00e4'   ||
             a == '\u00d6' || a == '\u00f6'   ||
             a == '\u00dc' || a == '\u00fc'   ||
             a == '\u00df')
            return true;
        else
            return false;
    }
    private boolean isNumeric(char a) {
      if (a >= '0' && a <= '9') return true; else return false;
    }
    private boolean isAlpha(char a) {
      if ( (a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z') ) return true; else return false;
    }
    private boolean isGreek(char a) {
	 // Besides the Greek and Coptic block and the Greek Extended block, the micro sign, sharp s
	 // and the question mark also count here.
	 if ( (a>='\u0370' && a<='\u03FF') ||(a>='\u1F00' && a<='\u1FFF')||
          a=='\u00b5'|| a=='\u00df' || a=='?')
        return true;
     else   return false;
    }

  /**
   * Test, wether character is valid
   */
    private boolean testCharacter(char cValue)
    {
        // Any mode letter not listed below leaves this false, so such a field rejects every
        // character.
        boolean flag = false;

        switch (cClMaskMode)
        {
            // Of the umlaut letters only sharp s is also reached in 'A' through isGreek; the
            // others pass only in mode 'C'.
            case 'C':
						if (isUmlaut( cValue) ) 
                            flag = true;
            // falls through: 'C' additionally accepts everything 'A' accepts
        case 'A':
                if (isNumeric( cValue) || isAlpha(cValue) || isGreek(cValue) ||
                    cValue == ' ' || cValue == '.' || cValue == ',' || cValue == '+' ||
                    cValue == '&' || cValue == '-' || cValue == '*' || cValue == '%' ||
                    cValue == '/' || cValue == '?' || cValue == ':' || cValue == '(' ||
                    cValue == '!' || cValue == '=' || cValue == ')' || cValue == '\'' ||
                    cValue == '@' || cValue == '$')
                    flag = true;
            break;
        case 'B':
            flag = (cValue >= 'A' && cValue <= 'Z') ||
                  (cValue >= 'a' && cValue <= 'z' ) || isGreek (cValue);
            break;
        case 'K':
            // Amount mode admits digits and the decimal comma; bTestBetragField later checks how
            // the comma is used.
            flag = (cValue >= '0' && cValue <= '9' ) || cValue == ',';

            break;
        case 'D':
            flag = (cValue >= '0' && cValue <= '9' ) || cValue == '.';
            break;

        case '9':
            flag = (cValue >= '0' && cValue <= '9' ) || cValue == ' ';
            break;

        case '8':
            flag = (cValue >= '0' && cValue <= '9');
            break;

        case 'T':
            // 'T' accepts these anywhere while typing, but bTestEntryField also requires its first
            // two characters to be digits.
            flag = (cValue >= '0' && cValue <= '9' ) || cValue == '(' ||
                  cValue == ')' || cValue == '/' || cValue == '-';
            break;

        case 'Y':
            flag = (cValue >= 'A' && cValue <= 'Z') ||
                   (cValue >= 'a' && cValue <= 'z') || isGreek( cValue) ||
                   (cValue >= '0' && cValue <= '9');

            break;

        }
        return flag;
    }

    /**
    * Filters the key input according to the mask
    * and validates the field when tab is pressed.
    */
    public boolean handleEvent(Event evt)
    {
        boolean bFlag = false;
        int iLen = getText().length();

        // A non-empty selection means the next key replaces text, so it is allowed even when the
        // field is full.
        int iBeCu = getSelectionStart();
        int iEnCu = getSelectionEnd();

        char cKey = (char ) evt.key;

        // Events with other modifiers and shifted action keys are swallowed
        if (evt.modifiers > Event.SHIFT_MASK ||
                (evt.modifiers == Event.SHIFT_MASK && evt.id == Event.KEY_ACTION))
            return true;

        if (evt.id == Event.KEY_PRESS)
        {
            // With maximum 5, text "12345" and nothing selected, bFlag stays false and the
            // printable key is swallowed below.
            if (evt.key >= 32 && evt.key != 127 &&
                    (iLen < iCLMaxL || iBeCu != iEnCu))
                bFlag = testCharacter(cKey);

            if (!bFlag)
            {
                // Returning true consumes the rejected key so TextField never inserts it; control
                // keys such as backspace go on to the superclass.
                if (evt.key >= 32 && evt.key != 127)
                    return true;
                else if (evt.key == 9)
                {
                    // Tab posts an action event for listeners, then runs isValid for its side
                    // effect of normalising dates and amounts; the boolean result is not used
                    // here.
                    postEvent(new Event(this, Event.ACTION_EVENT,
                                        this));
                    isValid();
                }
            }
        }

        return super.handleEvent(evt);
    }

    /**
    * Tests the length and the characters of the field
    */
    private boolean bTestEntryField()
    {
        boolean bResult = false;

        // The raw text is read through super so an over-long value is seen at its true length
        // rather than cut by getText.
        String sValue = super.getText();

        int iLen = sValue.length();

        // With a minimum of zero an empty field passes, since the loop below does no work.
        if (iLen < iCLMinL)
            return bResult;

        bResult = true;

        if (iLen > iCLMaxL)
            {
            // Too-long text is cut to the maximum in place, yet the check still fails.
            super.setText(sValue.substring(0, iCLMaxL));

            return false;
            }

        for (int i = 0; i < iLen; i++)
        {
            char a= (char ) sValue.charAt(i);

            bResult = testCharacter(a);

            if (!bResult)
                break;

            if (cClMaskMode == 'T' && i < 2 && !(a >= '0' && a <= '9'))
                {
                bResult = false;
                break;
                }
        }

        return bResult;
    }

    /**
    * Separates the string with the help of ','
    */
    private boolean bTestBetragField()
    {
		String sLeft;
		String sRight;
        String sValue = getText();
        sValue = sValue.trim();

        sLeft = sValue;
        sRight = "";

        for (int i = 0; i < iClFractal; i++)
        {
            sRight += '0';
        }

        int iPos = sValue.indexOf(',');

        // An empty value or one with nothing before the comma is rejected without changing the
        // text.
        if (sValue.length() < 1 || sValue.startsWith(","))
            return false;

        if (iPos >= 0)
        {
            if (countChar(sValue, ',') >= 2)
                return false;
            
            sLeft = sValue.substring(0, iPos);
            sRight = sValue.substring(iPos + 1);

            // Extra fraction digits are rejected rather than rounded; with two fraction digits
            // "1,234" fails.
            if (sRight.length() > iClFractal)
                return false;

            // With two fraction digits "12,5" becomes "12,50"; without a comma, "12" becomes
            // "12,00" through the zero string built above.
            while (sRight.length() < iClFractal) 
                sRight += '0';
            
        }

        setText(sLeft + "," + sRight);

        return true;
    }

    /**
    * Test for correct contents in the field
    */
    public boolean isValid()
    {
        if (cClMaskMode == 'D')
            return isValidDate();
        else if (cClMaskMode == 'K')
        {
            // The amount is normalised first, so the length and character check sees the padded
            // text and "12" must fit as "12,00".
            if (bTestBetragField() && bTestEntryField())
                return true;
            else
                return false;
        }
        else
        {
            boolean b = bTestEntryField();
            return b;
        }
    }

    /**
    * Returns the text, cut to the maximum length
    */
    public String getText()
    {
        String a = super.getText();

        // Only the returned copy is shortened; the field's own text stays unchanged.
        if (a.length() > iCLMaxL) a = a.substring(0, iCLMaxL);
            return a;
    }

    /**
    * Tests if the mask input is a correct date.
    */
    private boolean isValidDate()
    {
        String s = super.getText();

        if (bClShortDate)
            s = "01." + s;

        if (s.length() < 6)
            return false;

        // The length check above keeps the positions read by wellPlacedPoint inside the string.
        if (countChar(s, '.') != 2)
            return false;

        if (!wellPlacedPoint(s))
            return false;

        if (!checkYearAndFormat(s))
            return false;

        // checkYearAndFormat may have rewritten the field, so the text is read again here, and
        // checkMaximum adds the 01 day prefix itself in short mode.
        if (!checkMaximum(super.getText()))
            return false;

        return true;
    }

    /**
    * Tests if the day of the month does not go over the maximum number.
    * For example, there is no 30.02!
    */
    private boolean checkMaximum(String s)
    {
        if (bClShortDate)
            s = "01." + s;

        // Test day
        int i = Integer.parseInt(s.substring(0, 2));

        // Fixed positions assume the normalised dd.mm.yyyy form; a part that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (i < 1)
            return false;

        // Test month
        int iM = Integer.parseInt(s.substring(3, 5));

        if (iM > 12 || iM < 1)
            return false;

        // Test year
        int iJ = Integer.parseInt(s.substring(6));

        if (iM == 2)
        {
            // 2024 and 2000 are leap years, 1900 is not, so 29.02.1900 fails.
            if ((iJ % 4 == 0 && (iJ % 100) != 0) || (iJ % 400) == 0)
            {
                // leap year
                if (i > 29)
                    return false;
            }
            else
            {
                if (i > 28)
                    return false;
            }
        }
        else if (iM == 4 || iM == 6 || iM == 9 || iM == 11)
        {
            if (i > 30)
                return false;
        }
        else
        {
            if (i > 31)
                return false;
        }

        return true;
    }

    /**
    * Counts the variable character  in the string
    */
    private int countChar(String s, char cFind)
    {
        int iZ = 0;
        char c;

        for (int i = 0; i < s.length(); i++)
        {
            c = s.charAt(i);

            if (c == cFind)
                iZ++;
        }

        return iZ;
    }

    /**
    * Tests whether dots in the string are placed correctly
    */
    private boolean wellPlacedPoint(String s)
    {
        // The accepted layouts are dd.mm., d.mm., d.m. and dd.m., with the year after the second
        // dot.
        if (s.charAt(2) == '.' && s.charAt(5) == '.')
            return true;

        if (s.charAt(1) == '.' && s.charAt(4) == '.')
            return true;

        if (s.charAt(1) == '.' && s.charAt(3) == '.')
            return true;

        if (s.charAt(2) == '.' && s.charAt(4) == '.')
            return true;

        return false;
    }

    /**
    * Tests the year format in the string:
    *
    * YY or YYYY
    */
    private boolean checkYearAndFormat(String s)
    {
        // getYear
        String sJ = s.substring(s.lastIndexOf('.') + 1);
        String sA;

        // Year Format
        if (sJ.length() == 4)
        {
            formatDayMonth(s);
            return true;
        }
        else if (sJ.length() == 2)
        {
            // Year only two-digit
            // make 4 digit
            sA = s.substring(0, s.lastIndexOf('.') + 1);

            int iNums = Integer.parseInt(sJ);

            // Two-digit years above 60 go to the 1900s, others to the 2000s: "61" gives 1961, "60"
            // gives 2060.
            if (iNums > 60)
                sA += "19" + sJ;
            else
                sA += "20" + sJ;

            // "1.3.24" is stored as "1.3.2024", minus the 01 day prefix in short mode, and
            // formatDayMonth then pads it from the stored text.
            super.setText(bClShortDate ? cutDay(sA) : sA);
            formatDayMonth(super.getText());

            return true;
        }
        else
            return false;
    }

    /**
    * Formats month and/or day with a 0 (example: 1 to 01)
    */
    private void formatDayMonth(String s)
    {
        // The day is padded first and the text re-read, so the month test sees the shifted
        // positions: "1.3.2024" becomes "01.3.2024", then "01.03.2024".
        if (s.charAt(1) == '.')
        {
            super.setText("0" + s);
            s = super.getText();
        }

        if (s.charAt(4) == '.')
        {
            String sn = s.substring(0, 3) + "0" + s.substring(3, s.length());
            // In short mode the leading "01." added by the caller is cut off again before storing.
            super.setText(bClShortDate ? cutDay(sn) : sn);
        }
    }

    /**
    * Cuts the first 3 characters!
    */
    private String cutDay(String s)
    {
        if (bClShortDate)
            return s.substring(3);

        return s;
    }
}
