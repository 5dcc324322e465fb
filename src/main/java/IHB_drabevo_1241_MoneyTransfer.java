/*
 * An AWT page for entering, editing or viewing one money-transfer order, kept at position
 * ORD_COUNTER of the shared orders store. The constructor lays out the widgets. visual() fills the
 * source-account and currency lists, then calls load() to copy the stored order into the fields,
 * and then enables or disables inputs according to the ORD_ST and ORD_SD keys in clBGlobal.
 * action() handles back and submit navigation and reformats the amount when the currency changes.
 * Submit runs check_valid() when ORD_ST is NO, then save() writes the fields back. tamount holds
 * the raw amount text, while texAmount shows a locale-formatted copy; the focus handlers switch
 * the field between the two.
 */
import informer.awt.DateField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Label;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import quanonor.BDataGroup;
import quanonor.BXField;

import draleno.BXFieldGreek;

public class IHB_drabevo_1241_MoneyTransfer extends IHB_drabevo_BHomebankingPage
{
  DateField texValueDate;
  BXField texAmount;
  BXFieldGreek texPBank,texBenef;
  BXFieldGreek texBenefAccNo;
  Label lblOT;
  CheckboxGroup CBoxGroup;
  Checkbox CBox[];
  BGroupbox NewPanel,pnlUser;
  Choice choices,choices2;
  BDataGroup dgData;
  /**
   * Raw amount as typed, with no grouping; save() and check_valid() read this and never the
   * formatted field text, and an empty string means no amount.
   */
  String tamount="";
  /**
   * Parts of the entered value date, filled only by check_valid(); the month is zero-based to
   * match the Date constructor.
   */
  int dval_dd ;
  int dval_mm ;
  int dval_yy ;
  /**
   * Same parts taken from the six-character VALID_DATE text in check_valid().
   */
  int dcur_dd ;
  int dcur_mm ;
  int dcur_yy ;
  int dfirst_dd ;
  int dfirst_mm ;
  int dfirst_yy ;
  /**
   * Reset to 0 at the start of the first-option date check and set to 1 when the two dates are
   * equal.
   */
  int date_flag;
 
  public IHB_drabevo_1241_MoneyTransfer()
  {
    super("IHB_drabevo_1241_MoneyTransfer", "background.gif");
    BGroupbox pnl1 = getUserArea();
    pnl1.add("130 10 300",choices = new Choice());
    pnl1.add("130 53",NewPanel = new BGroupbox(320,25));
    CBoxGroup = new CheckboxGroup();
    // Two options in one group with CBox[0] selected at start; save() and load() map CBox[0] to
    // ORDER_TYPE "1" and CBox[1] to "2".
    CBox = new Checkbox[2];
    NewPanel.add("3 3",lblOT = new Label(getLng("HEAD1241o")));
    NewPanel.add("133 3",CBox[0] = new Checkbox(getLng("HEAD1241k"),CBoxGroup,true));
    NewPanel.add("230 3 ",CBox[1] = new Checkbox(getLng("HEAD1241l"),CBoxGroup,false));
    pnl1.addLabel(5,25,getLng("HEAD1241n"));
    pnl1.addLabel(10,115,getLng("HEAD1241a"));
    pnl1.addLabel(10,145,getLng("HEAD1241b"));
    pnl1.addLabel(350,145,getLng("HEAD1241c"));
    pnl1.addLabel(10,175,getLng("HEAD1241d"));
    pnl1.addLabel(10,205,getLng("HEAD1241e"));
    pnl1.addLabel(10,235,getLng("HEAD1241p"));
    pnl1.add("134 100 100",texValueDate = new DateField());
    pnl1.add("134 130 200",texAmount = new BXField('D',14,14));
    pnl1.add("134 160 300",texPBank = new BXFieldGreek('A',100,100));
    pnl1.add("134 190 300",texBenef = new BXFieldGreek('A',50,50));
    pnl1.add("234 220 200",texBenefAccNo = new BXFieldGreek('A',30,30));
    pnl1.add("420 128 150",choices2 = new Choice());
    texPBank.setFont(greekFontBOLD);
    texBenef.setFont(greekFontBOLD);
    texBenefAccNo.setFont(greekFontBOLD);
    addStandardButtons();
    addSubmitButton("btnNextPg");
  } // Ctr


