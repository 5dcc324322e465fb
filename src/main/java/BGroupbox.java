import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import quanonor.BAbsoluteLayout;

public class BGroupbox extends Panel                                  {

	                                      // Size of groupbox
	int       iClWidth;
  int       iClHeight;
	// Picture Information
	Image     imgClBackground;
	// Text information
	int       iClStringsToDraw;
	int       iClXPos[];
	int       iClYPos[];
	String    strClStrings[];
	
 /**
	* constructor.
	*/

	public BGroupbox (int iWidth, int iHeight)  	{
		// Save size of groupbox
		iClWidth  = iWidth;
		iClHeight = iHeight;
   	// Remember no strings to draw yet
		iClStringsToDraw = 0;
		// Create arrays for text strings
		iClXPos = new int[10];
		iClYPos = new int[10];
		strClStrings   = new String[10];
		// Update layout
		setLayout (new BAbsoluteLayout(iClWidth, iClHeight));
		}
	
	/**
	 * constructor with image.
	 */
   
	public BGroupbox (int iWidth, int iHeight, Image imgBckgrnd)  	{
		// Runs the sized constructor first, so the arrays and layout exist before the image is
		// stored.
		this (iWidth, iHeight);
		imgClBackground = imgBckgrnd;
		}

  /**
	 * set background image.
	 * @param imgBckgrnd    new image
	 */

	public void setImage (Image imgBckgrnd)		{
		imgClBackground = imgBckgrnd;
		}

  /**
	 * insert new string item.
	 * @param iXPosition    x-position in groupbox
	 * @param iYPosition    y-position in groupbox
	 * @param strLabel      label to display
	 */

	public void addLabel (int iXPosition, int iYPosition, String strLabel)		{
		// Add on new item
		iClXPos[iClStringsToDraw] = iXPosition;
		// The arrays hold 10 labels. An eleventh call throws ArrayIndexOutOfBoundsException unless
		// removeLabels has reset the count.
		iClYPos[iClStringsToDraw] = iYPosition;
		strClStrings  [iClStringsToDraw] = strLabel;
		// Increment counter of strings to draw
		iClStringsToDraw = iClStringsToDraw + 1;
		}

/**
	 * remove all string items from display.
	 */

	public void removeLabels ()		{
		// Reset counter of strings to draw
		iClStringsToDraw = 0;
		}

  /**
	 * paint
	 */
  
	public void paint (Graphics g)              {
		// Draw background image as a 4 x 3 tile grid
		if (imgClBackground != null)                {
			// Tiles use fixed offsets that ignore the box size: columns step by 159 (2, 161, 320,
			// 479) and rows by 160 (2, 162, 322).
			g.drawImage (imgClBackground, 2, 2, this);
			g.drawImage (imgClBackground, 161, 2, this);
			g.drawImage (imgClBackground, 320, 2, this);
			g.drawImage (imgClBackground, 479, 2, this);
			g.drawImage (imgClBackground, 2, 162, this);                                  
			g.drawImage (imgClBackground, 161, 162, this);
			g.drawImage (imgClBackground, 320, 162, this);
			g.drawImage (imgClBackground, 479, 162, this);
			g.drawImage (imgClBackground, 2, 322, this);
			g.drawImage (imgClBackground, 161, 322, this);
			g.drawImage (imgClBackground, 320, 322, this);
			g.drawImage (imgClBackground, 479, 322, this);
			}
		// Draw box around 
  	g.setColor (Color.gray);
		// Gray on the outer top and left edges and the inner right and bottom edges, white on the
		// others, gives the etched frame. The pixel coordinates must stay paired with minimumSize.
		g.drawLine (0            , 0            , iClWidth    , 0            );
		g.drawLine (iClWidth - 1 , 1            , iClWidth - 1, iClHeight - 1);
		g.drawLine (iClWidth - 1 , iClHeight - 1, 0            , iClHeight - 1);
		g.drawLine (0            , 0            , 0            , iClHeight - 1);
		g.setColor (Color.white);
		g.drawLine (1            , 1            , iClWidth - 2, 1            );
		g.drawLine (iClWidth     , 0            , iClWidth     , iClHeight);
		g.drawLine (iClWidth     , iClHeight    , 1            , iClHeight);
		g.drawLine (1            , iClHeight - 2, 1            , 1);
		// Draw strings
		for (int i = 0; i < iClStringsToDraw; i++) {
			// Labels are always black, whatever colour the frame was last drawn in.
			g.setColor (Color.black);
			g.drawString (strClStrings[i]  , iClXPos[i]  , iClYPos[i]);
			}
    }

  /**
	 * minimum  - return minimum preferred size
	 */
  
  public Dimension minimumSize () {
		// The white border lines run at x = iClWidth and y = iClHeight, one pixel past the nominal
		// size, so both dimensions grow by 1; a 200 x 100 box reports 201 x 101.
		return new Dimension (iClWidth + 1, iClHeight + 1);
		}

  /**
	 * preferrred size - return preferred size
	 */
  
  public Dimension preferredSize () {
		return minimumSize();
		}

	}
