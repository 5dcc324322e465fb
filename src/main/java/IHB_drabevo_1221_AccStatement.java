/*
 * Shows an account's details, fills in a date range and sends it as a statement request. visual()
 * writes the account header and prefills From with one week before the VALID_DATE global and To
 * with VALID_DATE itself. On submit, action() checks the range with check_valid(), saves it in
 * clBGlobal and sends a CICS.NDET request. requestDone() then reads ERRORSTATUS to move to the
 * next statement page or show a message. form_d, bform_d and check_valid all read VALID_DATE as
 * ddmmyy text.
 */
import informer.awt.DateField;

import java.awt.Event;

import quanonor.BContainer;
import quanonor.BDataGroup;
import quanonor.BXRequest;

public final class IHB_drabevo_1221_AccStatement extends IHB_drabevo_BHomebankingPage
{

	// Page Class vars
	
	String[] titles2={ getLng("clmNo"),
							   getLng("clmDate"),
							   getLng("clmDesc"),
							   getLng("clmAm"),
							   getLng("clmSign")};


	float[] widths2 ={ 4.0f,6.0f,20.0f,18.0f,7.0f};
	
    /**
     * A day's index equals its number, with "00" at index 0, so bform_d can look a day up by its
     * int value. Months works the same way for 1..12.
     */
    String[] Days	= { "00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    String[] Months = { "00","01","02","03","04","05","06","07","08","09","10","11","12"};
    /**
     * Index 0 holds December's length, so MonthDays[k] is the length of month k for k 1..11.
     * February is always "28" here, and bform_d handles leap years on its own.
     */
    String[] MonthDays = { "31","31","28","31","30","31","30","31","31","30","31","30","31"};
	 
    
    // Page Class local vars
    BDataGroup dgData;

	BContainer StatementList;
	String AccNumber;
	DateField FromDate,ToDate;
	
	public IHB_drabevo_1221_AccStatement() 
	{
		super("IHB_drabevo_1221_AccStatement","background.gif");
		
     	// set-up visuals
		pnlUser.add("70 10",newPanel=new BGroupbox(450,50));
		pnlUser.add(clXRequest=new BXRequest());
		
		pnlUser.addLabel(180,100,getLng("enterDate"));
  
       	pnlUser.addLabel(140,135,getLng("fromHead"));
       	pnlUser.addLabel(320,135,getLng("toHead"));

       	pnlUser.add("180 120  100",FromDate= new DateField());
       	pnlUser.add("370 120 100",ToDate=new DateField());

		FromDate.enable();
       	ToDate.enable();
		FromDate.setText("");
		ToDate.setText("");
		
		// Add functional buttons
	  	addStandardButtons();
	    addSubmitButton("btnSubmit");
	}
	// Page Class
	BGroupbox pnlUser=getUserArea();
	BGroupbox newPanel;
	BXRequest clXRequest;
	
	// Formats a ddmmyy date as dd/mm/yyyy (years below 50 are 20yy, the others 19yy)
	private String form_d(String date){
		String DAY = "";
		String MONTH = "";
		String YEAR = "";

		String the_date = "";
		String slash = "/";
		// The date needs at least six characters or substring throws. For example, "150324"
		// becomes "15/03/2024".
		DAY = date.substring(0,2);
		MONTH = date.substring(2,4);
		YEAR = date.substring(4);

		the_date = DAY + slash + MONTH + slash + (Integer.parseInt(YEAR)<50 ? "20" : "19")+YEAR;
		return(the_date);
	}

	
	// Returns the date one week before a ddmmyy date, as dd/mm/yyyy (January 1st..7th give 01/01)
		private String bform_d(String date)
	{
		String DAY = "",new_day="";
		String MONTH = "";
		String YEAR = "";
		int d_day = 0;
		int d_month = 0;
		int d_year = 0;
		int yp,yy = 0;	
		int d_val_month = 0;
		int d_val = 0 ;
		int new_val =0;

		String bform_date="";
		String slash = "/";
		DAY = date.substring(0,2);
		MONTH = date.substring(2,4);
		YEAR = date.substring(4);

		YEAR = (Integer.parseInt(YEAR)<50 ? "20" : "19")+YEAR;
		d_day = Integer.parseInt(DAY); d_month = Integer.parseInt(MONTH); d_year = Integer.parseInt(YEAR);
		int ypInt = new Integer(d_year).intValue();
	
			
			// The result stays in the same month: day 15 gives Days[8], which is "08".
			if(d_day>7) {
				new_day = Days[d_day-7];			
				bform_date = new_day + slash + MONTH + slash + YEAR ;
			}
			// MonthDays[d_month-1] is the length of the previous month
			else if (d_day<=7 && MonthDays[d_month-1]=="31"){ 
				// The value is 31-7+d_day. For example, 03/08 goes back into July and gives 27/07.
				int inew = 24+(d_day) ;
				if (d_month==1){				
					// January's first week does not go back into December, so the result stays in
					// the same year.
					bform_date = "01" + slash + "01" + slash + YEAR ; 
				}else {
					String SpecialDay = Days[inew];
					bform_date = SpecialDay + slash + Months[d_month-1] + slash + YEAR ;	
				}	
			}
			else if (d_day<=7 && Integer.parseInt(MonthDays[d_month-1])<31 ){ 
				//if is march
				if (d_month==3){
							// Any year divisible by 4 counts as a leap year here. For example,
							// 05/03/2024 gives 22+5=27, which is 27/02/2024.
							if (ypInt%4==0){
								// leap year: February has 29 days
								int inew = 22+(d_day) ;
								String SpecialDay= Days[inew];
								bform_date = SpecialDay + slash + Months[2] + slash + YEAR ; 
							}
							else{	
								// non leap year: February has 28 days
								int inew = 21+(d_day) ;
								String SpecialDay= Days[inew];
								bform_date = SpecialDay + slash + Months[2] + slash + YEAR ; 
							}					
				}else {
					// For a 30-day previous month the value is 30-7+d_day, so 04/05 gives 27/04.
					int inew = 23+(d_day) ;
					String SpecialDay= Days[inew];
					bform_date = SpecialDay + slash + Months[d_month-1] + slash + YEAR ;	
				}					
			}
			
		return(bform_date);
	}
			
	private boolean check_valid()
	{
		int d2_year = 0;
		int d2_month = 0;
		int d2_day = 0;
		int d1_year = 0;
		int d1_month = 0;
		int d1_day = 0;
		int d_val_year = 0;
		int d_val_month = 0;
		int d_val = 0;

		
		// VALID_DATE is read as ddmmyy; years below 50 are 20yy, the others 19yy. Months are made
		// 0..11 to match the From and To fields.
		d_val_year = Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(4,6));
		d_val_year += d_val_year<50 ? 2000 : 1900;
		d_val_month = (Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(2,4))) - 1 ;
		d_val = Integer.parseInt(((String)clBGlobal.get("VALID_DATE")).substring(0,2));
		
