/*
 * File helpers for the feedback feature, all rooted at a fixed folder under external storage.
 * ensureFile creates the folder and file, writeFile replaces a file's content as UTF-8, and
 * readFile returns its lines joined together. The I/O methods print and swallow exceptions instead
 * of throwing them.
 */
package com.example.feedback;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileHelper {
	
	public static String getFeedbackDir() {
		String dir = Environment.getExternalStorageDirectory().getPath() + "/KKPlay/FeedBack";
		return dir;
	}
	
	public static String getFeedbackFilePath(String fileName) {
		String path = getFeedbackDir() + "/" + fileName;
		return path;
	}
	
	public static void ensureFile(String dir, String name) {
		try {
			File file = new File(dir);
			if (!file.exists()) {
				// The result of mkdirs is not checked; if it fails, createNewFile then throws an
				// IOException, which is printed.
				file.mkdirs();
			}
			
			File f = new File(dir + "/" + name);
			if (!f.exists()) {
				f.createNewFile();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void writeFile(String content,String dir,String name){
        try{
            File file = new File(dir,name);
            // FileOutputStream truncates an existing file, so content replaces the old text rather
            // than being appended.
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file),"utf-8");
            
            BufferedWriter bw = new BufferedWriter(out);
            // write string
            bw.write(content);
            
            // flush out
            bw.flush();
            
            // close the file
            bw.close();
            
        }catch(IOException e){
            e.printStackTrace();
            new StringBuilder().append(e);
        }
	}
	
	/**
	 * readLine drops line endings, so "a\nb" comes back as "ab". The result is null if the file is
	 * missing or reading fails, and an empty string for an empty file.
	 */
	public static String readFile(String dir, String name) {
		String res = null;
        try {
        	File file = new File(dir,name);    
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer buf = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            res = buf.toString();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
	}
}
