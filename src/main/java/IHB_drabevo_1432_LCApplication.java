/*
 * One page of a multi-step application made of four single-choice checkbox groups and two text
 * fields. Three groups sit in three bordered panels. Groups, boxes and fields are public static so
 * other pages can read them. The choice in the first group decides which of the two text fields is
 * editable, and the constructor starts it on the first choice. Next leads to the 1433 page and
 * back to the 143 page.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.event.KeyEvent;

import draleno.BXFieldGreek;

public final class IHB_drabevo_1432_LCApplication extends IHB_drabevo_BHomebankingPage {
	
	 public static CheckboxGroup CBoxGroup1;
	 public static CheckboxGroup CBoxGroup2;
	 public static CheckboxGroup CBoxGroup3;
	 public static CheckboxGroup CBoxGroup4;
	 public static Checkbox[] 	 CBoxes1;
	 public static Checkbox[] 	 CBoxes2;
	 public static Checkbox[] 	 CBoxes3;
	 public static Checkbox[] 	 CBoxes4;
	 	 
	 BGroupbox newPanel;
	 BGroupbox newPanel2;
	 BGroupbox newPanel3;
	 BGroupbox newPanel4;
	 
	 public static BXFieldGreek 	nField1;
	 public static BXFieldGreek 	nField2;
	 

	public IHB_drabevo_1432_LCApplication () {
		super ("IHB_drabevo_1432_LCApplication", "background.gif");
		
		BGroupbox pnlUser = getUserArea();
		
		
		pnlUser.add ("20 30", newPanel = new BGroupbox (530, 60));
		pnlUser.add ("20 90", newPanel2 = new BGroupbox (530, 60));
		pnlUser.add ("20 150", newPanel3 = new BGroupbox (530, 90));

		pnlUser.addLabel (90, 20,  getLng ("HEAD143a")+"/"+getLng ("HEAD143label"));
		
		//Πεδία 	
		CBoxGroup1=new CheckboxGroup();
		CBoxGroup2=new CheckboxGroup();
		CBoxGroup3=new CheckboxGroup();
		CBoxGroup4=new CheckboxGroup();
        
		// The first three groups have two choices each and the fourth has six; the second and
		// third groups reuse the same two labels.
		CBoxes1=new Checkbox[2];
		CBoxes2=new Checkbox[2];
		CBoxes3=new Checkbox[2];
		CBoxes4=new Checkbox[6];
		
				
		newPanel.addLabel (10, 20,  getLng ("HEAD143r"));
		newPanel.add ("10 30", CBoxes1[0]=new Checkbox (getLng ("HEAD143l"), CBoxGroup1, false));
		newPanel.add ("150 30 100", nField1 = new BXFieldGreek ('A', 30, 30));
		newPanel.add ("260 30", CBoxes1[1]=new Checkbox (getLng ("HEAD143m"), CBoxGroup1, false));
		newPanel.add ("440 30 80", nField2 = new BXFieldGreek ('A', 30, 30));
				
		newPanel2.addLabel (20, 20,  getLng ("HEAD143n"));
		newPanel2.addLabel (350, 20,  getLng ("HEAD143q"));
		newPanel2.add ("20  30", CBoxes2[0]=new Checkbox (getLng ("HEAD143o"), CBoxGroup2, false));
		newPanel2.add ("90  30 ", CBoxes2[1]=new Checkbox (getLng ("HEAD143p"), CBoxGroup2, false));
		newPanel2.add ("350  30", CBoxes3[0]=new Checkbox (getLng ("HEAD143o"), CBoxGroup3, false));
		newPanel2.add ("430  30 ", CBoxes3[1]=new Checkbox (getLng ("HEAD143p"), CBoxGroup3, false));
		
		newPanel3.addLabel (20, 20,  getLng ("HEAD1432a"));
		newPanel3.add ("20 30 ", CBoxes4[0]=new Checkbox (getLng ("HEAD1432b"), CBoxGroup4, false));
		newPanel3.add ("20 60 ", CBoxes4[1]=new Checkbox (getLng ("HEAD1432c"), CBoxGroup4, false));
		newPanel3.add ("150 30 ", CBoxes4[2]=new Checkbox (getLng ("HEAD1432d"), CBoxGroup4, false));
		newPanel3.add ("150  60 ", CBoxes4[3]=new Checkbox (getLng ("HEAD1432e"), CBoxGroup4, false));
		newPanel3.add ("300  30 ", CBoxes4[4]=new Checkbox (getLng ("HEAD1432f"), CBoxGroup4, false));
		newPanel3.add ("300  60 ", CBoxes4[5]=new Checkbox (getLng ("HEAD1432g"), CBoxGroup4, false));
				
		addStandardButtons();
		addSubmitButton ("btnNextPg");
		
		// Boxes are created unchecked, so each group gets its first box selected here; the first
		// group's default matches nField1 being editable below.
		CBoxGroup1.setCurrent(CBoxes1[0]);
		CBoxGroup2.setCurrent(CBoxes2[0]);
		CBoxGroup3.setCurrent(CBoxes3[0]);
		CBoxGroup4.setCurrent(CBoxes4[0]);
		
		nField1.enableEdit(true);
    	nField2.enableEdit(false);

	}
	protected	void	visual () throws Exception {

		super.visual();
		// nField1 gets focus because it is the field the default choice enables.
		nField1.requestFocus();

	}
	public boolean keyDown (java.awt.Event evt, int key) {

		super.keyDown (evt, key);
		  	// Enter or Tab on the last box of the fourth group acts as the Next button.
		  	if ( ((key == KeyEvent.VK_ENTER)||(key == KeyEvent.VK_TAB)) && (evt.target == CBoxes4[5]) ) {

			evt.target = btnSubmit;
			action (evt);
		}

		return false;
	}


	protected	void	action (java.awt.Event evt) {
		if (evt.target == btnBack) {
			turnToPage ("IHB_drabevo_143_LCApplication");
			
		}
        if (evt.target == btnSubmit) {
			turnToPage ("IHB_drabevo_1433_LCApplication");
		}
		// A click on either box of the first group arrives here as an action event. The matching
		// field becomes editable and takes focus, while the other is locked, so only one field is
		// editable at a time.
		if (evt.target==CBoxes1[0]) {

    		nField1.enableEdit(true);
    		nField2.enableEdit(false);
    	
			nField1.requestFocus();
    		return;
        }
    	if (evt.target==CBoxes1[1]) {

    		nField1.enableEdit(false);
    		nField2.enableEdit(true);
			nField2.requestFocus();
    		return;
        }
	}
}