		// Empty fields are rejected before any parsing.
		if(FromDate.getText().equals("") || ToDate.getText().equals("")){
			showInfo(getLng("acceptDate"));
			return(false);
		}
		try {
		// Both fields are read as dd/mm/yyyy by fixed positions. Short or non-numeric text throws
		// and is caught below as an invalid date. The year is taken as typed and compared with the
		// four-digit valid year.
		d1_year = Integer.parseInt((FromDate.getText()).substring(6));;
		d1_month = (Integer.parseInt((FromDate.getText()).substring(3,5))) - 1 ;		
		d1_day = Integer.parseInt((FromDate.getText()).substring(0,2));
		
		d2_year = Integer.parseInt((ToDate.getText()).substring(6));;
		d2_month = (Integer.parseInt((ToDate.getText()).substring(3,5))) - 1 ;
		d2_day = Integer.parseInt((ToDate.getText()).substring(0,2));
		} catch (RuntimeException e) {
			showInfo(getLng("acceptDate"));
			return(false);
		}

		// Days are only checked to be in 1..31, not against the month's real length.
		if(d1_day==0 || d1_day >31 || d2_day==0 || d2_day>31){
			showInfo(getLng("acceptDate"));
			return(false);
		}

		if(d1_month<0 || d1_month>11 || d2_month<0 || d2_month>11){
			showInfo(getLng("acceptDate"));
			return(false);
		}
		
