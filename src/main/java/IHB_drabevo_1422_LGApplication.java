/*
 * Second step of the application form: seven radio options in one group, where option 0 comes with
 * number field Num, option 1 with Num2 and option 6 with the free-text area tex1. Both visual and
 * action make only the input belonging to the selected option editable, and options 2 to 5 leave
 * all three read-only. Submit shows WAIT_FILE_LOAD and turns to IHB_drabevo_1423_LGApplication;
 * Back returns to IHB_drabevo_1421_LGApplication.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.TextArea;

import quanonor.BXField;

public final class IHB_drabevo_1422_LGApplication extends IHB_drabevo_BHomebankingPage
{
BGroupbox newPanel2;
public static BXField Num, Num2;

public static CheckboxGroup CBoxGroup;
public static Checkbox[] CBoxes;
public static TextArea tex1;

public IHB_drabevo_1422_LGApplication ()
  {
     super("IHB_drabevo_1422_LGApplication","background.gif");
     BGroupbox grpbxUserArea = getUserArea();
     getButtonArea();

     CBoxGroup = new CheckboxGroup ();
     CBoxes = new Checkbox[7];


     grpbxUserArea.add("10 25", newPanel2 = new BGroupbox(520,220));

     grpbxUserArea.addLabel (20, 20, getLng("HEAD1422a"));

     newPanel2.add("3 10", CBoxes[0] = new Checkbox (getLng("HEAD1422b")+"      "+getLng("HEAD1422b2"), CBoxGroup, false));
     newPanel2.add("390 10 100",Num  = new BXField ('A',10,10));
     newPanel2.add("3 30 ", CBoxes[1] = new Checkbox (getLng("HEAD1422c")+"    "+getLng("HEAD1422c2"), CBoxGroup, false));
     newPanel2.add("390 30 100",Num2  = new BXField ('A',10,10));
     newPanel2.add("3 50", CBoxes[2] = new Checkbox (getLng("HEAD1422d"), CBoxGroup, false));
     newPanel2.add("3 70", CBoxes[3] = new Checkbox(getLng("HEAD1422e"), CBoxGroup, false));
     newPanel2.add("3 90", CBoxes[4] = new Checkbox (getLng("HEAD1422f"), CBoxGroup, false));
     newPanel2.add("3 110", CBoxes[5] = new Checkbox (getLng("HEAD1422g"), CBoxGroup, false));
     newPanel2.add("3 130", CBoxes[6] = new Checkbox (getLng("HEAD1422k"), CBoxGroup, false));

     
     newPanel2.add("3 155", tex1 = new TextArea (2,70));

     addStandardButtons();
     addSubmitButton   ("btnNextPg");
     // Preselecting option 6 means the first visual makes tex1 editable and gives it focus.
     CBoxGroup.setCurrent(CBoxes[6]);
   }

protected void visual()
        throws Exception
  {
	     super.visual();
	     // Re-applies the editing state for whichever option is selected, so showing the page
	     // again matches the radio state.
	     if (CBoxGroup.getCurrent() == CBoxes[6])
	     {
	       tex1.setEditable (true);
		   Num.enableEdit (false);
	       Num2.enableEdit (false);
	       tex1.requestFocus();
	     }

	     else if (CBoxGroup.getCurrent() == CBoxes[0])
	     {
	    	 Num.enableEdit (true);
		     Num2.enableEdit (false);
		     tex1.setEditable(false);
		     Num.requestFocus();
	     }

	     else if (CBoxGroup.getCurrent() == CBoxes[1])
	     {
		     tex1.setEditable(false);
		     Num.enableEdit (false);
	    	 Num2.enableEdit (true);
	    	 Num2.requestFocus();
	     }
	     else
	     {
	    	 tex1.setEditable(false);
	    	 Num.enableEdit (false);
	    	 Num2.enableEdit (false);
	     }
  }

public boolean keyDown(Event e,int k)
{
    super.keyDown(e,k);

    // Enter or Tab in tex1 keeps focus in tex1; the target is set to tex1 itself and action is not
    // called, unlike the previous page.
    if ((k==Event.ENTER || k==Event.TAB)
     && e.target == tex1)
       {
          e.target = tex1;
          tex1.requestFocus();
       }
    return false;
}


protected void action    (Event evt)
  { if (evt.target == btnBack)
    {
      turnToPage("IHB_drabevo_1421_LGApplication");
    }
    else if (evt.target == btnSubmit)
    {
     showInfo(getLng("WAIT_FILE_LOAD"));
     turnToPage("IHB_drabevo_1423_LGApplication");
    }


          // A new if chain, not part of the button chain above, so Back and Submit events also
          // fall through to the final else and make all three inputs read-only.
          if (evt.target == CBoxes[0])
          {
        	  Num.enableEdit (true);
  		      Num2.enableEdit (false);
  		      tex1.setEditable(false);
  		      Num.requestFocus();
          }

          else if (evt.target == CBoxes[1])
          {
        	  Num2.enableEdit (true);
  		      Num.enableEdit (false);
  		      tex1.setEditable(false);
  		      Num2.requestFocus();
          }
          else if (evt.target==CBoxes[6])
          {
  		     tex1.setEditable (true);
  		     tex1.requestFocus();
  		     Num.enableEdit (false);
  		     Num2.enableEdit (false);
          }
          else
          {
  		     // Reached for options 2 to 5 and for any other event target.
  		     Num.enableEdit (false);
  		     Num2.enableEdit (false);
  		     tex1.setEditable(false);
          }

   }
}
