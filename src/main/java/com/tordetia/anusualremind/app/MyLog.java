/*
 * Appends timestamped lines to a per-day text file on external storage. log is the only public
 * entry, and while the write flag is set it passes the tag and message to writeLogtoFile with the
 * type "info". The writer creates the directory and file when missing, appends one line and closes
 * the stream. A write failure comes back as a NullPointerException, which log catches and prints,
 * so callers never see it.
 */
package com.tordetia.anusualremind.app;

import android.os.Environment;

import com.blankj.utilcode.util.CloseUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLog { 
	static private Boolean MYLOG_WRITE_TO_FILE=true;//是否写入文件
	static private SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	static private SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd"); 
	static private String MYLOGFILEName = "zzsdLog.txt";	
	static private String MYLOG_PATH_SDCARD_DIR = "/sdcard/kantu/log";  //存放位置
	public static void log(String tag,String msg) {  
 
		if (MYLOG_WRITE_TO_FILE) {
			try {
				writeLogtoFile("info", tag, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
  
	private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件  
		Date nowtime = new Date();  
		// The date prefix in the file name gives each calendar day its own file.
		String needWriteFiel = logfile.format(nowtime);  
		// Time, type, tag and text are separated by four spaces each.
		String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;  
		File sdcardDir =Environment.getExternalStorageDirectory();//获取根目录
		File dirPath=new File(MYLOG_PATH_SDCARD_DIR); 
		if(!dirPath.exists())
			dirPath.mkdirs(); 
		File file =new File(dirPath.toString(),needWriteFiel+MYLOGFILEName); 
		if(!file.exists())
		{
			try{
				file.createNewFile();
			}catch(Exception e){}
		}
		FileWriter filerWriter = null;
		try {  
			filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖  
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);  
			bufWriter.write(needWriteMessage);  
			bufWriter.newLine();  
			bufWriter.close();  
			filerWriter.close();  
		}
		catch (Exception e) {  
			throw new NullPointerException("无法写人");
		}  
		finally {
			// Closes the writer again quietly, covering the case where the write threw before the
			// explicit close.
			CloseUtils.closeIOQuietly(filerWriter);
		}
		
	} 
	  
}
