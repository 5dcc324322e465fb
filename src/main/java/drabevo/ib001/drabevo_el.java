/*
 * Resource bundle variant for the el locale suffix, holding an empty key-value table.
 */
package drabevo.ib001;

public class drabevo_el extends drabevo{
    public Object[][] getContents()
	{
		return contents;
	}
	
    static final Object[][] contents = {};	
}
