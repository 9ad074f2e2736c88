/*
 * Pairs a course title with its raw resource id for the bundled course tables.
 */
package game.golf.model.expansionpacks;

public class CourseHeader {
	
	public String name = "";
	public int resource = -1;
	
	public CourseHeader(String title, int rawResource){
		this.name = title;
		this.resource = rawResource;
	}

}
