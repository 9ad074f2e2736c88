/*
 * Declares an empty class with no fields or methods.
 */
package game.golf.view;

public class MenuView
{
}
