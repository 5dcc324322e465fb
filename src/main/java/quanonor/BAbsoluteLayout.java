/*
 * Places AWT components at fixed x and y positions given as string constraints when they are
 * added. addLayoutComponent parses each constraint into a Rectangle kept at the same index as its
 * component in two parallel vectors. A line offset lets a constraint say "next line" or "same
 * line" relative to the previous one, so the order of adds matters. The size methods return either
 * a bounding box of the placed components or a fixed size from the constructor, and
 * layoutContainer moves each component to its position offset by the container insets. Helper
 * methods move focus between, clear and enable the container's text fields.
 */
package quanonor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Vector;

public class	BAbsoluteLayout
	implements LayoutManager
	{
	/**
	 * True unless a fixed size was given; when false, the size methods return iClWidth and
	 * iClHeight from the constructor instead of measuring.
	 */
	boolean	 bClElastic;
	/**
	 * Parallel lists: the Rectangle at index i holds x, y and width for the component at index i,
	 * and a width of -1 means the preferred width is used.
	 */
	Vector vecClDims= new Vector( 0, 1 );
	Vector vecClComp= new Vector( 0, 1 );
	int iClWidth;
	int iClHeight;

	/**
	 * The y of the last parsed constraint and the step that "n" adds to it.
	 */
	int iClLastYPos;
	int iClLineOffset;
	
	
	public BAbsoluteLayout()
		{
		this.bClElastic= true;
		}
		
		
		
	public BAbsoluteLayout( int iPreferredWidth, int iPreferedHeight )
		{
		this();
		this.iClWidth= iPreferredWidth;
		this.iClHeight= iPreferedHeight;
		this.bClElastic= false;
		}


	// Constraint format: "x y width", y may be "n" (next line) or "s" (same line)
	public void addLayoutComponent(String sLayoutname, Component component)
		{
			String sLine;
			String sZpos;
			String sXpos;
			String sWdth;
			int i1stBl;
			int i2ndBl;
			int iXpos;
			int iYpos;
			int iWdth;
			try
			{
			  // The suffix supplies a width of -1 when the constraint has only x and y, and a
			  // trailing token so each field ends at a blank; e.g. "10 n" becomes "10 n -1 dummy",
			  // and "10 20 100" keeps width 100.
			  sLine= (sLayoutname + " -1 dummy").trim();
			   i1stBl= sLine.indexOf( " " );
			   sXpos= sLine.substring( 0, i1stBl );
			   sLine= sLine.substring( i1stBl ).trim();
			   i2ndBl= sLine.indexOf( " " );
			   sZpos= sLine.substring( 0, i2ndBl );
			   // With a last y of 40 and a line offset of 25, "n" gives y 65 and "s" gives 40.
			   if (sZpos.startsWith( "n" ) )
			   	sZpos= iClLastYPos + iClLineOffset +"";
			   else if (sZpos.startsWith( "s" ) )
			    sZpos= iClLastYPos +"";

			   sLine= sLine.substring( i2ndBl ).trim();
			 	i2ndBl= sLine.indexOf( " " );
			   sWdth= sLine.substring( 0, i2ndBl );
				iXpos= Integer.parseInt( sXpos );
				iYpos= Integer.parseInt( sZpos );
				iClLastYPos= iYpos;
				iWdth= Integer.parseInt( sWdth );
				// The height stays 0 because layoutContainer takes heights from the component.
				vecClDims.addElement( new Rectangle( iXpos, iYpos, iWdth, 0 ) );
				vecClComp.addElement( component ); 
			}
			catch( NumberFormatException e )
				{
				 // A constraint that fails to parse is printed and the component is not added, so
				 // it gets no position.
				 e.printStackTrace();
				}
		}

		
		
		
	/**
	 * Set this before adding components whose constraints use "n"; it starts at 0.
	 */
	public void setLineOffset( int iNewLineOffset )
		{
		iClLineOffset= iNewLineOffset;
		}
		
		
		
		
	/**
	 * Focuses the next enabled TextField after the given component, wrapping to the start. The
	 * search ends when one is found or the round is back at the component. If the component is
	 * not in the container, nothing happens.
	 */
	public void nextFocus( Container cNewLayout, Component cdummy )
		{
			int iNo= -1;
			for( int i= 0; i < cNewLayout.countComponents(); i++ )
				if( cNewLayout.getComponent( i )== cdummy )
					{
						iNo= i;
						break;
					}
			if( iNo >= 0 )
				{
					// The check against iNo comes after the TextField check, so when the given
					// component is the only enabled text field it gets the focus again.
					for( int i= iNo+1; ; i++ )
						{
							if( i >= cNewLayout.countComponents() )
								i= 0;
							if (	cNewLayout.getComponent( i ) instanceof TextField &&
									cNewLayout.getComponent( i ).isEnabled() )
								{
									cNewLayout.getComponent( i ).requestFocus();
									break;
								}
							if( i == iNo )
								break;
						}
				}
		}
		
		
	/**
	 * Runs the same search as nextFocus, backwards, wrapping from the first component to the last.
	 */
	public void previousFocus( Container cNewLayout, Component cHasFocus )
		{
			int iNo= -1;
			for( int i= 0; i < cNewLayout.countComponents(); i++ )
				if( cNewLayout.getComponent( i )== cHasFocus )
					{
						iNo= i;
						break;
					}
			if( iNo >= 0 )
				{
					for( int i= iNo-1; ; i-- )
						{
							if( i < 0 )
								i= cNewLayout.countComponents()-1;
							if (	cNewLayout.getComponent( i ) instanceof TextField &&
									cNewLayout.getComponent( i ).isEnabled() )
								{
									cNewLayout.getComponent( i ).requestFocus();
									break;
								}
							if( i == iNo )
								break;
						}
				}
		}
		
		
	/**
	 * Only direct children that are TextFields are touched.
	 */
	public void emptyFields( Container cNewLayout )
		{
		   for( int i= 0; i < cNewLayout.countComponents(); i++ )
		   	{
		   		Component cTmp= cNewLayout.getComponent( i );
		   		if( cTmp instanceof TextField )
			   		{
		   				((TextField)cTmp).setText( "" );
		   			}
		   	}
		}

	public void enableFields( Container cNewLayout, boolean bStatus )
		{
		   for( int i= 0; i < cNewLayout.countComponents(); i++ )
		   	{
		   		Component cTmp= cNewLayout.getComponent( i );
		   		if( cTmp instanceof TextField )
			   		{
		   				((TextField)cTmp).setEditable( bStatus );
		   				// Editability and enabled state both follow bStatus, and disabled fields
		   				// are then skipped by the focus methods.
		   				cTmp.enable( bStatus );
		   			}
		   	}
		}

		
		
	public void removeLayoutComponent( Component c )
	    {
	     	// A component not in the list gives -1, whose removal throws and is printed; both
	     	// vectors shrink together so their indices stay aligned.
	     	int iNo= vecClComp.indexOf( c );
	     	try{ 
	     			vecClComp.removeElementAt( iNo );
	     			vecClDims.removeElementAt( iNo );
	     		}
	     	catch( ArrayIndexOutOfBoundsException e )
	     		{
	     		 e.printStackTrace();
	     		}
	    }
		
	
	public Dimension preferredLayoutSize( Container cntr )
		{
		return calculateSize( cntr, false );
		}
	
	
	public Dimension minimumLayoutSize( Container cntr )
		{
		return calculateSize( cntr, true );
		}
		
		
	private Dimension calculateSize( Container cntr, boolean bMin	)
		{
			// Elastic mode measures again on each call and stores the result in iClWidth and
			// iClHeight. The box reaches the largest x plus width and the largest y plus height,
			// e.g. x 10 with a preferred width of 80 reaches 90.
			if( bClElastic )
				{
					iClWidth= 0;
					iClHeight= 0;
					for( int i= 0, c= vecClComp.size(); i < c; i++ )
					{
						Dimension dcomp;
						if( bMin )
							dcomp = ((Component)vecClComp.elementAt(i)).minimumSize();
						else
							dcomp = ((Component)vecClComp.elementAt(i)).preferredSize();
						Rectangle r= (Rectangle)vecClDims.elementAt( i );
						if( r.width > -1 )
							dcomp.width = r.width;
						iClWidth= Math.max( iClWidth, dcomp.width + r.x );
						iClHeight= Math.max( iClHeight, dcomp.height + r.y );
					}
				}
			Insets insets = cntr.insets();
			return new Dimension( iClWidth + insets.left + insets.right, iClHeight + insets.top + insets.bottom );
		}
		

	public void layoutContainer( Container cntr )
		{
			Insets insets = cntr.insets();
			for( int i= 0; i < vecClComp.size(); i++ )
			{
				Rectangle r= (Rectangle)vecClDims.elementAt( i );
				Component cComp= (Component)vecClComp.elementAt( i );
				Dimension dcomp= cComp.preferredSize();
				if( r.width> -1 )
					dcomp.width= r.width;
				if( cComp instanceof TextField )
				     {
				      int iHt= cComp.getFontMetrics( cComp.getFont() ).getHeight(); 
				      // Tall text fields are cut to near their font height: with a font height of
				      // 16 and a preferred height of 40, the gap of 24 exceeds 15, so the height
				      // becomes 23.
				      if( (dcomp.height - iHt) > 15 )
				      	dcomp.height= iHt + 7;
				     }
				cComp.reshape( r.x + insets.left, r.y + insets.top, dcomp.width, dcomp.height );
			}
		}
	

	}
