package quanonor;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**  Versatile Container. 
Java table class with optional word wrapping support.
This component is very handy when you need an easy to use table component,
which is written 100% in Java. As you will notice when using this class for 
the first time, the primary difference from other Java table classes is
that is supports having columns wrap their contents instead of truncating
them.<br>
*/
public class BContainer extends Panel {
	// allign static constants
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int FLOW = 3, RIGHT = 2;
	int maxTop ;
	private Vector vecClTable;
	private String strAClHeader[];
	private String strAClFooter[];
	private float cwidth[];
	private int allign[];
	private int cpos[];
	private boolean bClHasFocus;
	private int iClDataMask;
	private int width;
	private int height;
	private Scrollbar sb;
	private int sbwidth;
	private Insets in;
	private int th;
	private Image bim;
	private Graphics bg;
	private FontMetrics fnm;
	private int coldrag = -1;
	private int sel = -1;
	private int top;
	private long last;
	private int iClGUIRows;
	private static boolean bBugMode = false;
	private boolean bRender3d = true;
	private int intBorderWidth = 5;
	private Color colClBorder1 = Color.white, colClBorder2 = Color.black;
	private boolean bSelectable = true;
	private float lastwidth = -1;
	private boolean bEnable = true;
	private boolean unselectable = true;
	private int iClColumns;
	private static final int iClAddData = 3;
	private int uglyStringWidth;
	private Vector tablePos;
	private Font fClFont;
	private int xsel = -2;
	/** Default constructor. Takes a list of headers for each of the columns.
	*/
	public BContainer(String q[]) {
		iClColumns = q.length;
		alloc();
		for (int i = 0; i < iClColumns; i++)
			strAClHeader[i] = q[i];
	}
	/** Default constructor. Takes a list of headers for each of the columns.
	*/
	public BContainer(Vector q) {
		iClColumns = q.size();
		alloc();
		for (int i = 0; i < iClColumns; i++)
			strAClHeader[i] = (String) q.elementAt(i);
	}
	/** Add a queued item to the end of the table. This will cause the data NOT to be
	updated with a call to repaint() or compscroll upon entry.
	*/
	public void addQItem(String q[]) {
		addQItem(q, countRows());
	}
	/** Add a queued item to the table at the index specified. This will cause the data NOT to be
	updated with a call to repaint() or compscroll upon entry.
	*/
	public void addQItem(String q[], int index) {
		Vector temp = new Vector(iClColumns + iClAddData);
		vecClTable.insertElementAt(temp, index);
		int i = 0;
		for (i = 0; i < q.length; i++)
			temp.addElement(q[i]);
		for (; i < iClColumns; i++)
			temp.addElement("");
		// Each row vector holds the column cells and then three trailing slots (iClAddData): this
		// index at iClColumns, the wrapped line count at iClColumns + 1 and the enabled flag at
		// iClColumns + 2. getLines, isEnabled and calcLines read these fixed offsets.
		temp.addElement(new Integer(index));
		// The line count starts at -1 and is replaced by calcLines on the next render that
		// rebuilds tablePos.
		temp.addElement(new Integer(-1));
		temp.addElement(new Boolean(true));
		lastwidth = 0;
	}
	/** Add an item to the end of the table. Don't use this method for filling the table
	    when you can avoid it; rather use addItems.
	*/
	public void addItem(String q[]) {
		addItem(q, countRows());
	}
	/** Add an item to the table at the index specified.
	    @see BContainer#addQItem
	    @see BContainer#addItem
	 */
	public void addItem(String q[], int index) {
		addQItem(q, index);
		repaint();
		compscroll();
	}
	/** Add an item to the end of the table. All elements that go into the table must be String.
	    @see BContainer#addItem
	 */
	public void addItem(Vector q) {
		addItem(q,-1);
	}
	/** Add an item to the table at the index specified. All elements that go into the table must be String.
	    @see BContainer#addItem
	 */
	public void addItem(Vector q, int index) {
		Vector temp = new Vector(iClColumns + iClAddData);
		if (index==-1)
			vecClTable.addElement(temp);
		else
			vecClTable.insertElementAt(temp, index);
		int i = 0;
		for (i = 0; i < q.size(); i++)
			temp.addElement(q.elementAt(i));
		for (; i < iClColumns; i++)
			temp.addElement("");
		// Unlike addQItem, this stores the new row count rather than the insert position.
		temp.addElement(new Integer(vecClTable.size()));
		temp.addElement(new Integer(-1));
		temp.addElement(new Boolean(true));
		repaint();
		compscroll();
	}

