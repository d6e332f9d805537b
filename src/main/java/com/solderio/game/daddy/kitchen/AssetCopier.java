/*
 * Copies a tree of bundled assets into a directory on the file system. copyDirectory recurses
 * through the tree, and each file goes through copyFile and then copyStream. Failures come back as
 * a false return value rather than as exceptions.
 */
package com.solderio.game.daddy.kitchen;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	Context context;
	
	public AssetCopier(Context c) {
		context = c;
	}
	
	/**
	 * Creates the destination before copying anything. Because &= does not short-circuit, a failed
	 * entry makes the result false but the remaining entries are still copied. An exception while
	 * listing returns false.
	 */
	public boolean copyDirectory(AssetManager assetManager, String srcDirectory,String destDirectory){
	    try{
	        String[] list = assetManager.list(srcDirectory);
	        File dir = new File(destDirectory);
	        dir.mkdirs();

	        boolean status = true;

	        // names containing a dot are treated as files, the rest as subdirectories
	        for(String curDir : list){
	        	if(curDir.contains("."))
	        		status &= copyFile(assetManager, srcDirectory+"/"+curDir, destDirectory+"/"+curDir);
				else
					status &= copyDirectory(assetManager, srcDirectory+"/"+curDir, destDirectory+"/"+curDir);
	        }

	        return status;
	    }catch(Exception e){
	        e.printStackTrace();
	        return false;
	    }

	}

	/**
	 * Returns true only when opening the asset, creating the file and copying all succeed. Any
	 * exception is printed and gives false.
	 */
	public boolean copyFile(AssetManager assetManager, String src,String dest){
	    try(InputStream inputStream = assetManager.open(src)){
	        File outputFile = new File(dest);
	        outputFile.createNewFile();

	        try(OutputStream outputStream = new FileOutputStream(dest)){
	            copyStream(inputStream, outputStream);
	            inputStream.close();

	            outputStream.flush();
	            outputStream.close();
	        }

	        return true;
	    }
	    catch(Exception e){
	        e.printStackTrace();
	        return false;
	    }
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams, so the caller
	 * cannot use either one afterwards.
	 */
	public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
	    byte[] buffer = new byte[1024];
	    int c;

	    while(true){
	        c = inputStream.read(buffer);

	        if( c == -1)
	            break;

	        outputStream.write(buffer, 0, c);
	    }

	   
	    inputStream.close();

	    outputStream.flush();
	    outputStream.close();
	}

}
