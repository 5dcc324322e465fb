/*
 * First step of a multi-page application form: two panels, each with the same seven inputs (name,
 * tax, Address, City, Country, TK, Tel), held in public static fields that any class can reach
 * without an instance. Nothing is checked or sent here. Submit, and Enter or Tab in the last
 * field, turn to IHB_drabevo_1422_LGApplication; Back turns to IHB_drabevo_142_LGApplication.
 */
import java.awt.Event;

import quanonor.BXField;

import draleno.BXFieldGreek;

public final class IHB_drabevo_1421_LGApplication extends IHB_drabevo_BHomebankingPage
{
BGroupbox newPanel,newPanel2;

/**
 * These static fields are reassigned each time this class is constructed, so they refer to the
 * inputs of the most recently built instance.
 */
public static BXFieldGreek name,tax,Address,City,Country;
public static BXFieldGreek name2,tax2,Address2,City2,Country2;

public static BXField TK,Tel;
public static BXField TK2,Tel2;


public IHB_drabevo_1421_LGApplication ()
  {
     super("IHB_drabevo_1421_LGApplication","background.gif");
     BGroupbox grpbxUserArea = getUserArea();
     getButtonArea();

     grpbxUserArea.add("10  25 " , newPanel    	 = new BGroupbox(575,110));
     grpbxUserArea.add("10 135 " , newPanel2 	 = new BGroupbox(575,113));

     grpbxUserArea.addLabel (240, 15, getLng("HEAD1421a"));

     newPanel.addLabel (10,  20, getLng("HEAD1421b"));
     newPanel.addLabel (10, 40, getLng("HEAD142b"));
     newPanel.addLabel (10, 60, getLng("HEAD142c"));
     newPanel.addLabel (10, 80, getLng("HEAD142d"));
     newPanel.addLabel (380, 40, getLng("HEAD1241z"));
     newPanel.addLabel (380, 60,getLng("HEAD1245a"));
     newPanel.addLabel (380, 80,getLng("HEAD1241y"));
     newPanel.addLabel (10, 100,getLng("HEAD1245b"));

     newPanel.add		(" 174 25 200  ",name=new BXFieldGreek ('A',30,30));
     newPanel.add		(" 174 45 200  ",tax=new BXFieldGreek ('A',30,30));
     newPanel.add		(" 174 65 200  ",Address=new BXFieldGreek ('A',30,30));
     newPanel.add		(" 440 25 100  ",City=new BXFieldGreek ('A',30,30));
     newPanel.add		(" 440 45 100  ",Country=new BXFieldGreek ('A',30,30));
     newPanel.add		(" 440 65 60   ",TK = new BXField ('A',60,60));
     newPanel.add		(" 174 85 100  ",Tel=new BXField ('A',20,20));

     newPanel2.addLabel (10, 20, getLng("HEAD1421c"));
     newPanel2.addLabel (10, 40, getLng("HEAD142b"));
     newPanel2.addLabel (10, 60, getLng("HEAD142c"));
     newPanel2.addLabel (10, 80, getLng("HEAD142d"));

     newPanel2.add		(" 174 30 200  ",name2=new BXFieldGreek ('A',30,30));
     newPanel2.add		(" 174 50 200  ",tax2=new BXFieldGreek ('A',30,30));
     newPanel2.add		(" 174 70 200  ",Address2=new BXFieldGreek ('A',30,30));
     newPanel2.add		(" 440 30  100  ",City2=new BXFieldGreek ('A',30,30));
     newPanel2.add		(" 440 50 100  ",Country2=new BXFieldGreek ('A',30,30));
     newPanel2.add		(" 440 70 60   ",TK2 = new BXField ('A',60,60));
     newPanel2.add		(" 174 90 100  ",Tel2=new BXField ('A',20,20));
     newPanel2.addLabel (380, 40, getLng("HEAD1241z"));
     newPanel2.addLabel (380, 60,getLng("HEAD1245a"));
     newPanel2.addLabel (380, 80,getLng("HEAD1241y"));
     newPanel2.addLabel (10, 100,getLng("HEAD1245b"));
     
     // Only the BXFieldGreek inputs get the bold Greek font; TK, Tel and their second-panel twins
     // keep the default.
     name.setFont(greekFontBOLD);
     tax.setFont(greekFontBOLD);
     Address.setFont(greekFontBOLD);
     Country.setFont(greekFontBOLD);
     City.setFont(greekFontBOLD);
     name2.setFont(greekFontBOLD);
     tax2.setFont(greekFontBOLD);
     Address2.setFont(greekFontBOLD);
     Country2.setFont(greekFontBOLD);
     City2.setFont(greekFontBOLD);

     addStandardButtons();
     addSubmitButton   ("btnNextPg");
   }

public void visual () throws Exception
   {
     super.visual();
     name.requestFocus ();
   }


public boolean keyDown(Event e,int k)
{
    super.keyDown(e,k);

    // Enter or Tab in Tel2, the last input of the second panel, is retargeted to btnSubmit and
    // passed to action, which moves to the next page; the method always returns false.
    if (e.target == Tel2
     && (k==Event.ENTER || k==Event.TAB))
       {
          e.target = btnSubmit;
          action (e);
       }
    return false;
}

public void action (Event evt)
   {
     if (evt.target == btnBack)
     {
       turnToPage("IHB_drabevo_142_LGApplication");
     }
    else if (evt.target == btnSubmit)
    {
   // The page changes with no check of the fields, so any of them may still be empty when the next
   // step is shown.
   turnToPage("IHB_drabevo_1422_LGApplication");

   }
}

}