		int dif1=0 ,dret2=0,dret3 = 0,dret_val = 0;
		int dif_month1 = 0,dif_month2 = 0,dif_month_val = 0, dif_year1 = 0,dif_year2 = 0,dif_year_val=0;

		dif_month1 = Math.abs(d2_month - d1_month);
		dif_year1 = Math.abs(d2_year - d1_year);
		// This is the month gap across a year end, e.g. November (10) to February (1) gives
		// 12-10+1=3, which passes the limit of 3.
		dret2 = 12 - d1_month + d2_month;

		// dret3 gives the same year-end gap for To against VALID_DATE, and dret_val gives it for
		// From against VALID_DATE.
		dif_month2 = Math.abs(d2_month - d_val_month);
		dif_year2 = Math.abs(d2_year - d_val_year);
		dret3 = 12 - d2_month + d_val_month;

		dif_month_val = Math.abs(d1_month - d_val_month);
		dif_year_val = Math.abs(d1_year - d_val_year);
		dret_val = 12 - d1_month + d_val_month;
		
		// more than a year apart
		if(dif_year1>1 || dif_year2>1 || dif_year_val>1 ) {
				showInfo(getLng("wrongRanges"));
				return(false);
		}
		
		// Across one year boundary the gap may be at most 3 months. For example, From in December
		// (11) to To in February (1) gives 12-11+1=2, which passes.
		if(dif_year1==1 && dret2>3){
		   
			showInfo(getLng("wrongRanges"));
			return(false);
		}
		if(dif_year2==1 && dret3>3){
			
			showInfo(getLng("wrongRanges"));
			return(false);
		}
		if(dif_year_val==1 && dret_val>3) {
			
			showInfo(getLng("wrongRanges"));
			return(false);  
		}
		 
		// Month numbers more than 3 apart fail only when all three pairs fall in the same year.
		if((dif_month1>3 ) ||
		   (dif_month2>3 ) ||
		   (dif_month_val>3 )) {
			   
			if((dif_year1==0 )&&
			(dif_year2==0 )&&
			(dif_year_val==0)) {
				showInfo(getLng("wrongRanges"));
				return(false);
			}
		}
			
