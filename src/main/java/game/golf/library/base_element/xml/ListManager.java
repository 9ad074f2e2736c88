package game.golf.library.base_element.xml;

/* ListManager fills the list on a thread separate from the GUI.
 * The ListManager is obtained by calling up getListManager() in ListTemplate.
 */
public abstract class ListManager extends Thread
{
// ============================================================================================================
// Functions that must be implemented
// ============================================================================================================
	/* InitializeList grabs the first few elements and places them
	 * into the list. It is only called once, at the beginning.
	 */
	public abstract void initializeList();
	/* Does the heavy lifting, being similar to a thread's run() action.
	 * The int arguments are used for extra parameters, as needed.
	 */
	public abstract void fillList(int list, int startElement, int numElements, boolean smartSearch);
}