	/** Add an array of items to the end of the table.
	 */
	public void addItems(String q[][]) {
		for (int i = 0; i < q.length; i++)
			addQItem(q[i]);
		repaint();
		compscroll();
	}
	/** Get an element out of the table.
	    @see BContainer#getItem(int)
	*/
	public String getElement(int row, int column)
		throws ArrayIndexOutOfBoundsException {
		return (String) ((Vector) vecClTable.elementAt(row)).elementAt(column);
	}
	/** Get an item out of the table.
	    @see BContainer#getElement(int, int)
	*/
	public String[] getItem(int row) {
		// Only data cells are copied; the trailing slots are left out.
		String item[] = new String[iClColumns];
		for (int i = 0; i < iClColumns; i++)
			item[i] =
				new String((String) ((Vector) vecClTable.elementAt(row)).elementAt(i));
		return item;
	}
	/** Returns the number of rows in the table. O(1).
	 */
	public int countRows() {
		return vecClTable.size();
	}
	/** Returns which row has been clicked on or currently selected. Returns -1
	    if no row has been clicked on.
	 */
	public int selected() {
		return sel;
	}
	/**Set which row is selected. An invalid row clears the selection if rows
	    can be unselected, otherwise it is ignored.
	    @see BContainer#setUnselectable setUnselectable
	 */
	public void setSelected(int q) {
		if (q < 0 || q >= countRows()) {
			if (unselectable) {
				sel = -1;
				return;
			}
		} else
			sel = q;
	}
	public void setAllign(int column, int q) {
		allign[column] = q;
	}
	/** Sets the column sizes for the table. The sum of all widths does not need to
	    equal to exactly 1, nor is there any correct way to do it). You can set the
	    columns graphically by clicking on the small vertical bars in each column in
	    the headers.
	 */
	public void setWidths(float q[]) {
		// The weights are normalized to sum to 1: {2, 1, 1} gives 0.5, 0.25, 0.25. q needs at
		// least iClColumns entries.
		float temp = 0;
		int i = 0;
		for (i = 0; i < iClColumns; i++)
			temp += q[i];
		for (i = 0; i < iClColumns; i++)
			cwidth[i] = q[i] / temp;
		respace();
		repaint();
	}
	/** Redraw the container with a different size. This will happen automatically
	    but you might want to call it yourself, if you haven't for whatever reason.
	 */
	public void reshape(int x, int y, int w, int h) {
		// Layout is recomputed only when the size changes, and width excludes the scrollbar and
		// insets. Clearing bim makes paint build a buffer of the new size.
		if (w != width + sbwidth || h != height) {
			in = insets();
			sbwidth = sb.minimumSize().width;
			width = w - sbwidth - (in.left + in.right);
			height = h - (in.top + in.bottom);
			sb.reshape(width + in.left, in.top, sbwidth, height);
			respace();
			bim = null;
			repaint();
			compscroll();
		}
		super.reshape(x, y, w, h);
	}
	public void setFooter(String q[]) {
		strAClFooter = new String[iClColumns];
		for (int i = 0; i < q.length; i++)
			strAClFooter[i] = q[i];
	}
	public static void setBugMode() {
		bBugMode = true;
	}
	public void setDataMask(int q) {
		iClDataMask = q;
		repaint();
	}
	public void set3DRenderMode(boolean q) {
		bRender3d = q;
	}
	public void set3DRenderMode(int q, Color c1, Color c2) {
		bRender3d = true;
		intBorderWidth = q;
		colClBorder1 = c1;
		colClBorder2 = c2;
	}
	public Insets insets() {
		if (bRender3d)
			return new Insets(
				intBorderWidth + 2,
				intBorderWidth + 2,
				intBorderWidth + 2,
				intBorderWidth + 2);
		return super.insets();
	}
	/**Set weather or not rows are selectable */
	public void selectable(boolean q) {
		bSelectable = q;
	}
	/** Returns weather or not rows are selectable.*/
	public boolean selectable() {
		return bSelectable;
	}
	/**Returns which row is selected.
	    @see BContainer#setUnselectable 
	    @see BContainer#selected
	    @see BContainer#setSelected(int) setSelected
	 */
	public int getSelected() {
		return sel;
	}
	public void enable() {
		super.enable();
		if (!bEnable) {
			sb.enable();
			bEnable = true;
			repaint();
		}
	}
	public void enable(boolean b) {
		super.enable(b);
		if (bEnable != b) {
			bEnable = b;
			sb.enable(true);
			repaint();
		}
	}
	public boolean isEnabled() {
		return bEnable;
	}
	/** Set whether or not a selected item can be unselected.
	    @see BContainer#isUnselectable 
	    @see BContainer#selected
	    @see BContainer#setSelected(int) 
	*/
	public void setUnselectable(boolean q) {
		unselectable = q;
		// A selection that cannot be unselected starts at row 0; an empty table makes setSelected
		// leave it at -1.
		if (!q && getSelected() < 0)
			setSelected(0);
	}
	/** Returns weather or not the table is unselectable.
	    @see BContainer#setUnselectable 
	    @see BContainer#selected
	    @see BContainer#setSelected(int) 
	*/
	public boolean isUnselectable() {
		return unselectable;
	}
	/** Standard AWT paint method. Overridded here.
	    @see BContainer#update
	*/
	public void paint(Graphics g) {
		super.paint(g);
		if (bRender3d)
			makeBorder(g);
		// The buffer is created on first paint and again after a resize or font change. The header
		// is 4 pixels taller than a font line.
		if (bim == null) {
			if (fClFont == null)
				setFont(new Font("Helvetica", Font.PLAIN, 10));
			bim = createImage(width, height);
			bg = bim.getGraphics();
			bg.setFont(fClFont);
			fnm = bg.getFontMetrics();
			th = fnm.getHeight() + 4;
			render();
			compscroll();
		}
		render();
		compscroll();
		g.drawImage(bim, in.left, in.top, this);
		redrawFocus(g);
	}
	// this  is to avoid some flicker   
	public void update(Graphics g) {
		// Nothing is drawn until paint has set up the font metrics.
		if (fnm != null){
			render();
			paint(g);
		}
	}
	public boolean handleEvent(Event e) {
		boolean changed = false;
		boolean dc = false;
		if (in != null) {
			// This shifts the event into offscreen-image coordinates; super.handleEvent receives
			// the shifted event too.
			e.x -= in.left;
			e.y -= in.top;
		}
		switch (e.id) {
			case Event.KEY_PRESS :
			case Event.KEY_ACTION :
				int lr = countRows() - 1;
				switch (e.key) {
					case Event.DOWN :
						// Scrolls until the last display line of the new selection is visible. At
						// the last row the key goes to the parent as a "down" action.
						if (sel < lr) {
							sel++;
							int r = tableToGUIPos(sel) + getLines(sel) - 1;
							while (r >= top + sb.getVisible())
								top++;
							changed = true;
						} else
							getParent().postEvent(new Event(this, Event.ACTION_EVENT, "down"));
						break;
					case Event.UP :
						if (sel > 0) {
							sel--;
							int r = tableToGUIPos(sel);
							while (r < top)
								top--;
							changed = true;
						}
						break;
					// 10 is Enter; with a row selected it is reported like a double click.
					case 10 : //Enter key      
						if (sel >= 0) {
							changed = true;
							dc = true;
						}
						break;
				}
				break;
			case Event.MOUSE_DOWN :
				//set coldrag
				coldrag = -1;
				if (e.x >= 0 && e.x <= width) {
					if (e.y < th) { //Heading 
						int i;
						// The loop starts at 1, so only inner boundaries within 3 pixels of the
						// pointer can be grabbed; the first column's left edge stays at 0.
						for (i = 1; i < iClColumns; i++)
							if (Math.abs(cpos[i] - e.x) < 3)
								coldrag = i;
					} else {
						int r =
							(e.y - th) / fnm.getHeight() + top;
						if (r < iClGUIRows && r - top < rows()) {
							r = guiToTablePos(r);
							// A second click within 1000 ms on the same row, or on the row the
							// first click just unselected (xsel), is a double click. last is
							// cleared so a third click starts over.
							if (e.when - last < 1000
								&& (sel == r || xsel == r)) {
								dc = true;
								last = 0;
							} else
								last = e.when;
							// Clicking the selected row records it in xsel, and clears the
							// selection only when rows can be unselected.
							if (sel == r && !dc) {
								xsel = sel;
								if (unselectable)
									sel = -1;
							} else
								sel = r;
							changed = true;
						}
					}
				}
				break;
			case Event.MOUSE_DRAG :
				if (coldrag != -1) { //confines to allowable range
					// The boundary stays more than 3 pixels inside its neighbours. Only the two
					// adjacent widths are recomputed, as fractions of width.
					if (e.x > cpos[coldrag -1] + 3
						&& e.x < cpos[coldrag +1] - 3) {
						cpos[coldrag] = e.x; //recalculate cwidth's.
						cwidth[coldrag -1] =
							(cpos[coldrag] -
								cpos[coldrag -1])
								/ (float) width;
						cwidth[coldrag] =
							(cpos[coldrag +1] -
								cpos[coldrag])
								/ (float) width;
						repaint();
					}
					return false;
				}
				break;
			case Event.SCROLL_LINE_DOWN :
			case Event.SCROLL_PAGE_DOWN :
				String prop = System.getProperty("os.name");
				int maxTop;
				// On OS/2 and on systems whose name starts with "Sun", the bottom counts as
				// reached one line earlier.
				if (prop.startsWith("OS/2") ||
				prop.startsWith ("Sun")) 
					maxTop = this.maxTop -1;
				else maxTop = this.maxTop;
				if (top >= maxTop && isEnabled()) {
					getParent().postEvent(new Event(this, Event.ACTION_EVENT, "down"));
				}
			// The scroll-down cases fall through to here, so their new scrollbar value is applied
			// as well.
			case Event.SCROLL_LINE_UP :
			case Event.SCROLL_PAGE_UP :
			case Event.SCROLL_ABSOLUTE :
				if (e.target == sb && top != sb.getValue()) {
					top = sb.getValue();
					compscroll();
					repaint();
				}
				return true;
			case Event.GOT_FOCUS :
			case Event.LOST_FOCUS :
				bClHasFocus = e.id == Event.GOT_FOCUS;
				Graphics focusGraphics = getGraphics();
				redrawFocus(focusGraphics);
				focusGraphics.dispose();
				break;
		}
		if (changed) {
			repaint();
			getParent().postEvent(new Event(this, Event.ACTION_EVENT, dc ? "Double" : "Single"));
			return true;
		}
		return super.handleEvent(e);
	}
	public void requestFocus() {
		bClHasFocus = true;
		super.requestFocus();
	}
	public void lostFocus() {
		bClHasFocus = false;
	}
	/**Get which key is associated with column column*/
	public String getKey(int column) {
		return strAClHeader[column];
	}
	/**Set which key is associated with column column*/
	public void setKey(int column, String s) {
		strAClHeader[column] = s;
	}
	private int countGUIRows() {
		return iClGUIRows;
	}
	private void recalcGUIRows() {
		int rows = countRows();
		int len = 0;
		for (int i = 0; i < rows; i++)
			len += getLines(i);
		iClGUIRows = len;
	}
	private void deleteItem(int i) {
		vecClTable.removeElementAt(i);
		// Deleting the selected row moves the selection up one row, so deleting row 0 while it is
		// selected leaves none.
		if (i == sel)
			sel--;
		lastwidth = 0;
		repaint();
		compscroll();
	}
	/** Delete all of the entries in the table.*/
	public void clear() {
		vecClTable.removeAllElements();
		sel = -1;
		iClGUIRows = 0;
		top = 0;
		lastwidth = 0;
		sb.setValues(0, 0, 0, 0);
		repaint();
		sb.setValues(0, 0, 0, 0);
	}
	private int countColumns() {
		return iClColumns;
	}
	private void respace() {
		// Boundaries are truncated to whole pixels: width 100 with three equal columns gives 0,
		// 33, 66, 99.
		cpos[0] = 0;
		for (int i = 0; i < iClColumns; i++)
			cpos[i + 1] = cpos[i] + (int) (width * cwidth[i]);
	}
	private void render() {
		Color heading = Color.white;
		Color bcolor = Color.lightGray;
		Color select = new Color(150, 150, 150);
		Color grey = Color.lightGray;
		Color dgrey = Color.darkGray;
		int i = 0;
		int cp = 0;
		int len = 0;
		int hg = fnm.getHeight();
		int off = fnm.getDescent();
		float colp = 1;
		int j = 0;
		int k = 0;
		// When rows cannot be unselected, the first row is selected as soon as one exists.
		if (!unselectable && sel == -1 && countRows() > 0)
			sel = 0;
		// Each width is weighted by its position, so a header drag that moves width between
		// neighbours changes fl; a plain sum would stay the same.
		for (i = 0; i < iClColumns; i++)
			colp += 1 + cwidth[i] * (i +1);
		// This value combines the column widths, the panel width and the row count. tablePos and
		// the display line total are rebuilt only when it differs from lastwidth, so setting
		// lastwidth to 0 forces a rebuild. For two columns of 0.5, a width of 200 and 3 rows: colp
		// = 1 + 1.5 + 2 = 4.5 and fl = (4.5 + 1 + 200) * 4 = 822.
		float fl = (colp + 1 + width ) * (countRows() + 1);
		if (fl != lastwidth) {
			// There is one entry per display line, holding the table row that line belongs to; a
			// row wrapped into 3 lines adds its index 3 times.
			tablePos = new Vector();
			for (i = 0; i < countRows(); i++) {
				len = calcLines(i);
				for (j = 0; j < len; j++)
					tablePos.addElement(new Integer(i));
			}
			recalcGUIRows();
			lastwidth = fl;
		}
		// This is the last display line that fits in the view.
		int ht = top + rows() - 1;
		ht = Math.min(ht, iClGUIRows - 1);
		compscroll();
		// Top 
		bg.setColor(bcolor);
		bg.fillRect(0, 0, width, th);
		// Bottom 
		bg.setColor(Color.white);
		bg.fillRect(0, th, width, height-th);
		bg.fillRect(0, 0, width, 2);
		bg.setColor(Color.black);
		bg.fillRect(0, th-2, width, 2);
		if (strAClFooter != null) 
			bg.fillRect(0, height-hg, width, 2);
		// (current) Sel 
		if (sel >= 0 && bSelectable) {
			int p = tableToGUIPos(sel);
			int l = getLines(sel);
			// The highlight is clipped to the visible lines between top and ht.
			if (p +l >= top && p <= ht) { 
				if (p < top) {
					l -= top - p;
					p = top;
				}
				if (p + l > ht) {
					l = ht - p +1;
				}
				bg.setColor(select);
				bg.fillRect(0, th+ (p-top) * hg, width, l*hg);
			}
		}    
		i = 0;
		cp = 0;
		// Bit i of the data mask shows column i, and a mask of 0 shows every column; mask 5 shows
		// columns 0 and 2. i walks data columns while cp counts drawn ones, so cpos and allign are
		// indexed by drawn position and hidden columns take no space.
		while (i < iClColumns) {
			// skip columns hidden by the data mask
			while (iClDataMask != 0
				&& (iClDataMask & (int) Math.pow(2, i)) == 0
				&& i < iClColumns)
				i++;
			if (i >= iClColumns)
				break;
			len = cpos[cp];
			k = cpos[cp +1] - len -1;
			bg.setColor(heading);
			bg.drawLine(len, 0, len, th -1);
			bg.drawLine(len +1, 0, len +1, th -2);
			bg.setColor(Color.black);
			bg.drawLine(len + k, th -1, len + k, 0);
			bg.drawLine(len + k -1, th -1, len + k -1, 1);
			if (bEnable)
				bg.setColor(Color.black);
			else
				bg.setColor(dgrey);
			fitString(getKey(i), k -3, len +3, th - off -2, 1);
			bg.drawLine(len + k, th, len + k, height);
			bg.setColor(grey);
			bg.drawLine(len + k -1, th, len + k -1, height);
			if (bEnable)
				bg.setColor(Color.black);
			j = top;
			while (j <= ht) {
				if (bEnable) {
					if (isEnabled(guiToTablePos(j)))
						bg.setColor(Color.black);
					else
						bg.setColor(Color.lightGray);
				}
				fitString(getGUIElement(i, j), k, len + 3, th + (j +1-top) * hg -off, allign[cp]);
				j++;
			}
		    if (strAClFooter != null)    
				fitString(strAClFooter[i], k, len + 3, th + height-5-hg, allign[cp]);
			cp++;
			i++;
		}
	}
	// @param type 0=left 1=center 2=right
	private void fitString(
		String st,
		int maxwidth,
		int xpos,
		int ypos,
		int type) {
		String str = st;
		int strwidth = fnm.stringWidth(str);
		maxwidth -= 3;
		// Characters are dropped until the text plus "..." fits. If nothing fits, "..." itself is
		// shortened, down to nothing.
		if ( strwidth > maxwidth) {
			int p = 0;
			StringBuffer buf = new StringBuffer(str);
			p = buf.length();
			if (uglyStringWidth == 0)
				uglyStringWidth = fnm.stringWidth("...");
			maxwidth = maxwidth - uglyStringWidth;
			while (p > 0
				&& (strwidth = fnm.stringWidth(buf.toString())) > maxwidth) {
				p--;
				buf.setLength(p);
			}
			buf.append("...");
			if (p == 0) {
				p = 3;
				while (p > 0
					&& (strwidth = fnm.stringWidth(buf.toString()))
						> maxwidth) {
					p--;
					buf.setLength(p);
				}
			}
			str = buf.toString();
		}
		if (type == 1)
			xpos += (maxwidth - strwidth) / 2;
		if (type == 2)
			xpos += (maxwidth - strwidth) -3;
		bg.drawString(str, xpos, ypos);
	}
	private void compscroll() {
		if (fnm == null)
			return;
		int rows = rows();
		int len = iClGUIRows;
		// This is the highest first visible line: 30 display lines with 10 visible give maxTop 20.
		maxTop = len < rows ? 0 : len - rows;
		if (top > maxTop)
			top = maxTop;
		// Without bug mode the scrollbar maximum is total minus visible lines, so its value spans
		// 0..maxTop; bug mode passes the total instead.
		if (!bBugMode)
			len = len - rows;
		sb.setValues(top, rows == 0 ? 1 : rows, 0, len < 0 ? 0 : len);
	}
	private int rows() {
		// The visible display lines are the panel height in font lines, minus one for the header
		// and one more when a footer is set, capped at the table's total.
		return Math.min(height / fnm.getHeight() -1 - (strAClFooter!= null ? 1 : 0), iClGUIRows);
	}
	private void makeBorder(Graphics g) {
		int borderWidth = intBorderWidth;
		int right = size().width - 1;
		int bottom = size().height - 1;
		g.setColor(colClBorder1);
		int i;

		for (i = 0; i < borderWidth; i++) {
			g.drawLine(i, i, right - i, i);
			g.drawLine(i, i, i, bottom - i);
		}

		g.setColor(colClBorder2);
		for (i = 0; i < borderWidth; i++) {
			g.drawLine(right - i, bottom - i, right - i, i);
			g.drawLine(right - i, bottom - i, i, bottom - i);
		}
	}
	/**
	 * The result is the largest wrapped line count of any FLOW column, at least 1, or 0 before
	 * font metrics exist. It is also stored in the row's line-count slot.
	 */
	private int calcLines(int row) {
		int i = 0;
		int highestlines = 1;
		if (fnm == null)
			return 0;
		for (i = 0; i < iClColumns; i++) {
			if (allign[i] == FLOW) {
				int maxwidth = cpos[i +1] - cpos[i] - 4;
				String s = getElement(row, i);
				int lines = 0;
				int cutoff = 0;
				// The wrap is greedy at spaces: words are added while the text so far is narrower
				// than maxwidth, and each pass takes one line and drops the following space.
				for (s.trim(); !s.equals("");) {
					int q = 0;
					do {
						cutoff = q;
						if (q < s.length())
							q = s.indexOf(' ', q +1);
						if (q < 0)
							q = s.length();
						if (q == cutoff)
							break;
					} while (fnm.stringWidth(s.substring(0, q)) < maxwidth);
					// a word longer than the whole line gets a line of its own
					if (cutoff == 0)
						cutoff = q;
					lines++;
					if (cutoff == s.length())
						s = "";
					else
						s = s.substring(cutoff +1);
				}
				if (lines > highestlines)
					highestlines = lines;
			}
		}
		((Vector) vecClTable.elementAt(row)).setElementAt(
			new Integer(highestlines),
				iClColumns + 1);
		return highestlines;
	}
	private String getGUIElement(int col, int row) {
		int len = tableToGUIPos(guiToTablePos(row));
		int lines = row - len;
		String s = getElement(guiToTablePos(row), col);
		// Columns that do not wrap show their trimmed text only on the row's first display line.
		if (allign[col] != FLOW) {
			if (lines == 0)
				return s.trim();
			return "";
		}
		int max = cpos[col + 1] - cpos[col] - 4;
		int linestr = 0;
		int cutoof = 0;
		for (s.trim(); !s.equals("");) {
			int q = 0;
			do {
				cutoof = q;
				if (q < s.length())
					q = s.indexOf(' ', q +1);
				if (q < 0)
					q = s.length();
				if (q == cutoof)
					break;
			} while (fnm.stringWidth(s.substring(0, q)) < max);
			if (cutoof == 0)
				cutoof = q;
			// Returns the wrapped line at position lines, using the same wrap as calcLines so the
			// line counts agree.
			if (linestr == lines)
				return s.substring(0, cutoof);
			linestr++;
			if (cutoof == s.length())
				s = "";
			else
				s = s.substring(cutoof +1);
		}
		return s;
	}
	private int guiToTablePos(int gui) {
		return ((Integer) tablePos.elementAt(gui)).intValue();
	}
	private int tableToGUIPos(int table) {
		int i = 0;
		int gui = 0;
		for (i = 0; i < table; i++)
			gui += getLines(i);
		return gui;
	}
	private void redrawFocus(Graphics g) {
		if (bClHasFocus) {
			g.setColor(Color.gray);
			g.drawRect(2, 2, size().width - 5, size().height - 5);
		} else {
			g.setColor(Color.white);
			g.drawRect(2, 2, size().width - 5, size().height - 5);
			g.drawLine(3, 2, 3, size().height - 5);
		}
	}
	private void alloc() {
		vecClTable = new Vector(5, 5);
		cwidth = new float[iClColumns];
		cpos = new int[iClColumns +1];
		allign = new int[iClColumns];
		strAClHeader = new String[iClColumns];
		setLayout(null);
		sb = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
		add(sb);
		for (int b = 0; b < iClColumns; b++) {
			cwidth[b] = 1.0f / iClColumns;
			allign[b] = LEFT;
		}
	}
	public void forceRedraw() {
		lastwidth = 0;
		repaint();
		getToolkit().sync();
	}
	public void enable(int row, boolean v) {
		if (row >= vecClTable.size())
			return;
		if (row < 0)
			return;
		((Vector) vecClTable.elementAt(row)).setElementAt(new Boolean(v),iClColumns + iClAddData -1);
	}
	/** Check weather or not a table entry has been disabled.
	    @see BContainer#enable(int, boolean)
	 */
	public boolean isEnabled(int row) {
		return ((Boolean) (((Vector) vecClTable.elementAt(row)).elementAt(iClColumns + iClAddData -1))).booleanValue();
	}
	private int getLines(int row) {
		return ((Integer)(((Vector) vecClTable.elementAt(row)).elementAt(iClColumns + iClAddData -2))).intValue();
	}  
	private void setLines(int row, int lines) {
		((Vector) vecClTable.elementAt(row)).setElementAt(new Integer(lines),iClColumns + iClAddData -2);
	}
	/** set font for table
	*/   
	public void setFont(Font f) {
		fClFont = f;
		fnm = null;
		bim = null;
		super.setFont(f);
	}
}
