/*
 * Loads classes by name with Class.forName and creates instances of them, caching each Class in a
 * table keyed by name. Names queued by classNameToLoad are loaded in the background once start
 * runs the thread, while getInstance loads any missing class on demand. The shared loading list
 * makes a caller wait while another thread is loading the same name, so each class is loaded once.
 */
package quanonor;

import java.util.Hashtable;
import java.util.Vector;


public final class	BClassLoader
	implements Runnable
	{
	Thread thread;
	Hashtable classes;
	/**
	 * Names that run has processed; isAvailable reads only this list, so classes loaded through
	 * getInstance alone are not reported.
	 */
	Vector loaded;
	Vector classNames;
	Vector loading;

	public BClassLoader()
		{
		classes= new Hashtable();
	   loaded= new Vector();
	   classNames= new Vector();
	   loading= new Vector();
		}
	
	
	public void start()
		{
			if( thread == null )
				{
					thread= new Thread( this );
					thread.start();
					}
		}
		
		
	public void stop()
		{
			// run checks thread on each step, so clearing it also ends the loop.
			if( thread != null )
				{
							thread.stop();
							thread= null;
					}
		}
		
		
	public void classNameToLoad( String str )
		{
			classNames.addElement( str );
		}
		
		
	public boolean isAvailable( String name )
		{
			return loaded.contains( name );
		}
		
							
		/**
		 * Loads the class on demand unless it is cached or another thread is loading it. Returns
		 * null if the class is not found or instantiation fails.
		 */
		public Object getInstance( String str )
			{
				if( ! classes.containsKey( str ) )
				  if( ! isActualLoaded( str ) )
						loadClass(str);
			Object o= null;
			if( classes.containsKey( str ) )
			try{
				o= ((Class)(classes.get(str))).newInstance();
					}
			catch( InstantiationException e )
					{
		 			 System.out.println( " InstantiationException " );
					}
			catch( IllegalAccessException e )
					{
		 			 System.out.println( " IllegalAccessException " );
					}
			return o;				
			}

			
	public void run()
	{
		// The size is read on each step, so names queued while the loop is still going are also
		// visited.
		for( int i= 0; i < classNames.size() && thread != null; i++ )
			{
				String str= new String( (String)classNames.elementAt( i ) );
				if( ! classes.containsKey( str ) )
					if( ! isActualLoaded( str ) )
							{
							 loadClass( str );
							 // Creates one instance and discards it.
							 getInstance( str );
							 loaded.addElement( str );
							 Thread.currentThread();
							 Thread.yield();
							}
			}
		 System.out.println( "All classes are loaded." );
		}
	
	
	// Returns true after waiting if another thread was already loading the class;
	// otherwise marks it as being loaded and returns false.
	private boolean isActualLoaded( String str )
		{
			boolean ok = false;
			// Polls every 100 ms while the name is in loading; when the name disappears, the
			// method returns true and the caller does not load. A false result leaves the name in
			// loading, so the caller must call loadClass, which removes it both on success and on
			// ClassNotFoundException.
			while( true )
				{
					synchronized( loading )
				 		{
				 			if( loading.contains( str ) )
				 				ok = true;
				 			else
				 				{
					 				if( ! ok )
					 					loading.addElement( str );
					 				return ok;
					 			}
				 		}
					if( ok )
			 			{
			 				try{
			 							Thread.sleep( 100 );
			 					}
			 				catch( InterruptedException e )
								 {
		 			 			 System.out.println( " InterruptedException " );
								 }
			 				continue;
			 			}
				}
		}
		
																		
	/**
	 * Synchronized on this loader, so only one loadClass call runs at a time.
	 */
	private synchronized boolean loadClass( String cName )
		{
			try{
				classes.put( cName, Class.forName( cName ) );
				synchronized( loading )
					{
					loading.removeElement( cName );
					}
				System.out.println( ">" + cName + "< loaded." );
				return true;
				}
		catch( ClassNotFoundException e )
			{
				System.out.println( "class not found: " + cName );
				synchronized( loading )
					{
					loading.removeElement( cName );
					}
				return false;
			}
		}
		
		
	}
