/*
 * Describes one playable course: its name and where its data lives, either a raw resource id
 * (COURSE_TYPE_RAW) or a location string (COURSE_TYPE_EP), plus whether it is adjusted when
 * loaded.
 */
package game.golf.model.expansionpacks;

public class Course {
	
	
	public static final int COURSE_TYPE_RAW = 0;
	public static final int COURSE_TYPE_EP = 1;
	
	public String name = "";
	public int type = COURSE_TYPE_RAW;
	public int resource = -1;
	public String uriLocation = "";
	public boolean adjustOnLoad = true;
	
	public Course(String courseName, int courseType, int rawResource){
		this.name = courseName;
		this.type = courseType;
		this.resource = rawResource;
	}
	
	public Course(String courseName, int courseType, int rawResource, boolean adjust){
		this.name = courseName;
		this.type = courseType;
		this.resource = rawResource;
		this.adjustOnLoad = adjust;
	}
	
	/**
	 * Leaves resource at -1 and adjustOnLoad at true.
	 */
	public Course(String courseName, int courseType, String xmlString){
		this.name = courseName;
		this.type = courseType;
		this.uriLocation = xmlString;
	}

}