  protected void visual() throws Exception{
    super.visual();
    dgData  = clBGlobal.getDataGroup();
    CBoxGroup.setCurrent(CBox[0]);
    // The currency list is filled only on the first call, with 22 items of the form "code,
    // description" built from nested getLng lookups; save, load and the formatting code read the
    // first three characters of the selected item as the currency code.
    if(choices2.countItems()==0) { 
      for(int i=1;i<=22;i++) 
        choices2.addItem(getLng("Cur"+getLng("CurInd"+Integer.toString(i))) + ", "+getLng("DCur"+getLng("Cur"+getLng("CurInd"+Integer.toString(i)))));
    }
    choices2.select(getLng("Cur000000") +", "+getLng("DCur"+getLng("Cur000000")));
    // For ORD_ST NO the source list takes every account whose ACCOUNT_TYPE is neither "0" nor "4",
    // as "ACC CUR" items.
    if(((String)clBGlobal.get("ORD_ST")).equals("NO")){ 
      for(int i=1;accounts.exists("ACC",i);i++) {
          if((((String)accounts.data("ACCOUNT_TYPE",i)).equals("0"))||(((String)accounts.data("ACCOUNT_TYPE",i)).equals("4"))) 
          ; // do nothing     
          else if(choices.countItems()==0)
              choices.addItem((String)accounts.data("ACC",i)+" "+(String)accounts.data("CUR",i));
          else {
              // Choice has no contains test, so the code selects the item and compares the
              // selection to see whether it already exists, and adds it only when it does not;
              // this stops repeat calls from adding duplicates.
              choices.select((String)accounts.data("ACC",i)+" "+(String)accounts.data("CUR",i));
              if(!choices.getSelectedItem().equals((String)accounts.data("ACC",i)+" "+(String)accounts.data("CUR",i)))    
                choices.addItem((String)accounts.data("ACC",i)+" "+(String)accounts.data("CUR",i));
           }
         }
      // The account row in CURROW is preselected, using its elements 0 and 3 as account and
      // currency.
      String row[]=(String[])clBGlobal.get("CURROW"); 
      choices.select(row[0]+" "+row[3]);    
     }
    else 
      if(choices.countItems()==0) 
        choices.addItem((String)orders.data("ACCOUNT_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+" "+(String)orders.data("CURRENCY_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
      else  {
          // For any other ORD_ST the list holds only this order's source account; the first call
          // adds it, and later calls add it only if the select-and-compare test fails.
          choices.select((String)orders.data("ACCOUNT_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+" "+(String)orders.data("CURRENCY_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
          if (!choices.getSelectedItem().equals((String)orders.data("ACCOUNT_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+" "+(String)orders.data("CURRENCY_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))))
          choices.addItem((String)orders.data("ACCOUNT_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+" "+(String)orders.data("CURRENCY_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
       } // else
    // load() must run after both lists are filled, because it selects the stored account and
    // currency items in them.
    load();     
    // Everything is enabled first so that inputs disabled by an earlier call are restored; the
    // checks below then disable what this mode forbids.
    NewPanel.enable();
    texAmount.enable();
    texValueDate.enable();
    texPBank.enable();
    texBenef.enable();
    texBenefAccNo.enable();
    choices.enable();
    choices2.enable();
    // In SUBMIT mode focus starts on the value date; in any other mode the date and amount are
    // locked and focus goes to the paying bank.
    if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")) texValueDate.requestFocus();
    else {
      texValueDate.disable();
      texAmount.disable();
      texPBank.requestFocus();
    }
      // With ORD_ST NO and the second option chosen, paying bank and beneficiary account are
      // cleared and locked, the same rule action() applies when an option is clicked.
      if(((String)clBGlobal.get("ORD_ST")).equals("NO"))
        if(CBoxGroup.getCurrent()==CBox[1]){
        texPBank.disable();texBenefAccNo.disable();
        texPBank.setText("");texBenefAccNo.setText("");
         }
        else
          {texPBank.enable(); texBenefAccNo.enable();}    
     // ORD_ST YES locks every input; the submit path then saves without calling check_valid().
     if(((String)clBGlobal.get("ORD_ST")).equals("YES")) {
       texAmount.disable();
       NewPanel.disable();
       texValueDate.disable();
       texPBank.disable();texBenef.disable();texBenefAccNo.disable();
       choices.disable();  
       choices2.disable();    
     }
    }  //  visual

    protected void action(Event event){
      if (event.target == CBox[0] || event.target == CBox[1])
        if(CBoxGroup.getCurrent()==CBox[1]){
        texPBank.disable();texBenefAccNo.disable();
        texPBank.setText("");texBenefAccNo.setText("");
      }
      else{
      texPBank.enable();texBenefAccNo.enable();
    }
    // The back target depends on ORD_ST, ORD_NE, ORD_SD and ORD_SM; for example NO, NEW,
    // DICTIONARY and MULTI lead to page 1244, and a combination not listed leaves the page
    // unchanged.
    if (event.target == btnBack){
      if(((String)clBGlobal.get("ORD_ST")).equals("NO")){
        if(((String)clBGlobal.get("ORD_NE")).equals("NEW"))  { 
          if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")) 
            turnToPage("IHB_drabevo_1243_MoneyTransfer");
          else 
            if(((String)clBGlobal.get("ORD_SD")).equals("DICTIONARY")) {
              if(((String)clBGlobal.get("ORD_SM")).equals("SINGLE")) 
                turnToPage("IHB_drabevo_1246a_MoneyTransfer");
              else 
                if(((String)clBGlobal.get("ORD_SM")).equals("MULTI")) 
                  turnToPage("IHB_drabevo_1244_MoneyTransfer");
            }
        }
      else 
        if(((String)clBGlobal.get("ORD_NE")).equals("EDIT"))  { 
          turnToPage("IHB_drabevo_1244_MoneyTransfer");
         }
      } 
    else { 
      turnToPage("IHB_drabevo_150_MoneyOStatus");
      }
    } //  btnBack

    // Only the ORD_ST NO path validates; a failed check keeps the user on this page with the
    // message from check_valid().
    if (event.target == btnSubmit) {
        if(((String)clBGlobal.get("ORD_ST")).equals("NO")){
          if(check_valid()){
            save();
            turnToPage("IHB_drabevo_1245_MoneyTransfer"); 
          } 
        } else { 
            save();
            turnToPage("IHB_drabevo_1245_MoneyTransfer"); 
        }        
      } // btnSubmit
    // currency changed: reformat the amount
      if(event.target==choices2)
          if(!tamount.equals("")){
          // GRD amounts use the Greek locale and every other currency uses US English, both with
          // exactly two decimals, so 1234.5 shows as 1.234,50 or 1,234.50.
          NumberFormat nf;
          if(choices2.getSelectedItem().substring(0,3).equals("GRD"))
            nf = NumberFormat.getInstance(new Locale("el", "GR"));
          else
            nf =  NumberFormat.getInstance(new Locale("en", "US"));
          nf.setMinimumFractionDigits(2);
          nf.setMaximumFractionDigits(2);
          try {
            // tamount is parsed as a double; unparsable text raises NumberFormatException and
            // shows the invAmt message instead.
            texAmount.setText(nf.format(new Double(tamount)));
          }catch(NumberFormatException e)
            {
              showInfo(getLng("invAmt"));
          }
          showInfo("");
          }
          else 
            texAmount.setText("");
    } // action  

    /**
     * Rows are positions of the orders store, numbered from 1. If the store holds fewer rows than
     * ORD_COUNTER, empty rows fill the gap and the new row is appended so that it lands at
     * ORD_COUNTER. For example, with 2 rows and counter 5, blank rows 3 and 4 are added and the
     * order becomes row 5. Otherwise the row is updated in place.
     */
    private void save() {  
      if(orders.occurenciesOf("ACCOUNT_FROM")<Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))) {
        for(int i=orders.occurenciesOf("ACCOUNT_FROM")+1;i<Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"));i++) {
           orders.add("ACCOUNT_FROM",""); 
           orders.add("ORDER_TYPE","");  
           orders.add("CURRENCY_FROM",""); 
           orders.add("VALUE_DATE","");
           orders.add("AMOUNT","");
           orders.add("CURRENCY","");  
           orders.add("PAYING_BANK","");
           orders.add("BENEFICIARY","");
           orders.add("ACCOUNT_TO","");
         }
        // The "ACC CUR" item is split at fixed positions: characters 0 to 10 give the account and
        // 12 to 14 the currency, so the item must be at least 15 characters long.
        orders.add("ACCOUNT_FROM",choices.getSelectedItem().substring(0,11)); 
        // ORDER_TYPE is "0" only when neither option in the group is current.
        if((CBoxGroup.getCurrent()) == CBox[0]) orders.add("ORDER_TYPE","1"); 
        else 
         if((CBoxGroup.getCurrent()) == CBox[1]) orders.add("ORDER_TYPE","2"); 
         else orders.add("ORDER_TYPE","0");
         orders.add("CURRENCY_FROM",choices.getSelectedItem().substring(12,15)); 
         orders.add("VALUE_DATE",texValueDate.getText());
         // The raw tamount is stored, not the formatted display text.
         orders.add("AMOUNT",tamount);
         orders.add("CURRENCY",choices2.getSelectedItem().substring(0,3));
         orders.add("PAYING_BANK",texPBank.getText());
         orders.add("BENEFICIARY",texBenef.getText());
         orders.add("ACCOUNT_TO",texBenefAccNo.getText());
       }
    else {
      orders.update("ACCOUNT_FROM",choices.getSelectedItem().substring(0,11),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))); 
      if((CBoxGroup.getCurrent()) == CBox[0]) orders.update("ORDER_TYPE","1",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))); 
      else if((CBoxGroup.getCurrent()) == CBox[1]) orders.update("ORDER_TYPE","2",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))); 
      else orders.update("ORDER_TYPE","0",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("CURRENCY_FROM",choices.getSelectedItem().substring(12,15),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))); 
      orders.update("VALUE_DATE",texValueDate.getText(),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("AMOUNT",tamount,Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("CURRENCY",choices2.getSelectedItem().substring(0,3),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("PAYING_BANK",texPBank.getText(),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("BENEFICIARY",texBenef.getText(),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
      orders.update("ACCOUNT_TO",texBenefAccNo.getText(),Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
    }


  } // save
  /**
   * With no stored row at ORD_COUNTER yet, every field is reset; in SUBMIT mode the value date is
   * prefilled with NextBusinessDate.
   */
  private void load() {  
    if(orders.occurenciesOf("ACCOUNT_FROM")<Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))) {
      if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")) 
        texValueDate.setText((String)clBGlobal.get("NextBusinessDate")); 
      else texValueDate.setText("");    
      texAmount.setText("");
      tamount="";
      texPBank.setText("");
      texBenef.setText("");
      texBenefAccNo.setText("");
     }
    else {
        // A stored row with a blank value date also gets NextBusinessDate in SUBMIT mode.
        texValueDate.setText((String)orders.data("VALUE_DATE",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
        if ((texValueDate.getText()).equals("") && ((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")) 
            texValueDate.setText((String)clBGlobal.get("NextBusinessDate"));    
        tamount=(String)orders.data("AMOUNT",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")));
        // the order's own currency decides the amount's format below
        choices2.select((String)orders.data("CURRENCY",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+", "+getLng("DCur"+(String)orders.data("CURRENCY",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))));
        if(!tamount.equals("")){
            NumberFormat nf;
            if(choices2.getSelectedItem().substring(0,3).equals("GRD"))
              nf = NumberFormat.getInstance(new Locale("el", "GR"));
            else
              nf =  NumberFormat.getInstance(new Locale("en", "US"));
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            try {
              texAmount.setText(nf.format(new Double(tamount)));
            }catch(NumberFormatException e)
              {
                showInfo(getLng("invAmt"));
            }
            showInfo("");
         } // if tamount
        else {
          texAmount.setText("");
        }
        texPBank.setText((String)orders.data("PAYING_BANK",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
        texBenef.setText((String)orders.data("BENEFICIARY",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
        texBenefAccNo.setText((String)orders.data("ACCOUNT_TO",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));  
        choices.select((String)orders.data("ACCOUNT_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER")))+" "+(String)orders.data("CURRENCY_FROM",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))));
        // ORDER_TYPE must be "1" or "2" here, giving index 0 or 1 into CBox.
        CBoxGroup.setCurrent(CBox[Integer.parseInt((String)orders.data("ORDER_TYPE",Integer.parseInt((String)clBGlobal.get("ORD_COUNTER"))))-1]);
     }
  } // load()

  /**
   * Returns false at the first failed rule after showing its message, and true when all rules
   * pass.
   */
  private boolean check_valid(){ 
    // Missing date or amount fails only in SUBMIT mode, because of the nested condition.
    if ((texValueDate.getText()).equals("") || tamount.equals("")) 
      if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT")){
        showInfo(getLng("HEAD1241msg"));
        return false;
      }
      if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT") && ! texValueDate.isValid())
      {
        showInfo(getLng("HEAD1241msg"));
        texValueDate.requestFocus();
        return false;
      } 
     // A beneficiary is always required, and a paying bank only for the first option.
     if(texBenef.getText().equals(""))      {
        showInfo(getLng("HEAD1241msg"));
        return false;
      }
      if(CBoxGroup.getCurrent() == CBox[0] && texPBank.getText().equals("")) {
        showInfo(getLng("HEAD1241msg"));
        return false;
      }  
      // For the second option the value date may not fall before NextBusinessDate. Both texts are
      // read as day at positions 0 and 1, month at 3 and 4, and year from position 8 on. For a
      // ten-character dd/mm/yyyy text that leaves a two-digit year, which the deprecated Date
      // constructor counts from 1900; both dates are built the same way, so their order is kept.
      if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT") && CBoxGroup.getCurrent() == CBox[1])
      {
        Date nDate = new Date(Integer.parseInt(((String)clBGlobal.get("NextBusinessDate")).substring(8)),Integer.parseInt(((String)clBGlobal.get("NextBusinessDate")).substring(3,5))-1,Integer.parseInt(((String)clBGlobal.get("NextBusinessDate")).substring(0,2)));
        Date nLessDate = new Date(Integer.parseInt((texValueDate.getText()).substring(8)),Integer.parseInt((texValueDate.getText()).substring(3,5))-1,Integer.parseInt((texValueDate.getText()).substring(0,2))); 
        if (nLessDate.before(nDate)) {
          showInfo(getLng("msgWrongDate1"));
          texValueDate.requestFocus();
          return false;
        }
      }

      //  if value date = today's date then don't check
      if(((String)clBGlobal.get("ORD_SD")).equals("SUBMIT") && CBoxGroup.getCurrent() == CBox[0])
      {
        date_flag = 0;
        // VALID_DATE is read as six digits: day, month, then two-digit year.
        Date nDate = new Date(Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(4,6)),Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(2,4))-1,Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(0,2)));
        dcur_yy = Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(4,6));
        dcur_mm = Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(2,4))-1;
        dcur_dd = Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(0,2));
        Date nLessDate = new Date(Integer.parseInt((texValueDate.getText()).substring(8)),Integer.parseInt((texValueDate.getText()).substring(3,5))-1,Integer.parseInt((texValueDate.getText()).substring(0,2))); 
        dval_yy = Integer.parseInt((texValueDate.getText()).substring(8));
        dval_mm = Integer.parseInt((texValueDate.getText()).substring(3,5))-1;
        dval_dd = Integer.parseInt((texValueDate.getText()).substring(0,2));
        // A value date equal to VALID_DATE passes at once, without the earlier-date test below.
        if((dcur_yy == dval_yy) && (dcur_mm == dval_mm) && (dcur_dd == dval_dd) ) 
        {
          System.out.println("Current date and value date are equal");
          date_flag =1;
          return true;
        }
        if ((nLessDate.before(nDate)) && (date_flag == 0)) {
          showInfo(getLng("msgWrongDate1"));
          texValueDate.requestFocus();
          return false;
        }
      }
      return true;
    }  // check_valid

    /**
     * Enter (10) or Tab (9) in the beneficiary account field submits the page. With the second
     * option chosen, that field is locked, so the same keys in the beneficiary field submit
     * instead. The event is sent on as a btnSubmit action, and false lets normal key handling
     * continue.
     */
    public boolean keyDown(Event event, int key) {
      super.keyDown(event, key);
        if(event.target == texBenefAccNo && (key==10 || key==9)){
            event.target=btnSubmit;
            action(event);
        }
        else if(event.target == texBenef && CBoxGroup.getCurrent() == CBox[1] && (key==10 || key==9)) {
            event.target=btnSubmit;
            action(event);
        }
        return(false);
    }


    public boolean gotFocus(Event event, Object what) {
        // While the amount field has focus it shows the raw tamount, so that editing never starts
        // from grouped text.
        if(event.target==texAmount) texAmount.setText(tamount);
        return false;
      }

    /**
     * On leaving the amount field the text becomes the new tamount and is shown formatted; typing
     * 1500 with a non-GRD currency gives 1,500.00 and keeps tamount as 1500. Unparsable text
     * clears both, returns focus to the field and returns true. Empty text leaves the field blank.
     */
    public boolean lostFocus(Event event, Object what){
        if(event.target==texAmount){
            NumberFormat nf;
            if(choices2.getSelectedItem().substring(0,3).equals("GRD"))
              nf = NumberFormat.getInstance(new Locale("el", "GR"));
            else
              nf =  NumberFormat.getInstance(new Locale("en", "US"));
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            tamount=texAmount.getText();
            if(!tamount.equals("")){
              try {
                texAmount.setText(nf.format(new Double(tamount)));
              }catch(NumberFormatException e)
                {
                  showInfo(getLng("invAmt"));
                  tamount="";
                  texAmount.setText("");
                  texAmount.requestFocus();
                  return true;
              }
              showInfo("");
           }
        }
      return false;
    }// lostFocus 

  }  //   IHB_drabevo_1241_MoneyTransfer
