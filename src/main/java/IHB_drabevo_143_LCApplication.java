/*
 * Builds a form page with text fields, a choice of localized region entries and a four-way radio
 * group whose selection decides whether an extra text field or an account choice is active. The
 * constructor lays out the controls and sets the starting radio state. visual fills both choices
 * the first time the page is shown. action keeps the radio rules and moves to the previous or next
 * page.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;

import quanonor.BDataGroup;

import draleno.BXFieldGreek;

/**
 * All controls are static, so they belong to the class and each new instance's constructor
 * replaces them.
 */
public final
class IHB_drabevo_143_LCApplication extends IHB_drabevo_BHomebankingPage {

    //Data Fields
    public static BXFieldGreek    Field1, Field2, Field3, nField1, Field4, Field5;
    //Choice
    public static Choice choices, choiceAcc;
    //Check box group
    public static CheckboxGroup CBoxGroup1;
    public static Checkbox [] CBoxes;
    //Group Boxes
    BGroupbox newPanel, newPanel1;
    //Data Group
    BDataGroup dgData;

    public
    IHB_drabevo_143_LCApplication() {
        super("IHB_drabevo_143_LCApplication", "background.gif");

        BGroupbox panel = getUserArea();      	
      
        panel.add("20 150", newPanel = new BGroupbox(560,75));
     
        CBoxGroup1 = new CheckboxGroup();
        CBoxes = new Checkbox [4];

        panel.addLabel(150,20,getLng("HEAD143a"));
    
        panel.addLabel(20,50,getLng("HEAD141") + "   " +getLng("HEAD141a"));
        panel.add("250 35 250", choices = new Choice());

        panel.addLabel(20,73,getLng("HEAD143b"));
        panel.add("200 60 200", Field1 = new BXFieldGreek('A',255,255));

        panel.addLabel(410,73,getLng("HEAD143c"));
        panel.add("450 60 100", Field2 = new BXFieldGreek('A',255,255));

        panel.addLabel(20,100,getLng("HEAD143d"));
        panel.add("200 85 200", Field3 = new BXFieldGreek('A',255,255));

        panel.addLabel(410,100,getLng("HEAD143e"));
        panel.add("450 85 100", Field4 = new BXFieldGreek('A',255,255));

        panel.addLabel(20,130,getLng("HEAD143f"));
        panel.add("280 118 270", Field5 = new BXFieldGreek('A',255,255));

        newPanel.addLabel(10,15,getLng("HEAD143g"));
       
        // Array index order differs from screen order: [0] and [1] form the left column, [3] and
        // [2] the right, and action keys its rules to these indexes.
        newPanel.add("10  20", CBoxes[0] = new Checkbox(getLng("HEAD143h"),CBoxGroup1, false));
        newPanel.add("200 20", CBoxes[3] = new Checkbox(getLng("HEAD143j"),CBoxGroup1,false));
        newPanel.add("10  40", CBoxes[1] = new Checkbox(getLng("HEAD143i"),CBoxGroup1,false));
        newPanel.add("200 40", CBoxes[2] = new Checkbox(getLng("HEAD143k"),CBoxGroup1,false));

        newPanel.add("400 40 150", nField1 = new BXFieldGreek('A',255,255));
        newPanel.add("400 20 150", choiceAcc = new Choice());

        addStandardButtons();

        addSubmitButton("btnNextPg");

        // The starting state matches what action applies for CBoxes[0]: neither the extra field
        // nor the account choice is active.
        choiceAcc.disable();
        nField1.enableEdit(false);
        CBoxGroup1.setCurrent(CBoxes[0]);      
    }

    protected
    void    visual() throws Exception {

        super.visual();
      
        // Filled only while empty because visual runs on every show. Each HEADbr1 to HEADbr23
        // value's first two characters name a second key, so a value "XYabc" yields the item "abc,
        // " plus the text of HEADXY.
        if (choices.countItems() == 0) {
	  for (int i=1;i<=23;i++) {
	     choices.addItem(getLng("HEADbr"+Integer.toString(i)).substring(2)+", "+
			     getLng("HEAD"+getLng("HEADbr"+Integer.toString(i)).substring(0,2)));
	  }
	}

	dgData = clBGlobal.getDataGroup();
	// Walks entries from index 1 and stops at the first index without ACCOUNT; entries whose NTYPE
	// is "0" are left out.
	if (choiceAcc.countItems() == 0) {
	  int iData = 1;
	  while (dgData.exists("ACCOUNT",iData)) {

            /* format oplist as 16 bit number */
            String binRep = Integer.toBinaryString(Integer.parseInt((String)dgData.data("OPLIST",iData)));
            int len = binRep.length();

            /* add leading zeros */
            for (int i=16;i>len;i--)
                binRep = "0".concat(binRep);

            // The top six bits pick the label key: OPLIST "1024" gives 10000000000, padded to
            // 0000010000000000, so the key is Cur000001.
            String curCode = binRep.substring(0,6);

	    if (!((String)dgData.data("NTYPE",iData)).equals("0"))
	      choiceAcc.addItem((String)dgData.data("ACCOUNT",iData)+" "+getLng("Cur"+curCode));
	    iData++;
	  }
	}
     
	Field1.requestFocus();
    }

    public
    boolean keyDown(Event e, int key) {

        super.keyDown(e, key);

        // super.keyDown has already moved focus; here Enter or Tab in nField1 becomes a submit,
        // and from Field5 jumps to the radio group.
        if (( key == '\n' || key == Event.TAB ) && (e.target == nField1 )) {
            e.target = btnSubmit;  // set the event source to the submit button
            action(e);           // pass event to the action handler
        }
        else if (( key == '\n' || key == Event.TAB ) && (e.target == Field5 ))
            CBoxes[0].requestFocus();

        return false;
    }

    /**
     * Called by the base action(Event, Object) once its own buttons are handled, and by keyDown
     * for nField1.
     */
    protected
    void    action(Event e) {

        // handle actions for the defined controls
        // since the event arguments e.target will be the source control,
        // and e.arg is a string defining the selected value
        // e.g. for a menu the displayed command
        // for buttons its the label text. The userdata
        // might be anything in any case.
        
      if (e.target == btnBack )
	turnToPage("IHB_drabevo_140_CheckOrder");
      
      // Only CBoxes[2] makes the text field editable and only CBoxes[3] enables the account
      // choice; the other two turn both off.
      if (e.target == CBoxes[2]){
	nField1.enableEdit(true);
	choiceAcc.disable();
	nField1.requestFocus();
      }
      else if (e.target == CBoxes[3]){
	nField1.enableEdit(false);
	choiceAcc.enable();
      }
      else if ((e.target == CBoxes[0]) || (e.target == CBoxes[1])) {
	nField1.enableEdit(false);
	choiceAcc.disable();
      }

      if (e.target == btnSubmit) {
	turnToPage("IHB_drabevo_1432_LCApplication");
      }

    }
}
