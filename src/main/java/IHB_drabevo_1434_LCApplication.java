/*
 * Builds the page that collects a name-like text field and a value field, above a box of ten fixed
 * labels laid out in two columns of five. The page only gathers input; the final page reads Field1
 * and Field2 through their static references and clears them after an order. The buttons, or
 * Enter/Tab in Field2, move back to 1433 or forward to 1435.
 */
import java.awt.CheckboxGroup;
import java.awt.Event;

import quanonor.BDataGroup;
import quanonor.BXRequest;

import draleno.BXFieldGreek;

public final class IHB_drabevo_1434_LCApplication extends
                                                  IHB_drabevo_BHomebankingPage {

    /**
     * Static so IHB_drabevo_1435_LCApplication can send its text as COMMISSION_NAME and clear it.
     * It is set only by this constructor, so this page must be built before the final page reads
     * it.
     */
    public static BXFieldGreek Field1;   // paradektis
    /**
     * Read by the final page as COMMISSION_AMOUNT and cleared there after a successful order.
     */
    public static BXFieldGreek Field2;   // fora paradektis
    public static BGroupbox newPanel;
    public static CheckboxGroup CBoxGroup1, CBoxGroup2;
    BXRequest clXRequest;
    BDataGroup dgData;

    public IHB_drabevo_1434_LCApplication()
    {
        super("IHB_drabevo_1434_LCApplication", "background.gif");
        BGroupbox userArea = getUserArea();

        CBoxGroup1 = new CheckboxGroup();
        CBoxGroup2 = new CheckboxGroup();

        // Box at y 110, below the field rows at y 45 and 65. Its labels sit at x 10 and x 335,
        // with rows 20 pixels apart.
        userArea.add("10 110", newPanel = new BGroupbox(560, 120));

        userArea.addLabel(150, 20, getLng("HEAD143a") + "/" +
                getLng("HEAD1434label"));

        userArea.addLabel(10, 40, getLng("HEAD1434a"));
        userArea.addLabel(10, 60, getLng("HEAD142b"));

        userArea.add("190 45 200", Field1 = new BXFieldGreek('A', 20, 20));
        userArea.addLabel(10, 80, getLng("HEAD1434b"));
        userArea.add("190 65 100", Field2 = new BXFieldGreek('9', 10, 10));

        newPanel.addLabel(10, 20, getLng("HEAD1434c"));
        newPanel.addLabel(10, 40, getLng("HEAD1434d"));
        newPanel.addLabel(10, 60, getLng("HEAD1434e"));
        newPanel.addLabel(10, 80, getLng("HEAD1434f"));
        newPanel.addLabel(10, 100, getLng("HEAD1434g"));

        newPanel.addLabel(335, 20, getLng("HEAD1434h"));
        newPanel.addLabel(335, 40, getLng("HEAD1434i"));
        newPanel.addLabel(335, 60, getLng("HEAD1434j"));
        newPanel.addLabel(335, 80, getLng("HEAD1434k"));
        newPanel.addLabel(335, 100, getLng("HEAD1434l"));

        addStandardButtons();
        addSubmitButton("btnNextPg");

    }

/**
 * Focus starts in the first field each time the page is shown.
 */
protected void visual() throws Exception {
   super.visual();
   Field1.requestFocus();
   
   }

    protected void action(Event e)
    {

        if (e.target == btnBack) {
            turnToPage("IHB_drabevo_1433_LCApplication");
        }
        if (e.target == btnSubmit) {
            turnToPage("IHB_drabevo_1435_LCApplication");
        }

    }

    /**
     * Enter or Tab in the second field acts as the next button: the event is passed to action as
     * if btnSubmit had been clicked.
     */
    public boolean keyDown(Event evt, int key)
    {
        super.keyDown(evt, key);
        if ((key == 10 || key == 9) && evt.target == Field2) {
            evt.target = btnSubmit;
            action(evt);
        }
        return false;
    }

}
