/*
 * Reads a whole internal libGDX file into a String, dropping a leading slash from the path. read
 * pulls 1000-byte chunks through readChunk into a byte buffer until readChunk returns null, closes
 * the stream in a finally block and decodes the bytes with the platform default charset.
 */
package com.brilerio.platform;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class TextFileReader {
	public static String read(String path){
		if (path.startsWith("/")) path = path.substring(1);

        Logger.log("Loading..." + path, (short) 1);
        InputStream inputStream = Gdx.files.internal(path).read();
        String content = "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
        
        while (true){
			byte[] data = readChunk(inputStream);
			
			if (data == null) {
				break;
			}
			
			bytes.write(data, 0, data.length);
        }
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        content = new String(bytes.toByteArray());
    	return content;
    }

    private static byte[] readChunk(InputStream inputStream){
        try{
        	byte[] buffer = new byte[1000];
        	byte[] data;
        	
        	// Any read error is rethrown unchecked through sneakyThrow.
        	int bytesRead = inputStream.read(buffer, 0, buffer.length);

	        // A read of zero bytes is treated like end of stream and stops reading.
	        if (bytesRead == 0 || bytesRead == -1) {
	        	data = null;
	        }
	        else{
	        	data = new byte[bytesRead];
	        	
	        	// Copies only the bytes read so the caller can write the whole returned array.
	        	System.arraycopy(buffer, 0, data, 0, bytesRead);
	        }
        	
        	return data;
        } 
        catch (Throwable e) { throw sneakyThrow(e); }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
