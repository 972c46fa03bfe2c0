package com.brilerio.platform;

import com.badlogic.gdx.Preferences;
import com.brilerio.riextensions.cloud.CloudSyncListener;
import com.brilerio.riextensions.cloud.DebugFlags;
import com.brilerio.shooter.GameController;

import java.util.Iterator;
import java.util.Map;

/**
 * Singleton class which handles the call back and updates respective preferences.
 */
public class CloudSyncManager implements CloudSyncListener
{
	private static CloudSyncManager instance ;
	private static Preferences preferences  ;
	private static Map<String, String> syncedData ;
	
	/**
	 * Private Constructor
	 */
	private CloudSyncManager()
	{
		instance = this ;
	}
	/**
	 * Get an instance of this manager
	 * @return Singleton instance of this manager
	 */
	public static CloudSyncManager getInstance()
	{
		if( instance == null )
		{
			instance = new CloudSyncManager() ;
		}
		
		return instance ;
	}
	
	/**
	 * Store the preferences and register this manager as the cloud sync listener
	 * @param preferences
	 */
	public static void init( Preferences preferences )
	{
		CloudSyncManager.preferences = preferences ;
		DebugFlags.setListener( getInstance() ) ;
	}
	
	/*
	 * Callback triggered when the cloud sync initialisation is completed
	 * @param success 			Boolean variable
	 */
	@Override
	public void onCloudSyncInitialized( boolean success ) 
	{
		Logger.info( "onCloudSyncInitialized(" + success + ")" ) ;		
	}

	/*
	 * Callback triggered when the sync is complete.
	 * @param success 			Boolean variable
	 */
	@Override
	public void onCloudSyncComplete( boolean success ) 
	{
		try
		{
			Logger.info( "onCloudSyncComplete(" + success + ")" ) ;
			if( success )
			{
				syncedData = DebugFlags.getSyncedData() ;
			}
			if( !success || syncedData == null )
			{
				Logger.info("Data object is not retrieved from extension manager");
			}
			else
			{
				for(Iterator<String> itr = syncedData.keySet().iterator(); itr.hasNext();)
				{
					Logger.info("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
					String key = null;
					key = (String) itr.next();
					Storage.write(key, syncedData.get(key));
				}
				
				//Retrieve all preferences from the Preferences
				Map<String, String> map = Storage.getAll();
				// Keys held only in local storage are added here as well.
				syncedData.putAll(map);
				
				GameController.loadPreferences();
				
				this.logSyncedData() ;
			}
		}
		catch(Exception ex)
		{
			Logger.info("Cloud sync manager error applying synced data: " + ex);
			ex.printStackTrace();
		}
	}
	
	/*
	 * Callback triggered when data is updated to the cloud server.
	 * @param success 			Boolean variable
	 */
	@Override
	public void onDataCommitComplete( boolean success ) 
	{
		Logger.info( "onDataCommitComplete(" + success + ")" ) ;
		
	}
	
	/**
	 * Logs every synced key and its value
	 */
	public static void logSyncedData()
	{
		for( Iterator<String> iterator = syncedData.keySet().iterator() ; iterator.hasNext() ; )
		{
			String key = iterator.next() ;
			Logger.info( key + " = " + syncedData.get( key ) ) ;
		}	
	}

}
