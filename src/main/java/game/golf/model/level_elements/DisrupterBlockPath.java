/*
 * A block whose outline callers build with addPoint and then closePath.
 */
package game.golf.model.level_elements;

public class DisrupterBlockPath extends DisrupterBlock
{

}
