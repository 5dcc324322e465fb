/*
 * Start-up page that fills a shared 100-slot long buffer from the first 25 mouse moves and stores
 * it in BGlobal as SeedStartBuffer, showing progress as it goes. On the 27th move it turns to the
 * registration page, and its back and log-off buttons stay disabled while it shows.
 */
import java.awt.Color;
import java.awt.Event;
import java.util.Locale;

import quanonor.BDataGroup;
import quanonor.BGlobal;

public final class IHB_drabevo_StartUp extends IHB_drabevo_BHomebankingPage{

	int iClMouseMoveCounter;
	BGroupbox txtMove;
	long alClSeedStartBuffer[];
	long lClLastEventWhen;

	public IHB_drabevo_StartUp(){
		super("Initialisation","background.gif");
	}
	public void init(Locale plcl, BGlobal glcl, BDataGroup ordgroup, BDataGroup accgroup, String s){
		super.init(plcl, glcl, ordgroup, accgroup, s);	// Super per-page default initialisation

		iClMouseMoveCounter=0;
		// 25 moves times 4 values fill exactly 100 slots.
		alClSeedStartBuffer=new long[100];

		clBGlobal.set("SeedStartBuffer",alClSeedStartBuffer);

		BGroupbox clUserArea=getUserArea();
		clUserArea.removeLabels();	// Clear for new content

		txtMove=new BGroupbox(300,100);
		clUserArea.add("150 60", txtMove);
		txtMove.setForeground(Color.red);	// Highlight
		txtMove.addLabel(45,40, getLng("mouseMove1"));
		txtMove.addLabel(45,60, getLng("mouseMove2"));

		strClInfo="";
		addStandardButtons();

		btnBack.disable();
		btnLogOff.disable();

	}
	public boolean mouseMove(Event clEvent, int x, int y){
		// Collect mouse move data into the seed buffer, then continue to registration
		if(iClMouseMoveCounter<25)	{
			int iItem;
			// Move n below 25 writes slots 4n to 4n+3: time, x, gap since the previous move, and
			// y. The first gap is the full timestamp because lClLastEventWhen starts at 0. The
			// progress shown is 4n, so move 10 shows 40 % and the highest shown is 96.
			iItem=iClMouseMoveCounter*4;

			alClSeedStartBuffer[iItem+0]=clEvent.when;
			alClSeedStartBuffer[iItem+1]=clEvent.x;
			alClSeedStartBuffer[iItem+2]=clEvent.when-lClLastEventWhen;
			alClSeedStartBuffer[iItem+3]=clEvent.y;
			lClLastEventWhen=clEvent.when;

			iItem=Math.min(iItem,99);

			showInfo(getLng("msgInit1")+iItem+" %");

		}else if(iClMouseMoveCounter==25){
			showInfo(getLng("msgInit2"));
			
		}else if(iClMouseMoveCounter==26){
			// Move 25 only shows the second message and move 26 leaves the page; later moves only
			// increase the counter.
			turnToPage("IHB_drabevo_100_Registration");

		}
		iClMouseMoveCounter++;
		return true;

	}
}
