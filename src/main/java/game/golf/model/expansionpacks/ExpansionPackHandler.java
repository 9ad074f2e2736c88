package game.golf.model.expansionpacks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import game.golf.model.expansionpacks.eps.EP1;
import game.golf.model.expansionpacks.eps.ProPack;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ExpansionPackHandler {
	
	public static final int ID_PRO = 0;
	public static final int ID_EP1 = 1;
	public static final int ID_EP2 = 2;
	public static final int ID_EP3 = 3;
	public static final int ID_EP4 = 4;
	public static final int ID_EP5 = 5;
	public static final int ID_EP6 = 6;
	public static final int ID_EP7 = 7;
	public static final int ID_EP8 = 8;
	
	public static final int[] IDS = {ID_PRO, ID_EP1, ID_EP2, ID_EP3, ID_EP4, ID_EP5, ID_EP6, ID_EP7, ID_EP8};
	
	private ArrayList<ExpansionPack> eph_all_packs = new ArrayList<ExpansionPack>();
	private ArrayList<Course> eph_all_courses = new ArrayList<Course>();
	private ProPack eph_pro_pack = new ProPack();
	
	//contains all of the available expansion packs
	public ExpansionPackHandler(){
		this.eph_all_packs.add(new EP1());  //add EP1 into our list
	}

	public void loadAllCoursesAndExpansionPacks(Activity activity, boolean lvlApproved){
		//empty courses already loaded
		this.eph_all_courses.clear();
		
		//load required courses from each expansion pack
		this.eph_pro_pack.loadAvailableCourses(activity, lvlApproved);
		for (ExpansionPack ep : this.eph_all_packs){
			ep.loadAvailableCourses(activity);
		}
		
		//insert all the possible courses
		this.eph_all_courses.addAll(this.eph_pro_pack.getCourseArrayList());
		for (ExpansionPack ep : this.eph_all_packs){
			this.eph_all_courses.addAll(ep.getCourseArrayList());
		}
		
	}
	
	//simply return a string array of course names for passing to UI element 
	public String[] getCourseNames(){
		String returnString[] = new String[this.eph_all_courses.size()];
		int count = 0;
		for (Course course : this.eph_all_courses){
				returnString[count] = course.name;
				count++;
		}
		return returnString;
	}
	
	//retrieve the input stream necessary for loading the course
	public InputStream getCourseInputStream(Context ctx, int courseId){
		try {
			InputStream istream;
			if (this.eph_all_courses.get(courseId).type == Course.COURSE_TYPE_EP){
				Uri uri = Uri.parse(this.eph_all_courses.get(courseId).uriLocation);
				istream = ctx.getContentResolver().openInputStream(uri);
			} else {
				istream = ctx.getResources().openRawResource(this.eph_all_courses.get(courseId).resource);
			}
			return istream;
		} catch (FileNotFoundException e){
			e.printStackTrace();
			return null;
		}
	}
	
	//whether the course should be adjusted on load
	public boolean doAdjustCourseOnLoad(int courseId){
		return this.eph_all_courses.get(courseId).adjustOnLoad;
	}
	
	//get the number of courses
	public int getNumberOfCourses(){
		return this.eph_all_courses.size();
	}
	
	//get the string name of a particular course
	public String getCourseName(int courseId){
		return this.eph_all_courses.get(courseId).name;
	}
	
	//return the number of expansion packs available for iapping
	public int getNumberOfEPSAvailable(){
		return this.eph_all_packs.size() + 1;
	}
	
	//returns whether a pack has been purchased
	public boolean isPackPurchased(Context ctx, int packNumber){
		
		if (packNumber == 0){
			return this.eph_pro_pack.isLocallyPaid(ctx);
		}
		
		if (this.eph_all_packs.get(packNumber - 1).isLocallyPaid(ctx)){
			return true; //if it has been paid for
		} else if (this.eph_all_packs.get(packNumber - 1).isDownloaded(ctx)){
			return true;  //if it has been downloaded
		} else {
			return false; //otherwise not
		}
	}
	
	//call to register payment to shared preferences
	public void registerPayment(Context ctx, int packNumber){

		if (packNumber == 0){
			this.eph_pro_pack.paymentProcessed(ctx);
			return;
		}
		
		this.eph_all_packs.get(packNumber - 1).paymentProcessed(ctx);
	}
}
