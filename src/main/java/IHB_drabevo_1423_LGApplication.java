/*
 * Final page of a multi-page application: it collects an expiry date, an amount and a beneficiary
 * name, then sends them with everything entered on three earlier pages as one request. Those
 * earlier pages expose their fields as public static members. This class reads them directly on
 * submit and blanks them on the way back, so those pages must have been constructed first. A
 * submit sends request id 1, and requestDone answers it. A successful answer disables the form and
 * submit button, and the back button uses that disabled state to tell whether the order went
 * through. The class also has text-drawing helpers for centred, vertically centred and fixed-grid
 * text.
 */
import informer.awt.DateField;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

import quanonor.BDataGroup;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

public final class IHB_drabevo_1423_LGApplication extends IHB_drabevo_BHomebankingPage {
	
	String Contents;
	public static TextArea tex1;
	/**
	 * Static, so each construction of this page replaces the shared fields, and the clearing code
	 * in action reaches them through the class rather than an instance.
	 */
	public static DateField 	Msg1;
	public static BXFieldGreek	Msg2;
	public static BXFieldGreek	Msg3;
	final int MAX_FILE_LINES = 300;

	/**
	 * Created once in the constructor and reused for every submit; initRequest is called on it
	 * before each new set of data is added.
	 */
	BXRequest clXRequest;


	public IHB_drabevo_1423_LGApplication () {
		super ("IHB_drabevo_1423_LGApplication", "background.gif");
		
		BGroupbox pnlUser = getUserArea();

		pnlUser.addLabel (20, 20, getLng ("HEAD1422h"));
		pnlUser.addLabel (20, 40, getLng ("HEAD1422i"));
		pnlUser.addLabel (20, 60, getLng ("HEAD1422j"));
		pnlUser.add ("330 8 100", Msg1 = new DateField ());
		pnlUser.add ("330 28 100", Msg2 = new BXFieldGreek ('A', 10, 10));
		pnlUser.add ("330 48 200", Msg3 = new BXFieldGreek ('A', 20, 20));
		
		Msg2.setFont (greekFontBOLD);
		Msg3.setFont (greekFontBOLD);
		
		pnlUser.add (clXRequest = new BXRequest ()); 
		addStandardButtons();
		addSubmitButton ("btnSubmit");

	}


	/**
	 * Runs each time the page is shown; re-enabling the area and the submit button undoes the
	 * disabling that requestDone performs after a successful order, and the info line is reset.
	 */
	protected	void	visual () throws Exception {
		super.visual();

		getUserArea()	.enable ();
		btnSubmit		.enable	();
		showInfo		("");
		Msg1		.requestFocus ();
	}


