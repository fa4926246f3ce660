/*
 * Keeps the app's server, login and capture settings in memory and persists them in a record store
 * named "Preferences" as six records, one value per record. Construction loads the store at once,
 * and uses built-in defaults when it holds fewer than six records. Callers change values through
 * the setters and then call save, which deletes and rewrites the whole store so that record IDs 1
 * to 6 line up with the order loadRecords reads them in. Strings go through the platform default
 * encoding both ways, and the camera flag is a single byte.
 */
package preference;

import javax.microedition.rms.RecordStore;

public final class PreferenceStore {
	private String serverUrl;
	private String username;
	private String password;
	private String phoneBrand;
	private String captureParameter;
	private boolean useCamera;
	/**
	 * Gates the console traces in load, loadRecords and save; those traces print a fixed mask in
	 * place of the password.
	 */
	private boolean debugLog=true;
	
	public PreferenceStore() {
		load();
	}
	
	private void load(){
		try {
			// Opening with create set to true makes an empty store when none exists rather than
			// throwing, and that store then falls into the defaults branch.
			RecordStore rms=RecordStore.openRecordStore("Preferences", true);
			// loadRecords reads IDs 1 to 6, so a fresh or partly filled store gets defaults
			// instead; for example, a newly created store has 0 records and takes this branch.
			if(rms.getNumRecords()< 6)
				setDefaults();
			else
				loadRecords(rms);
			if(debugLog)
				System.out.println("There are "+rms.getNumRecords()+"records");	
			rms.closeRecordStore();
		} catch (Exception e) {
			// If opening fails before defaults or records are applied, the string fields stay null
			// and useCamera stays false.
			e.printStackTrace();
	    	System.err.println("Initialize Error-Cannot open Record Store");
		}
	}//load
	
	/**
	 * Rereads the stored values into this instance, for example after a different PreferenceStore
	 * instance has saved.
	 */
	public final void reload(){
		try {
			RecordStore rms=RecordStore.openRecordStore("Preferences", true);
			if(rms.getNumRecords()< 0)
				setDefaults();
			else
				loadRecords(rms);
			rms.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//reload
	
	/**
	 * These values live only in memory until save is called.
	 */
	private void setDefaults(){
		serverUrl="203.0.113.10";
		username="guest";
		password="";
		phoneBrand="Nokia";
		useCamera=false;
		captureParameter="encoding=jpeg";
	}
	
	// records: 1 server, 2 username, 3 camera flag, 4 password, 5 phone brand, 6 capture parameter
	private void loadRecords(RecordStore r){
		try {
			// Each buffer is sized from its record so getRecord fills it exactly; save always
			// writes record 3 as a single byte, so it gets a fixed one-byte buffer.
			byte[] b = new byte[r.getRecordSize(1)];
			byte[] b2 = new byte[r.getRecordSize(2)];
			byte[] b3 = new byte[1];
			byte[] b4 = new byte[r.getRecordSize(4)];
			byte[] b5 = new byte[r.getRecordSize(5)];
			byte[] b6 = new byte[r.getRecordSize(6)];
			
			r.getRecord(1, b, 0);
			r.getRecord(2, b2, 0);
			r.getRecord(3, b3, 0);
			r.getRecord(4, b4, 0);
			r.getRecord(5, b5, 0);
			r.getRecord(6, b6, 0);
			
			// All six reads happen before any field is assigned, so a failure in any read leaves
			// every field unchanged.
			serverUrl = new String(b);
			username = new String(b2);
			password = new String(b4);
			phoneBrand = new String(b5);
			captureParameter = new String(b6);
			// Only the byte value 1 means true; 0 or any other value reads as false.
			useCamera = b3[0] == 1;
			
			if(debugLog){
				System.out.println("Loading Pref:");
				System.out.println("Server URL" + serverUrl);
				System.out.println("Username"+username);
				System.out.println("Password"+"****");
				System.out.println("phoneBrand"+phoneBrand);
				System.out.println("capturePara"+captureParameter);
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public final void save(){
		 try{
			 // Deleting first makes the next open create a fresh store whose record IDs restart at
			 // 1, so the six addRecord calls below get IDs 1 to 6 in the order loadRecords
			 // expects; a failed delete, such as when no store exists yet, is ignored.
			 RecordStore.deleteRecordStore("Preferences");
		 } catch (Exception e2) {
			 
		 }
		 try {
			RecordStore rms = RecordStore.openRecordStore("Preferences",true);
			byte[] b = serverUrl.getBytes();
			byte[] b2 = username.getBytes();
			byte[] b3 = new byte[1];
			byte[] b4 = password.getBytes();
			byte[] b6 = captureParameter.getBytes();
			byte[] b5 =phoneBrand.getBytes();
			// Stored as 1 for true and 0 for false, which matches the test in loadRecords.
			b3[0] = useCamera?(byte)1:(byte)0;
			
			rms.addRecord(b, 0, b.length);
			rms.addRecord(b2, 0,b2.length);
			rms.addRecord(b3, 0, 1);
			rms.addRecord(b4, 0, b4.length);
			rms.addRecord(b5, 0, b5.length);
			rms.addRecord(b6, 0, b6.length);
			
			if(debugLog){
				System.out.println("Saving Pref:");
				System.out.println("Server URL" + serverUrl);
				System.out.println("Username"+username);
				System.out.println("Password"+"****");
				System.out.println("phoneBrand"+phoneBrand);
				System.out.println("capturePara"+captureParameter);
			}
			
			rms.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//save

	public final boolean isUseCamera() {
		return useCamera;
	}

	public final void setUseCamera(boolean useCamera) {
		this.useCamera = useCamera;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPhoneBrand() {
		return phoneBrand;
	}

	public final void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public final String getServerUrl() {
		return serverUrl;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getCaptureParameter() {
		return captureParameter;
	}

	public final void setCaptureParameter(String captureParameter) {
		this.captureParameter = captureParameter;
	}
	
}