		// To may not be later than VALID_DATE, compared by year, then month, then day.
		if(d_val_year<d2_year){
			showInfo(getLng("invToDate"));
			return(false);
		} 
		if(d_val_year==d2_year)	{
			if(d_val_month<d2_month)
			{
				showInfo(getLng("invToDate"));
				return(false);		
			}
			if(d_val_month==d2_month){
			if(d_val<d2_day)
			{
				showInfo(getLng("invToDate"));
				return(false);		
			}
		  }
		}
		// From may not be later than To, compared by year, then month, then day.
		if(d2_year<d1_year){
			showInfo(getLng("invFromDate"));
			return(false);
		} 
		if(d2_year==d1_year){
			if(d2_month<d1_month)
			{
				showInfo(getLng("invFromDate"));
				return(false);
			}
		}
		if(d1_year==d2_year){
			if(d1_month==d2_month){
				if(d2_day<d1_day){
					showInfo(getLng("invFromDate"));
					return(false);		
				}
			}
		}

		
		return(true);
	} 
	
	
	protected void visual() throws Exception
	{
		super.visual();
		// Clears the header labels first, so a repeated visual() call replaces them instead of
		// adding a second set.
		newPanel.removeLabels();
		newPanel.addLabel(100,20,(String)clBGlobal.get("AccNo"));
		newPanel.addLabel(350,20,(String)clBGlobal.get("AccBal"));
		newPanel.addLabel(100,40,(String)clBGlobal.get("AccType"));
		newPanel.addLabel(350,40,(String)clBGlobal.get("AccCur"));

		newPanel.addLabel(10,20,getLng("clmAcc"));
		newPanel.addLabel(10,40,getLng("clmType"));
		newPanel.addLabel(250,20,getLng("clmBal"));
		newPanel.addLabel(250,40,getLng("clmCur"));

		FromDate.enable();
		ToDate.enable();
	
		// This overwrites whatever was typed before. For example, VALID_DATE "150324" gives From
		// 08/03/2024 and To 15/03/2024.
		FromDate.setText(bform_d((String)clBGlobal.get("VALID_DATE")));		/*one week before date*/
		ToDate.setText(form_d((String)clBGlobal.get("VALID_DATE")));
		showInfo(getLng("directionsHead"));
	}	

	protected void action( Event event)
	{
		// The two checks are separate ifs, not else-if, so each event is tested against both
		// buttons.
		if(event.target==btnBack)	
		{
			turnToPage("IHB_drabevo_120_AccInfo");
			newPanel.removeLabels();
		}
		
		if(event.target==btnSubmit) 
		{
			// The fields stay disabled while validating and while the request is pending. A failed
			// check re-enables them and focuses From.
			FromDate.disable();
			ToDate.disable();

			if(check_valid())
			{
				AccNumber =(String) clBGlobal.get("AccNo");

				clBGlobal.set("FromDate", FromDate.getText());
				clBGlobal.set("ToDate", ToDate.getText());
				// TransactionIndex is reset so the new statement does not carry over an index from
				// an earlier one.
				clBGlobal.set("TransactionIndex","");
				initRequest(clXRequest,"CICS.NDET");
				clXRequest.data().add("AccNO",AccNumber);
				clXRequest.data().add("FromDate",FromDate.getText());
				clXRequest.data().add("ToDate",ToDate.getText());
				// deconvert_capsule runs only after all three fields are in the request data.
				deconvert_capsule(clXRequest.data());
				clXRequest.request(1);
			}
			else
			{
				FromDate.enable();
				ToDate.enable();
				FromDate.requestFocus();
			} 

		}
	}
	
	public void requestDone(int requestId,BDataGroup data)
	{
		super.requestDone(requestId,data);		
		
		// An empty ERRORSTATUS means success, so the fields are re-enabled and the next statement
		// page opens.
		if(((String) data.data("ERRORSTATUS")).equals(""))
		{
			FromDate.enable();
			ToDate.enable();
			turnToPage("IHB_drabevo_1222_AccStatement");
		} 
		else if (((String) data.data("ERRORSTATUS")).equals("TRANSACTIONS_MORE_THAN_40"))
		{
			FromDate.enable();
			ToDate.enable();
			// The key is set with an empty value as a marker for the next page, which opens as on
			// success.
			clBGlobal.set("MORE_THAN_40_TRANSACTIONS","");
			turnToPage("IHB_drabevo_1222_AccStatement");
		} 
		else if (((String) data.data("ERRORSTATUS")).equals("NO_TRANSACTIONS"))  
		{
			FromDate.enable();
			ToDate.enable();
			showInfo(getLng("notransPresent"));
		} 
		else if (((String) data.data("ERRORSTATUS")).equals("TRY_MINI"))
		{
			// TRY_MINI, like the final fallback, leaves the date fields disabled from submit.
			showInfo(getLng("tryMini"));
		} 
		else
		{ 
			// Any other status text is used directly as a language key for the message.
			showInfo(getLng(((String) data.data("ERRORSTATUS"))));
		}
	}
}