	protected	void	action (java.awt.Event evt) {
		// The submit button's enabled state records whether an order has succeeded, since only a
		// successful requestDone disables it. Before success, back returns one page with all
		// entries kept. After success, every shared field of the earlier pages and this one is
		// blanked, then the order-check page is shown.
		if (evt.target == btnBack) {
			if (btnSubmit.isEnabled()==true)
				turnToPage ("IHB_drabevo_1422_LGApplication");
			else
			{
				IHB_drabevo_142_LGApplication.name.setText ("");
				IHB_drabevo_142_LGApplication.name2.setText ("");
				IHB_drabevo_142_LGApplication.tax.setText ("");
				IHB_drabevo_142_LGApplication.tax2.setText ("");
				IHB_drabevo_142_LGApplication.Address.setText ("");
				IHB_drabevo_142_LGApplication.Address2.setText ("");
				IHB_drabevo_142_LGApplication.City.setText ("");
				IHB_drabevo_142_LGApplication.City2.setText ("");
				IHB_drabevo_142_LGApplication.Country.setText ("");
				IHB_drabevo_142_LGApplication.Country2.setText ("");
				IHB_drabevo_142_LGApplication.Tel.setText ("");
				IHB_drabevo_142_LGApplication.Tel2.setText ("");
				IHB_drabevo_142_LGApplication.TK.setText ("");
				IHB_drabevo_142_LGApplication.TK2.setText ("");
				IHB_drabevo_1421_LGApplication.name.setText ("");
				IHB_drabevo_1421_LGApplication.name2.setText ("");
				IHB_drabevo_1421_LGApplication.tax.setText ("");
				IHB_drabevo_1421_LGApplication.tax2.setText ("");
				IHB_drabevo_1421_LGApplication.Address.setText ("");
				IHB_drabevo_1421_LGApplication.Address2.setText ("");
				IHB_drabevo_1421_LGApplication.City.setText ("");
				IHB_drabevo_1421_LGApplication.City2.setText ("");
				IHB_drabevo_1421_LGApplication.Country.setText ("");
				IHB_drabevo_1421_LGApplication.Country2.setText ("");
				IHB_drabevo_1421_LGApplication.Tel.setText ("");
				IHB_drabevo_1421_LGApplication.Tel2.setText ("");
				IHB_drabevo_1421_LGApplication.TK.setText ("");
				IHB_drabevo_1421_LGApplication.TK2.setText ("");
				IHB_drabevo_1422_LGApplication.Num.setText ("");
				IHB_drabevo_1422_LGApplication.Num2.setText ("");
				// Restores the purpose page to its seventh option: number fields locked and empty,
				// free-text area editable, which is the combination submit maps to PURPOSE 7 with
				// TXT.
				IHB_drabevo_1422_LGApplication.Num.enableEdit (false);
				IHB_drabevo_1422_LGApplication.Num2.enableEdit (false);
				IHB_drabevo_1422_LGApplication.tex1.setText ("");
				IHB_drabevo_1422_LGApplication.tex1.setEditable (true);
				IHB_drabevo_1422_LGApplication.CBoxGroup.setCurrent (IHB_drabevo_1422_LGApplication.CBoxes[6]);
				Msg1.setText ("");
				Msg2.setText ("");
				Msg3.setText ("");
				
				turnToPage ("IHB_drabevo_140_CheckOrder");
			}
		}

		if (evt.target == btnSubmit) {
			// The request is reinitialised before any field is added. C* and Y* keys come from the
			// first panel and the second panel (the fields ending in 2) of the 142 page, and G*
			// and CP* keys come from the same two sets on the 1421 page.
			initRequest (clXRequest, "PO.EM");
			
			clXRequest.data().add("CNAME",IHB_drabevo_142_LGApplication.name.getText());
			clXRequest.data().add("CID_NUMBER",IHB_drabevo_142_LGApplication.tax.getText());
			clXRequest.data().add("CADDRESS",IHB_drabevo_142_LGApplication.Address.getText());
			clXRequest.data().add("CPHONE",IHB_drabevo_142_LGApplication.Tel.getText());
			clXRequest.data().add("CCITY",IHB_drabevo_142_LGApplication.City.getText());
			clXRequest.data().add("CZIP",IHB_drabevo_142_LGApplication.TK.getText());
			clXRequest.data().add("CCOUNTRY",IHB_drabevo_142_LGApplication.Country.getText());
			clXRequest.data().add("YNAME",IHB_drabevo_142_LGApplication.name2.getText());
			clXRequest.data().add("YID_NUMBER",IHB_drabevo_142_LGApplication.tax2.getText());
			clXRequest.data().add("YADDRESS",IHB_drabevo_142_LGApplication.Address2.getText());
			clXRequest.data().add("YCITY",IHB_drabevo_142_LGApplication.City2.getText());
			clXRequest.data().add("YZIP",IHB_drabevo_142_LGApplication.TK2.getText());
			clXRequest.data().add("YCOUNTRY",IHB_drabevo_142_LGApplication.Country2.getText());
			clXRequest.data().add("YPHONE",IHB_drabevo_142_LGApplication.Tel2.getText());
			
			clXRequest.data().add("GNAME",IHB_drabevo_1421_LGApplication.name.getText());
			clXRequest.data().add("GID_NUMBER",IHB_drabevo_1421_LGApplication.tax.getText());
			clXRequest.data().add("GADDRESS",IHB_drabevo_1421_LGApplication.Address.getText());
			clXRequest.data().add("GPHONE",IHB_drabevo_1421_LGApplication.Tel.getText());
			clXRequest.data().add("GCITY",IHB_drabevo_1421_LGApplication.City.getText());
			clXRequest.data().add("GZIP",IHB_drabevo_1421_LGApplication.TK.getText());
			clXRequest.data().add("GCOUNTRY",IHB_drabevo_1421_LGApplication.Country.getText());
			clXRequest.data().add("CPNAME",IHB_drabevo_1421_LGApplication.name2.getText());
			clXRequest.data().add("CPID_NUMBER",IHB_drabevo_1421_LGApplication.tax2.getText());
			clXRequest.data().add("CPADDRESS",IHB_drabevo_1421_LGApplication.Address2.getText());
			clXRequest.data().add("CPPHONE",IHB_drabevo_1421_LGApplication.Tel2.getText());
			clXRequest.data().add("CPCITY",IHB_drabevo_1421_LGApplication.City2.getText());
			clXRequest.data().add("CPZIP",IHB_drabevo_1421_LGApplication.TK2.getText());
			clXRequest.data().add("CPCOUNTRY",IHB_drabevo_1421_LGApplication.Country2.getText());
			
		// The purpose is picked by comparing the current checkbox of the 1422 group with each
		// array entry by reference; entry i yields PURPOSE i+1. Only entries 0 and 1 also send
		// NUMB, from Num and Num2 respectively, and only entry 6 sends TXT. For example, with
		// CBoxes[1] selected the request gets PURPOSE "2" and NUMB set to Num2's text. If nothing
		// matches, including no selection, PURPOSE is "0".
		if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[0])
           {
             clXRequest.data().add("PURPOSE","1");
             clXRequest.data().add("NUMB",IHB_drabevo_1422_LGApplication.Num.getText());
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[1])
           {
             clXRequest.data().add("PURPOSE","2");
             clXRequest.data().add("NUMB",IHB_drabevo_1422_LGApplication.Num2.getText());
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[2])
           {
             clXRequest.data().add("PURPOSE","3");
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[3])
           {
             clXRequest.data().add("PURPOSE","4");
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[4])
           {
             clXRequest.data().add("PURPOSE","5");
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[5])
           {
             clXRequest.data().add("PURPOSE","6");
           }
         else if (IHB_drabevo_1422_LGApplication.CBoxGroup.getCurrent()==IHB_drabevo_1422_LGApplication.CBoxes[6])
           {
             clXRequest.data().add("PURPOSE","7");
             clXRequest.data().add("TXT",IHB_drabevo_1422_LGApplication.tex1.getText());
           }
         else
            clXRequest.data().add("PURPOSE","0");
		
			// Field texts are sent as typed; no format or emptiness check is made here.
			clXRequest.data().add("EXP_DATE",Msg1.getText());
			clXRequest.data().add("AMOUNT",Msg2.getText());
			clXRequest.data().add("BEN_NAME",Msg3.getText());
			clXRequest.data().add("APP_TYPE","LG");
			
		// Runs on the complete data group, after every key including APP_TYPE has been added and
		// before the request is sent.
		deconvert_capsule (clXRequest.data());
		
			// Id 1 is the only id that requestDone acts on.
			clXRequest.request(1);
		}
	}


	public	void	requestDone (int rqid, BDataGroup res) {
		super.requestDone(rqid, res);
		
		// With the global SkipRequest flag set, fixed ERRORSTATUS and ProtocolNumber entries are
		// added to the request's data group.
		if (clBGlobal.getBoolean ("SkipRequest")) {
			clXRequest.data().add ("ERRORSTATUS","");
			clXRequest.data().add ("ProtocolNumber","123");
		}

		// Success needs rqid 1, an RC that parses to 0 and an empty ERRORSTATUS. A non-numeric or
		// absent RC makes parseInt throw NumberFormatException. A non-zero RC leaves the page
		// unchanged here.
		if ((rqid ==1) && (Integer.parseInt ((String) res.data ("RC")) == 0)) {

			   if (((String) res.data ("ERRORSTATUS")).equals ("")==true)   {
				   	// Disabling the area and the submit button locks the form and marks the order
				   	// as done for the back button.
				   	getUserArea()	.disable();
				    btnSubmit		.disable();
				   
					showInfo (getLng ("ORD_OK") + "\n" + getLng ("ORD_ID_TXT") +
							" " + res.data ("ProtocolNumber"));

	            }
	        else
				showInfo (getLng ("ERRORSTATUS"));
			
		}
		
	}
	
	/**
	 * Enter or Tab in Msg3, the last field, submits. Returning false leaves the event
	 * unhandled, so it keeps propagating under the AWT 1.0 event model.
	 */
	public boolean keyDown (java.awt.Event evt, int key) {

		super.keyDown (evt, key);
		  	if ( (evt.target == Msg3) && ( (key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_TAB) ) ) {

			// Retargeting the same event makes action take its submit branch; the event keeps
			// btnSubmit as its target afterwards.
			evt.target = btnSubmit;
			action (evt);
		}

		return false;
	}
	
	/**
	 * Centres horizontally by offsetting (w - text width)/2 and vertically by placing the baseline
	 * at y + (h - line height)/2 + ascent. Example: w 100, width 40, h 30, height 14, ascent 11
	 * draws at x+30, y+19; integer division drops odd halves.
	 */
	protected void CenterText(String Msg, Graphics gr, int x, int y, int w, int h)
	{
    	//εισαγωγή κειμένου στο κέντρο της δοθείσας περιοχής
        int spare1 = 0;
        int spare2 = 0;
        int spare3 = 0;

  		FontMetrics fmetr = gr.getFontMetrics();
  		int ascent,hgt;

   		ascent = fmetr.getAscent();
       	hgt = fmetr.getHeight();

   		gr.drawString(new String(Msg), x+(w-fmetr.stringWidth(Msg))/2, y+(h-hgt)/2+ascent );

	}
	
    /**
     * Uses the same baseline rule as CenterText but keeps the text left-aligned at x.
     */
    protected void HJustText(String Msg, Graphics gr, int x, int y, int h)
    {
        //Εισαγωγή κειμένου στη θέση x, κεντραρισμένου κάθετα μέσα στο ύψος h

    		FontMetrics fmetr = gr.getFontMetrics();
    		int ascent,hgt;
    		int spare = 0;

       		hgt = fmetr.getHeight();
       		ascent = fmetr.getAscent();


    		gr.drawString(new String(Msg), x, y+(h-hgt)/2+ascent );
    }
    
    /**
     * Splits the area's text into nr_lines rows of getColumns() characters by position alone, so
     * rows break mid-word. Each newline becomes a space in its current row instead of starting a
     * new one, and characters past nr_lines * columns are dropped. Example: 10 columns and 25
     * characters give rows of 10, 10 and 5. A column count of 0 makes the division throw
     * ArithmeticException.
     */
    protected void PrintTxtArea (TextArea area, int nr_lines, int x, int y, Graphics g)
    {
 int nr_columns,index_lines;

    	//ορίζουμε μια συμβολοσειρά για την εκτύπωση
          String TempS[] = new String[nr_lines];

          nr_columns = area.getColumns();

          //αρχικοποίηση της συμβολοσειράς που δέχεται στριγκ ανα γραμμή
          //nr_lines είναι ο αριθμός των υπαρχόντωνς γραμμών
          for (int i=0; i<=nr_lines-1;i++)
          {
              // Every row starts empty so unused rows draw as nothing rather than null.
              TempS[i] = new String("");
          }

          //αποθηκευση καθε χαρακτηρα που υπάρχουν στην περιοχή κειμένου
          for (int i=0; i<=area.getText().length()-1;i++)
          {
              //επιλέγουμε ενα χαρακτήρα απο το κείμενο
              String S = area.getText().substring(i,i+1);
              // Row index is the character position divided by the column count, e.g. position 23
              // with 10 columns lands in row 2.
              index_lines = i/nr_columns;

              if ((index_lines<nr_lines) &&(S.charAt(0) != '\n') )
              {
                  TempS[index_lines]+=S;
              }

             if ((index_lines<nr_lines) && (S.charAt(0)=='\n'))
              {
                 S = new String(" ");
                 TempS[index_lines] += S;
              }
         }

         //εκτυπώνονται οι συμβολοσειρές γραμμή προς γραμμή
         for (int j=0; j<nr_lines;j++)
         {
              // Rows are drawn 20 pixels apart regardless of font height, with y as the first
              // baseline.
              g.drawString(TempS[j],x,y+(j * 20));
         }
     }
}
