package drabevo.ib001;

/**
 * Base class for the bundles here; its own table holds no entries.
 */
public class drabevo extends java.util.ListResourceBundle{
        //Override abstract method of
         //ListResourceBundle
         public Object[][] getContents(){return contents;}
         //Strings for this ResourceBundle
         static final Object[][] contents = {};
}
