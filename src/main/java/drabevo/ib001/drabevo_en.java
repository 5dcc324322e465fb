/*
 * Resource bundle variant for the en locale suffix, holding an empty key-value table.
 */
package drabevo.ib001;

public class drabevo_en extends drabevo{
    public Object[][] getContents()
	{
		return contents;
	}
	
    static final Object[][] contents = {};	
}
