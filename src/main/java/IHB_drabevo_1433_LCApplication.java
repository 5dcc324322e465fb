/*
 * Builds one step of a multi-page application form: four stacked boxes, each holding one
 * radio-style CheckboxGroup, plus an input field that opens only when the second option of the
 * third group is chosen. The groups, boxes and field are static, so IHB_drabevo_1435_LCApplication
 * can read the choices into its request and reset them after an order. Navigation goes back to
 * page 1432 and forward to 1434, either through the buttons or by pressing Enter or Tab on the
 * last option.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;

import draleno.BXFieldGreek;

public final class IHB_drabevo_1433_LCApplication extends IHB_drabevo_BHomebankingPage {

    /**
     * Four boxes of width 530 and height 55, placed at y 25, 80, 135 and 190, so each starts where
     * the one above ends (25 + 55 = 80).
     */
    BGroupbox newPanel, newPanel2, newPanel3, newPanel4;

    /**
     * Static so the final page can read each selection with getCurrent and set it back to the
     * first option; each group is recreated whenever this page is constructed.
     */
    public static CheckboxGroup CBoxGroup1;
    public static CheckboxGroup CBoxGroup2;
    public static CheckboxGroup CBoxGroup3;
    public static CheckboxGroup CBoxGroup4;

    /**
     * The array sizes are fixed in the constructor at 2, 3, 2 and 2 options. The final page
     * compares getCurrent against these indexes, so reordering the boxes changes the codes that
     * get sent.
     */
    public static Checkbox[] CBoxes1;
    public static Checkbox[] CBoxes2;
    public static Checkbox[] CBoxes3;
    public static Checkbox[] CBoxes4;

    /**
     * Value field beside the second tolerance option. It stays read-only until that option is
     * picked, and the final page sends its text only while that option is current.
     */
    public static BXFieldGreek nField1;

    public IHB_drabevo_1433_LCApplication()
    {
        super("IHB_drabevo_1433_LCApplication", "background.gif");
        BGroupbox userArea = getUserArea();

        userArea.add("20 25", newPanel = new BGroupbox(530, 55));
        userArea.add("20 80", newPanel2 = new BGroupbox(530, 55));
        userArea.add("20 135", newPanel3 = new BGroupbox(530, 55));
        userArea.add("20 190", newPanel4 = new BGroupbox(530, 55));

        userArea.addLabel(90, 20, getLng("HEAD143a") + "/" +
                                                    getLng("HEAD1433label"));

        // The groups must exist before the Checkbox constructors below, which register each box
        // with its group.
        CBoxGroup1 = new CheckboxGroup();
        CBoxGroup2 = new CheckboxGroup();
        CBoxGroup3 = new CheckboxGroup();
        CBoxGroup4 = new CheckboxGroup();

        CBoxes1 = new Checkbox[2];
        CBoxes2 = new Checkbox[3];
        CBoxes3 = new Checkbox[2];
        CBoxes4 = new Checkbox[2];

        newPanel.addLabel(20, 20, getLng("HEAD1433a"));
        newPanel.add("20 30", CBoxes1[0] = new Checkbox(getLng("HEAD1433b"),
                                                        CBoxGroup1, false));
        newPanel.add("205 30", CBoxes1[1] = new Checkbox(getLng("HEAD1433c"),
                                                         CBoxGroup1, false));

        newPanel2.addLabel(20, 20, getLng("HEAD1433d"));
        newPanel2.add("20 30", CBoxes2[0] = new Checkbox(getLng("HEAD1433e"),
                                                         CBoxGroup2, false));
        newPanel2.add("205 30", CBoxes2[1] = new Checkbox(getLng("HEAD1433f"),
                CBoxGroup2, false));
        newPanel2.add("350 30", CBoxes2[2] = new Checkbox(getLng("HEAD1433g"),
                CBoxGroup2, false));

        newPanel3.addLabel(20, 20, getLng("HEAD1433h"));
        newPanel3.add("20 30", CBoxes3[0] = new Checkbox(getLng("HEAD1433i"),
                                                         CBoxGroup3, false));
        newPanel3.add("205 30", CBoxes3[1] = new Checkbox(getLng("HEAD1433j"),
                CBoxGroup3, false));

        // Placed in the third box at x 425, on the same row as the two tolerance options.
        newPanel3.add("425 30 100 ", nField1 = new BXFieldGreek('9', 20, 20));

        newPanel4.addLabel(20, 20, getLng("HEAD1433k"));
        newPanel4.add("20 30", CBoxes4[0] = new Checkbox(getLng("HEAD1433l"),
                                                         CBoxGroup4, false));
        newPanel4.add("205 30", CBoxes4[1] = new Checkbox(getLng("HEAD1433m"),
                CBoxGroup4, false));

        addStandardButtons();
        addSubmitButton("btnNextPg");
        // Defaults are set after all boxes are added, so the first option of every group starts
        // selected; this matches the read-only state of nField1 set next.
        CBoxGroup1.setCurrent(CBoxes1[0]);
        CBoxGroup2.setCurrent(CBoxes2[0]);
        CBoxGroup3.setCurrent(CBoxes3[0]);
        CBoxGroup4.setCurrent(CBoxes4[0]);
        nField1.enableEdit(false);

    }

    /**
     * Runs the base page setup, then moves focus to the first option so keyboard entry starts at
     * the top.
     */
    protected void visual() throws Exception
    {
        super.visual();

        CBoxes1[0].requestFocus();

    }

    protected void action(Event e)
    {

        // These checks are separate ifs, so after a button turns the page the event still falls
        // through to the info logic below, reaches the final else and clears the info text.
        if (e.target == btnBack) {
            turnToPage("IHB_drabevo_1432_LCApplication");
        }
        if (e.target == btnSubmit) {
            turnToPage("IHB_drabevo_1434_LCApplication");
        }
        // Enabling the field and focusing it lets the user type the value at once. Choosing the
        // first option locks the field again but leaves any text already typed.
        if (e.target == CBoxes3[1]) { //Maximum amount with tolerance
            nField1.enableEdit(true);
            nField1.requestFocus();
        }
        else if (e.target == CBoxes3[0]) { // no tolerance
            nField1.enableEdit(false);
        }
        // Any option of the second group shows a three-line note, and any option of the third
        // group a one-line note. Every other target clears the note.
        if (e.target == (CBoxes2[0]) || e.target == CBoxes2[1] ||
            e.target == CBoxes2[2]) {
            showInfo(getLng("HEAD1433msg1") + "\n" + getLng("HEAD1433msg2") +
                     "\n" + getLng("HEAD1433msg3"));
        }
        else if (e.target == (CBoxes3[0]) || e.target == CBoxes3[1]) {
            showInfo(getLng("HEAD1433msg4"));
        }

        else {
            showInfo("");
        }

    }

    /**
     * Enter (10) or Tab (9) on the last option of the last group becomes a submit: the target is
     * swapped for btnSubmit and passed to action, which opens page 1434. Returns false, so the
     * event counts as not handled.
     */
    public boolean keyDown(Event evt, int key)
    {
        super.keyDown(evt, key);
        if ((key == 10 || key == 9) && evt.target == CBoxes4[1]) {
            evt.target = btnSubmit;
            action(evt);
        }
        return false;
    }

}
