/*
 * Keeps one high score as a UTF string in record 1 of the "RECORD" store. The constructor opens
 * the store into a static field. The static load and save methods skip the store if it was not
 * opened, and in that case load returns 0. getHighScore caches the loaded value until loaded is
 * reset.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * рекорд
 *
 */
public final class HighScoreStore {
	
	private static RecordStore recordStore;
	static boolean loaded=false;
	private static int highScore=0;

	/**
	 * *открываем рекорд*
	 */
    public HighScoreStore() {
        try {
        	recordStore = RecordStore.openRecordStore("RECORD", true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * загружаем рекорд
	 */
	static int loadRecord() {
		String record="";
		if (recordStore != null) {
	        try {
	            byte[] recorddata = recordStore.getRecord(1);
	            ByteArrayInputStream bais = new ByteArrayInputStream(recorddata, 0, recordStore.getRecordSize(1));
	            DataInputStream dis = new DataInputStream(bais);
	            record=dis.readUTF();
	            System.out.println(record);
	            if (record == "") {
	            	record="0";
	            }
	        } catch (IOException e) {
	        } catch (RecordStoreException e ){
	        	// A store error on read, such as record 1 not yet existing, writes 0 so that
	        	// record 1 exists afterwards.
	        	saveRecord(0);
	        }
		}
		int out;
		try {
			// An empty or unparseable record counts as 0.
			out = Integer.parseInt(record);
		} catch (NumberFormatException e ){
			out=0;
		}
		return out;
	}
	
	static void saveRecord(int value) {

		if (recordStore != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeUTF(String.valueOf(value));
					// Overwrites record 1. If that ID is invalid, the data is added as a new
					// record instead.
					recordStore.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
				} catch (IOException ioe) {
				} catch (InvalidRecordIDException e) {
					try {
						recordStore.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
					} catch (RecordStoreException e1) {
					}
				} catch (RecordStoreException rse) {
				}
		}
	}
	
	static int getHighScore() {
		// Loads once, then reuses the cached value until another class clears loaded.
		if (!HighScoreStore.loaded) {
			HighScoreStore.highScore=loadRecord();
			HighScoreStore.loaded=true;
		}
		return HighScoreStore.highScore;
	}
}
