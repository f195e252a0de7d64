/*
 * Static file helpers: recursive copy and delete of a directory tree, plus two checks on whether
 * the installed package has been updated, made by comparing its first install and last update
 * times from PackageManager.
 */
package com.nordaDex;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpdateUtil {
	
	 public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation)
	            throws IOException {

	        if (sourceLocation.isDirectory()) {
	            if (!targetLocation.exists()) {
	                // mkdir creates a single level. The recursion creates each subdirectory before
	                // copying into it, so only the top target's parent must already exist.
	                targetLocation.mkdir();
	            }

	            String[] children = sourceLocation.list();
	            for (int i=0; i<sourceLocation.listFiles().length; i++) {

	                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
	                        new File(targetLocation, children[i]));
	            }
	        } else {

	            InputStream in = new FileInputStream(sourceLocation);
	            try {
	                // The nested finally blocks close the output and then the input, even when a
	                // read or write throws.
	                OutputStream out = new FileOutputStream(targetLocation);
	                try {

	                    // Copy the bits from input stream to output stream
	                    byte[] buf = new byte[1024];
	                    int len;
	                    // Copies in 1024-byte chunks until read returns -1 at the end of the
	                    // stream.
	                    while ((len = in.read(buf)) > 0) {
	                        out.write(buf, 0, len);
	                    }
	                } finally {
	                    out.close();
	                }
	            } finally {
	                in.close();
	            }
	        }
	    }
	 
		public static void deleteRecursive(File fileOrDirectory) {
			if (fileOrDirectory.isDirectory()){
				// Children are removed first because File.delete only removes empty directories.
				for (File child : fileOrDirectory.listFiles()) {
					deleteRecursive(child);
				}
			}
			fileOrDirectory.delete();
		}
		
		// Vrai si l'app a ete mise a jour depuis sa premiere installation
		public static boolean isInstallFromUpdate(Context context) {
			try {
				// Different times mean the package has been updated. Returns false when the
				// package info cannot be read.
				return (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime != context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return false;
		}
		
	    public static boolean isFirstInstall(Context context){
	        try {
	            return context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).firstInstallTime
	                    ==
	                    context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).lastUpdateTime;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        // If the package info cannot be read, the install is treated as a first install.
	        return true;
	    }

}
