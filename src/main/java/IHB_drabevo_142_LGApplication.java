/*
 * First page of the flow: two bordered panels hold two sets of party details, each with name, tax
 * id, address, city, country, postal code and phone. The second set's fields end in 2. All fields
 * are public static so the final page can read them into its request and blank them after a
 * completed order. On display, the first set is filled from global customer data while its name is
 * empty. Next leads to the 1421 page and back to the order-check page.
 */
import java.awt.Event;
import java.awt.event.KeyEvent;

import quanonor.BXField;

import draleno.BXFieldGreek;

public class IHB_drabevo_142_LGApplication extends IHB_drabevo_BHomebankingPage {


	public IHB_drabevo_142_LGApplication () {

		super("IHB_drabevo_142_LGApplication", "background.gif");
		BGroupbox buttnPanel = getButtonArea();
		
		// pnlUser is already set here because field initializers run after super() and before the
		// rest of the constructor body.
		pnlUser.add ("10  25", newPanel = new BGroupbox (575, 110));
		pnlUser.add ("10 135", newPanel2 = new BGroupbox (575, 113));
			
		
		pnlUser	.addLabel (240,  15,  getLng("HEAD141"));
		pnlUser	.addLabel (200,  35,  getLng("HEAD142"));
		
		newPanel.addLabel		(10,  20,  getLng("HEAD142a"));
		newPanel.addLabel		(10,  40,  getLng("HEAD142b"));
		newPanel.addLabel		(10,  60,  getLng("HEAD142c"));
		newPanel.addLabel		(10,  80,  getLng("HEAD142d"));
		
		newPanel.addLabel		(380,  40,  getLng("HEAD1241z"));
		newPanel.addLabel		(380,  60,  getLng("HEAD1245a"));
		newPanel.addLabel		(380,  80,  getLng("HEAD1241y"));
		newPanel.addLabel		(10,  100, getLng("HEAD1245b"));

		newPanel.add (" 174 25 200  ",  name		= new BXFieldGreek ('A', 30, 30));
		newPanel.add (" 174 45 200  ",  tax			= new BXFieldGreek ('A', 30, 30));
		newPanel.add (" 174 65 200  ",  Address		= new BXFieldGreek ('A', 30, 30));
		newPanel.add (" 440 25 100  ",  City		= new BXFieldGreek ('A', 30, 30));
		newPanel.add (" 440 45 100  ",  Country		= new BXFieldGreek ('A', 30, 30));
		// Postal code and phone are plain BXField and are left out of the bold Greek font setup
		// below.
		newPanel.add (" 440 65 60   ",  TK			= new BXField ('A', 60, 60));
		newPanel.add (" 174 85 100  ",  Tel			= new BXField ('A', 20, 20));
		
		newPanel2.addLabel		(10,  20,  getLng("HEAD142e"));
		
        newPanel2.addLabel		(10,  40,  getLng("HEAD142b"));
		newPanel2.addLabel		(10,  60,  getLng("HEAD142c"));
		newPanel2.addLabel		(10,  80,  getLng("HEAD142d"));
		
		newPanel2.add (" 174 30 200  ",  name2		= new BXFieldGreek ('A', 30, 30));
		newPanel2.add (" 174 50 200  ",  tax2		= new BXFieldGreek ('A', 30, 30));
		newPanel2.add (" 174 70 200  ",  Address2	= new BXFieldGreek ('A', 30, 30));
		newPanel2.add (" 440 30  100  ",  City2		= new BXFieldGreek ('A', 30, 30));
		newPanel2.add (" 440 50 100  ",  Country2	= new BXFieldGreek ('A', 30, 30));
		newPanel2.add (" 440 70 60   ",  TK2			= new BXField ('A', 60, 60));
		newPanel2.add (" 174 90 100  ",  Tel2		= new BXField ('A', 20, 20));
	
		newPanel2.addLabel		(380,  40,  getLng("HEAD1241z"));
		newPanel2.addLabel		(380,  60,  getLng("HEAD1245a"));
		newPanel2.addLabel		(380,  80,  getLng("HEAD1241y"));
		newPanel2.addLabel		(10, 100, getLng("HEAD1245b"));
		
	
		
		name.setFont		(greekFontBOLD);
		tax.setFont			(greekFontBOLD);
		Address.setFont		(greekFontBOLD);
		Country.setFont 	(greekFontBOLD);
		City.setFont		(greekFontBOLD);
		
		name2.setFont		(greekFontBOLD);
		tax2.setFont		(greekFontBOLD);
		Address2.setFont	(greekFontBOLD);
		Country2.setFont 	(greekFontBOLD);
		City2.setFont		(greekFontBOLD);
		
		// κουµπια
		addStandardButtons();

		addSubmitButton("btnNextPg");
	}

	/**
	 * Initialised from getUserArea() as a field initializer, which needs the superclass
	 * constructor to have built the user area.
	 */
	BGroupbox	pnlUser = getUserArea();
	public static BXFieldGreek name;
	public static BXFieldGreek tax;
	public static BXFieldGreek Address;
	public static BXFieldGreek City;
	public static BXFieldGreek Country;
	public static BXField TK;
	public static BXField Tel;
	public static BXFieldGreek name2;
	public static BXFieldGreek tax2;
	public static BXFieldGreek Address2;
	public static BXFieldGreek City2;
	public static BXFieldGreek Country2;
	public static BXField TK2;
	public static BXField Tel2;
	BGroupbox newPanel;
	BGroupbox newPanel2;
		
	

	public	void	visual() throws Exception {

		super.visual();
		
		// Prefilling only while name is empty keeps the user's edits across revisits; once the
		// final page blanks the fields, the next visit prefills again.
		if (name.getText().equals("")==true)
		{
		    // Built as last name, a space, then first name from the global store.
		    name.setText(clBGlobal.get ("Lastname")+" "+clBGlobal.get ("Firstname"));
		    Address.setText((String)clBGlobal.get ("Address"));
		    City.setText((String)clBGlobal.get ("City"));
		    Country.setText((String)clBGlobal.get ("Country"));
		    Tel.setText((String)clBGlobal.get ("Phone"));
		    TK.setText((String)clBGlobal.get ("Zip"));
        }

		// Focus goes to the tax field, the first one the prefill leaves empty.
		tax.requestFocus();
	
	}
	/**
	 * Enter or Tab in Tel2, the last field of the second panel, acts as the Next button; false
	 * leaves the event unhandled.
	 */
	public boolean keyDown (java.awt.Event evt, int key) {

		super.keyDown (evt, key);
		  	if ( (evt.target == Tel2) && ( (key == KeyEvent.VK_ENTER) || (key == KeyEvent.VK_TAB) ) )
		  	{

			evt.target = btnSubmit;
			action (evt);
		}

		return false;
	}

	public	void	action(Event evt) {

		// Returns early so a back event is not also checked as a submit.
		if (evt.target == btnBack) {
			turnToPage ("IHB_drabevo_140_CheckOrder");
			
			return;
		}


		if (evt.target == btnSubmit) {
			
			turnToPage ("IHB_drabevo_1421_LGApplication");
		}

	}
}
